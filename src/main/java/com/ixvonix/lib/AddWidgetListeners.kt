package com.ixvonix.lib

import android.view.View
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.norsalix.art.activity.AddWidgetActivity

/** The ad reward row (type 4, the add-widget page): offers the reward dialog. */
class AdClickListener(private val activity: AddWidgetActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) = activity.showRewardAdDialog()
}

/** The ad picture in the reward row (type 4): same as the row. */
class AdImageClickListener(private val activity: AddWidgetActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) = activity.showRewardAdDialog()
}

/** The hint icon (type 4): tells what the hint reward is. */
class HintClickListener(private val activity: AddWidgetActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        Toast.makeText(activity, R.string.add_widget_hint_tip, Toast.LENGTH_SHORT).show()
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
