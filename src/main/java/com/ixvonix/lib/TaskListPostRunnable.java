package com.ixvonix.lib;

import com.norsalix.art.activity.ThemeDetailActivity;

/** Type 6: after a list update is laid out, the video previews follow the rows now visible. */
public final class TaskListPostRunnable implements Runnable {
    private final ThemeDetailActivity activity;
    private final int type;

    public TaskListPostRunnable(ThemeDetailActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        if (!activity.isDestroyed()) {
            ThemeDetailActivity.refreshVisibleItems(activity);
        }
    }
}
