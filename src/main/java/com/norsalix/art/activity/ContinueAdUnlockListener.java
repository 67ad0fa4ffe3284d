package com.norsalix.art.activity;

import com.ixvonix.lib.NativeAdManager;
import com.norsalix.art.model.PaintingTaskBrief;

/** The "continue" ad before a task that already earned its unlock ad: the task opens when it closes. */
public final class ContinueAdUnlockListener implements NativeAdManager.AdListener {
    private final ThemeDetailActivity activity;
    private final PaintingTaskBrief task;

    public ContinueAdUnlockListener(ThemeDetailActivity activity, PaintingTaskBrief task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onAdClosed() {
        activity.openTaskDetail(task, true);
    }

    @Override
    public void onAdFailedToLoad(String error) {
        activity.openTaskDetail(task, true);
    }
}
