package com.norsalix.art.activity

import android.os.Bundle
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.norsalix.art.activity.fragment.BadgeFragment

/** The achievement screen: the badge page (opened with `key_achievement_type`, none for the overview). */
class AchievementActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_achievement)
        findViewById<android.view.View>(R.id.iv_back).setOnClickListener { finish() }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fl_badge_container, BadgeFragment()).commitNow()
        }
    }
}
