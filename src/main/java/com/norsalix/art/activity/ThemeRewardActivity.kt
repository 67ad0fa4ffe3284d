package com.norsalix.art.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.ixvonix.lib.PrefsUtils

/**
 * The rewards of a finished theme (`extra_theme_id`). Opening it records the theme in
 * "prefThemeRewardIdSet", so the theme page opens it only once. No id: it closes.
 */
class ThemeRewardActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val themeId = intent.getStringExtra("extra_theme_id") ?: run {
            finish()
            return
        }
        setContentView(R.layout.activity_theme_reward)
        findViewById<TextView>(R.id.tv_theme_reward_title).text = getString(R.string.theme_reward_title, themeId)
        findViewById<View>(R.id.btn_theme_reward_close).setOnClickListener { finish() }
        val ids = PrefsUtils.getStringSet(this, KEY)
        ids.add(themeId)
        PrefsUtils.putStringSet(this, KEY, ids)
    }

    companion object {
        const val KEY = "prefThemeRewardIdSet"
    }
}
