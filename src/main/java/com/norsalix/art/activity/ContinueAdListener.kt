package com.norsalix.art.activity

import com.ixvonix.lib.NativeAdManager
import com.norsalix.art.model.PaintingTaskBrief

/** The "continue" ad shown before a task already unlocked by an ad: the task opens when it closes. */
class ContinueAdListener(private val activity: ModuleDetailActivity, private val task: PaintingTaskBrief) :
    NativeAdManager.AdListener {
    override fun onAdClosed() {
        activity.openTask(task, true)
    }

    override fun onAdFailedToLoad(error: String?) {
        activity.openTask(task, true)
    }
}
