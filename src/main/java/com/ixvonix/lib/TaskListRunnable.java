package com.ixvonix.lib;

import com.norsalix.art.activity.ThemeDetailActivity;

/** Type 5: the task just opened came first in the new list; the list goes back to its top. */
public final class TaskListRunnable implements Runnable {
    private final ThemeDetailActivity activity;
    private final int type;

    public TaskListRunnable(ThemeDetailActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        if (!activity.isDestroyed() && activity.rvTaskList != null) {
            activity.rvTaskList.scrollToPosition(0);
        }
    }
}
