package com.norsalix.art.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.ixvonix.lib.PrefUtils
import com.ixvonix.lib.PrefsUtils
import com.ixvonix.lib.ThemeInfoViewModel
import com.ixvonix.lib.ThemeInfoViewModelFactory
import com.norsalix.art.model.ThemeReward

/**
 * The rewards of a finished theme (`extra_theme_id`, the strip's counts per reward type in
 * [EXTRA_REWARD_COUNTS]). Opening it records the theme in "prefThemeRewardIdSet", so the theme
 * page opens it only once, and credits the rewards then (hints, ad tickets, event props). No id:
 * it closes. The title names the theme by its title, once the content server lists it.
 */
class ThemeRewardActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val themeId = intent.getStringExtra("extra_theme_id") ?: run {
            finish()
            return
        }
        setContentView(R.layout.activity_theme_reward)
        val title = findViewById<TextView>(R.id.tv_theme_reward_title)
        ViewModelProvider(this, ThemeInfoViewModelFactory(application, themeId)).get(ThemeInfoViewModel::class.java)
            .theme.observe(this) { title.text = getString(R.string.theme_reward_title, it.title) }
        findViewById<View>(R.id.btn_theme_reward_close).setOnClickListener { finish() }
        val ids = PrefsUtils.getStringSet(this, KEY)
        if (!ids.add(themeId)) return
        PrefsUtils.putStringSet(this, KEY, ids)
        val prefs = PrefUtils.prefs(this)
        val counts = intent.getIntArrayExtra(EXTRA_REWARD_COUNTS) ?: IntArray(0)
        counts.forEachIndexed { type, count -> prefs.edit().putInt(COUNT_KEYS[type], prefs.getInt(COUNT_KEYS[type], 0) + count).apply() }
    }

    companion object {
        const val KEY = "prefThemeRewardIdSet"
        const val EXTRA_REWARD_COUNTS = "extra_reward_counts"

        /** Where each reward type is counted: 0 hints, 1 ad tickets, 2 event props. */
        private val COUNT_KEYS = arrayOf("prefHintCount", "prefAdTicketCount", "prefEventsPropsCount")

        /** The counts per reward type of the rewards the strip shows (the first two). */
        @JvmStatic
        fun counts(rewards: List<ThemeReward>): IntArray {
            val counts = IntArray(COUNT_KEYS.size)
            rewards.take(2).filter { it.rewardType in counts.indices }.forEach { counts[it.rewardType] += it.rewardCount }
            return counts
        }
    }
}
