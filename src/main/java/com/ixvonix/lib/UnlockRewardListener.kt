package com.ixvonix.lib

import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.norsalix.art.activity.ModuleDetailActivity
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The unlock ad of a task (interstitial unlock): a reward records the ad unlock, and the task
 * opens when the ad closes; no ad at the end of the wait gives the unlock-failed tip while [owner]
 * is on screen.
 */
class UnlockRewardListener(
    private val activity: ModuleDetailActivity,
    private val task: PaintingTaskBrief,
    private val owner: LifecycleOwner
) : NativeAdManager.AdListener {
    private var rewarded = false

    override fun onRewarded(amount: Int, type: String?) {
        rewarded = true
        activity.markTaskShownEnterAd(task.id, false)
        AnalyticsTracker.recordAdUnlock(activity.getUnlockAdKey(task))
    }

    override fun onAdClosed() {
        activity.setLoadingAdVisible(false)
        if (rewarded) activity.openTask(task, true)
    }

    override fun onAdFailedToLoad(error: String?) {
        activity.setLoadingAdVisible(false)
        if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            ToastUtils.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
        }
    }
}
