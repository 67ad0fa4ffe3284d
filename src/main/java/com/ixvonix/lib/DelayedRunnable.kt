package com.ixvonix.lib

import android.view.View
import com.norsalix.art.activity.ModuleDetailActivity

/** Runs after the collect animation has played (type 8): hides the animation again. */
class DelayedRunnable(private val activity: ModuleDetailActivity, private val type: Int) : Runnable {
    override fun run() {
        if (activity.isDestroyed) return
        activity.collectAnimation.visibility = View.GONE
    }
}
