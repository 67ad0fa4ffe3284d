package com.norsalix.art.activity

import androidx.fragment.app.FragmentManager
import com.ixvonix.lib.UnlockReporter
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.activity.fragment.UnlockRewardLoadingDialog
import com.norsalix.art.ad.AdManager
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The "watch an ad to unlock" dialog of a task tapped in the list: it waits for the unlock ad;
 * when the user goes on, the ad is shown and its reward opens the task. A ticket or diamonds spent
 * in the dialog unlock and open the task at once.
 */
open class WatchAdDialogListener(
    val activity: ModuleDetailActivity,
    val task: PaintingTaskBrief,
    val fragmentManager: FragmentManager
) : UnlockRewardLoadingDialog.RewardDialogListener {

    /** Shows the unlock ad for [task]. */
    open fun showAd() {
        if (AdManager.useRewardController("unlock")) {
            activity.showRewardedUnlock(activity, task)
        } else {
            activity.showAdUnlock(activity, task)
        }
    }

    override fun onLoadingFinished() {
        if (activity.isUnlockAdReady()) showAd()
    }

    override fun onCheckAdReady(isAdditionalReward: Boolean): Boolean =
        if (isAdditionalReward) AdManager.isRewardedReady(activity, PaintingTaskListFragment.unlockNewAdTypes)
        else activity.isUnlockAdReady()

    override fun onAdRequested(isAdditionalReward: Boolean) {
        if (isAdditionalReward) {
            AdManager.loadRewarded(activity, "unlock_new", PaintingTaskListFragment.unlockNewAdTypes, false)
        } else if (AdManager.useRewardController("unlock")) {
            UnlockReporter.load(activity, "unlock", false, 12)
        } else {
            AdManager.loadRewarded(activity, "unlock", PaintingTaskListFragment.unlockAdTypes, false)
        }
    }

    override fun onDismissed() {
    }

    override fun onTimerChanged(isCountDownFinished: Boolean) {
    }

    override fun canShowAd(): Boolean = activity.isActivityResumed && !activity.isFinishing

    override fun onAnimationDone() {
        activity.openTask(task, true)
    }

    override fun onAdTicketUsed() {
        activity.markTaskShownEnterAd(task.id, true)
        activity.openTask(task, true)
    }
}

/** The same dialog reached from the preview flow: the ad is the screen's unlock ad. */
class UnlockAdDialogListener(activity: ModuleDetailActivity, task: PaintingTaskBrief, fragmentManager: FragmentManager) :
    WatchAdDialogListener(activity, task, fragmentManager) {
    override fun showAd() {
        activity.showUnlockAd(task)
    }
}
