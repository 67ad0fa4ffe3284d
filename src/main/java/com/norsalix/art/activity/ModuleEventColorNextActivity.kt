package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.ixvonix.lib.ModuleEventUnlockTask
import com.ixvonix.lib.NativeAdManager
import com.ixvonix.lib.RewardAdManager

/**
 * The module event's next picture: it is unlocked by the event's rewarded ad
 * ([ModuleEventUnlockTask] runs once rewarded) and then opened for painting.
 */
class ModuleEventColorNextActivity : BaseActivity() {
    val tag: String get() = intent.getStringExtra(EXTRA_TASK_ID) ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_module_event_color_next)
        findViewById<TextView>(R.id.tv_module_event_unlock).setOnClickListener {
            if (isUnlocked(this, tag)) openItem(tag)
            else RewardAdManager.showWithListener(object : NativeAdManager.AdListener {
                override fun onRewarded(amount: Int, type: String) = ModuleEventUnlockTask(this@ModuleEventColorNextActivity, tag).run()
            }, UNLOCK_PLACEMENT, true)
        }
    }

    /** Opens the unlocked picture for painting. */
    fun openItem(tag: String) {
        startActivity(PaintingTaskActivity.createIntent(this, tag, FROM, moduleKey = intent.getStringExtra(EXTRA_MODULE_KEY)))
    }

    companion object {
        const val EXTRA_TASK_ID = "extra_task_id"
        const val EXTRA_MODULE_KEY = "extra_module_key"
        const val FROM = "module_event"
        const val UNLOCK_PLACEMENT = "unlock_module_event"
        private const val PREFS = "module_event"

        /** The next picture [taskId] of the module event [moduleKey]. */
        @JvmOverloads
        fun createIntent(context: Context, taskId: String, moduleKey: String? = null): Intent =
            Intent(context, ModuleEventColorNextActivity::class.java).putExtra(EXTRA_TASK_ID, taskId).putExtra(EXTRA_MODULE_KEY, moduleKey)

        /** Records the picture [tag] as unlocked (prefs "module_event", key "unlocked_" + tag). */
        @JvmStatic
        fun applyUnlock(activity: Context, tag: String) {
            activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("unlocked_$tag", true).apply()
        }

        @JvmStatic
        fun isUnlocked(context: Context, tag: String): Boolean =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("unlocked_$tag", false)

        @JvmStatic
        fun getTrackingName(): String = "module_event_color_next_unlock"
    }
}
