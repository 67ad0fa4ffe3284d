/*
 * Completes an unlock for a painting task. On completion, the brief's id is marked unlocked in the
 * store, its unlock key is saved, the owner's loading state is cleared, the unlock is reported
 * against the activity, and the task is opened by id.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.ixvonix.lib.AnalyticsTracker;
import com.ixvonix.lib.UnlockReporter;
import com.ixvonix.lib.UnlockTaskManager;
import com.norsalix.art.model.PaintingTaskBrief;

public final class UnlockTaskAction extends UnlockTaskManager.BaseTask {
    public final Activity activity;
    public final PaintingTaskBrief brief;
    public final TaskUnlockController owner;
    public final UnlockStore taskUnlocker;

    public UnlockTaskAction(UnlockStore taskUnlocker, PaintingTaskBrief brief, TaskUnlockController owner, FragmentActivity activity) {
        super();
        this.taskUnlocker = taskUnlocker;
        this.brief = brief;
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        this.taskUnlocker.setLocked(this.brief.getId(), false);
        AnalyticsTracker.saveKey(UnlockStore.getUnlockKey(this.brief));
        TaskUnlockController.setLoading(this.owner, false);
        UnlockReporter.report(this.activity, "unlock", false, 12);
        this.owner.openTask(this.brief.getId());
    }
}
