package com.norsalix.art.activity;

import androidx.fragment.app.FragmentManager;

import com.ixvonix.lib.TaskUnlockRepository;
import com.ixvonix.lib.UnlockReporter;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.activity.fragment.UnlockRewardLoadingDialog;
import com.norsalix.art.ad.AdManager;
import com.norsalix.art.model.PaintingTaskBrief;

/**
 * Drives the "unlock_pics" loading dialog opened from the theme detail page: it loads the unlock
 * ad and answers the dialog's readiness polls; when the user goes on, the rewarded ad is shown and
 * its reward opens the task; a ticket or diamonds spent in the dialog unlock and open it at once.
 */
public class ThemeDetailWatchAdListener implements UnlockRewardLoadingDialog.RewardDialogListener {
    protected final ThemeDetailActivity activity;
    protected final PaintingTaskBrief task;
    protected final FragmentManager fragmentManager;

    public ThemeDetailWatchAdListener(ThemeDetailActivity activity, PaintingTaskBrief task, FragmentManager fragmentManager) {
        this.activity = activity;
        this.task = task;
        this.fragmentManager = fragmentManager;
    }

    /** Shows the unlock ad the way this entry point does. */
    protected void showAd() {
        activity.unlockWithRewardAd(task);
    }

    @Override
    public void onLoadingFinished() {
        if (activity.isUnlockAdReady()) {
            showAd();
        }
    }

    @Override
    public boolean onCheckAdReady(boolean isAdditionalReward) {
        return activity.isUnlockAdReady();
    }

    @Override
    public void onAdRequested(boolean isAdditionalReward) {
        if (AdManager.usesRewardManager("unlock")) {
            UnlockReporter.load(activity, "unlock", false, 12);
        } else {
            AdManager.loadRewarded(activity, "unlock", PaintingTaskListFragment.unlockAdTypes, false);
        }
    }

    @Override
    public void onDismissed() {
        TaskUnlockRepository.Companion.takeUnlocking(activity.model.themeKey);
    }

    @Override
    public void onTimerChanged(boolean isCountDownFinished) {
    }

    @Override
    public boolean canShowAd() {
        return activity.isUnlockAdReady();
    }

    @Override
    public void onAnimationDone() {
        activity.openTaskDetail(task, true);
    }

    @Override
    public void onAdTicketUsed() {
        activity.markEnterAdShown(task.getId(), false);
        activity.openTaskDetail(task, true);
    }
}
