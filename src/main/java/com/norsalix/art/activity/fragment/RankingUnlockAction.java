/*
 * Finishes an unlock on the ranking screen. When the unlock task completes, the brief's task is
 * marked unlocked in the click listener, the fragment's loading state is cleared, the unlock is
 * reported, its key is saved, and the task is opened through the listener.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.ixvonix.lib.AnalyticsTracker;
import com.ixvonix.lib.UnlockReporter;
import com.ixvonix.lib.UnlockTaskManager;
import com.norsalix.art.model.PaintingTaskBrief;

public final class RankingUnlockAction extends UnlockTaskManager.BaseTask {
    public final PaintingTaskBrief brief;
    public final RankingFragment fragment;
    public final Activity activity;
    public final RankingTaskClickListener listener;

    public RankingUnlockAction(RankingTaskClickListener taskClickListener, PaintingTaskBrief brief, RankingFragment fragment, FragmentActivity activity) {
        super();
        this.listener = taskClickListener;
        this.brief = brief;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        this.listener.setLocked(this.brief.getId(), false);
        this.fragment.setLoading(false);
        UnlockReporter.report(this.activity, "unlock", false, 12);
        AnalyticsTracker.saveKey(this.listener.getUnlockKey(this.brief));
        RankingTaskClickListener.openTask(this.listener, this.brief);
    }
}
