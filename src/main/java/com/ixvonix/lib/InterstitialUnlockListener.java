package com.ixvonix.lib;

import android.app.Activity;
import android.widget.Toast;

import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.norsalix.art.activity.ThemeDetailActivity;
import com.norsalix.art.model.PaintingTaskBrief;

/**
 * The unlock ad of the interstitial route: a reward records the ad and, once the ad closes, opens
 * the task; an ad that never came leaves the task locked with a toast.
 */
public final class InterstitialUnlockListener implements NativeAdManager.AdListener {
    private final ThemeDetailActivity activity;
    private final PaintingTaskBrief task;
    private final Activity host;
    private boolean rewarded;

    public InterstitialUnlockListener(ThemeDetailActivity activity, PaintingTaskBrief task, Activity host) {
        this.activity = activity;
        this.task = task;
        this.host = host;
    }

    @Override
    public void onRewarded(int amount, String type) {
        rewarded = true;
        activity.markEnterAdShown(task.getId(), false);
        AnalyticsTracker.recordAdUnlock(activity.getUnlockAdPlacement(task));
    }

    @Override
    public void onAdClosed() {
        activity.setLoadingAdVisible(false);
        if (rewarded) {
            activity.openTaskDetail(task, true);
        }
    }

    @Override
    public void onAdFailedToLoad(String error) {
        activity.setLoadingAdVisible(false);
        ToastUtils.makeText(host, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show();
    }
}
