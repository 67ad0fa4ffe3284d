package com.norsalix.art.activity.fragment;

import androidx.fragment.app.FragmentActivity;

import com.ixvonix.lib.UnlockTaskManager;
import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.model.PaintingTaskBrief;

/**
 * Opens a task from a screen: a locked one is unlocked first through {@link UnlockTaskManager}
 * ({@link UnlockTaskAction}), showing loading meanwhile.
 */
public final class TaskUnlockController {
    public final FragmentActivity activity;
    public final UnlockStore store;
    public final String from;
    public boolean loading;

    public TaskUnlockController(FragmentActivity activity, String from) {
        this.activity = activity;
        this.store = UnlockStore.get(activity);
        this.from = from;
    }

    public void open(PaintingTaskBrief brief) {
        if (!store.isLocked(brief)) {
            openTask(brief.getId());
            return;
        }
        setLoading(this, true);
        if (!UnlockTaskManager.unlock(true, PaintingTaskListFragment.UNLOCK_AD_PLACEMENT,
                new UnlockTaskAction(store, brief, this, activity))) {
            setLoading(this, false);
        }
    }

    public static void setLoading(TaskUnlockController owner, boolean loading) {
        owner.loading = loading;
    }

    public void openTask(String id) {
        activity.startActivity(PaintingTaskActivity.createIntent(activity, id, from));
    }
}
