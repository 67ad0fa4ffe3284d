package com.ixvonix.lib

import android.view.View
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.norsalix.art.activity.AddWidgetActivity
import com.norsalix.art.utils.FirebaseRemoteConfigManager

/** The ad reward row (type 4, the add-widget page): offers the reward dialog. */
class AdClickListener(private val activity: AddWidgetActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) = activity.showRewardAdDialog()
}

/** The ad picture in the reward row (type 4): same as the row. */
class AdImageClickListener(private val activity: AddWidgetActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) = activity.showRewardAdDialog()
}

/**
 * The hint icon (type 4): with the widget's hint reward available, credits its hints (the remote
 * config's amount) and clears it, as the ad row clears its reward; else tells how to get it.
 */
class HintClickListener(private val activity: AddWidgetActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val prefs = PrefUtils.prefs(activity)
        if (!prefs.getBoolean("prefAddWidgetHintReward", false)) {
            Toast.makeText(activity, R.string.add_widget_hint_tip, Toast.LENGTH_SHORT).show()
            return
        }
        prefs.edit().putBoolean("prefAddWidgetHintReward", false).apply()
        ViewModelProvider(activity, RewardViewModelFactory(activity.application))[RewardViewModel::class.java]
            .addReward(FirebaseRemoteConfigManager.getInstance().getWidgetRewardConfig().second)
        activity.getViewModel().hintReward?.value = false
    }
}

/** The page's scroll (type 7): reports once that the user scrolled through the steps. */
class ScrollChangeListener(private val activity: AddWidgetActivity, private val type: Int) : NestedScrollView.OnScrollChangeListener {
    private var logged = false

    override fun onScrollChange(v: NestedScrollView, x: Int, y: Int, oldX: Int, oldY: Int) {
        if (!logged && y > 0) {
            logged = true
            AnalyticsHolder.logEvent("AddWidget_Scroll")
        }
    }
}
