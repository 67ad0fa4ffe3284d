package com.ixvonix.lib;

import androidx.lifecycle.Observer;

import com.norsalix.art.activity.ThemeDetailActivity;
import com.norsalix.art.database.entity.UnlockTaskInfo;

import java.util.ArrayList;
import java.util.List;

/** Type 3: keeps the theme detail page's list of unlocked tasks up to date; the list shows them unlocked. */
public final class ActivityLiveDataObserver implements Observer<List<UnlockTaskInfo>> {
    private final ThemeDetailActivity activity;
    private final int type;

    public ActivityLiveDataObserver(ThemeDetailActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onChanged(List<UnlockTaskInfo> list) {
        activity.unlockTasks = list != null ? new ArrayList<>(list) : new ArrayList<>();
        activity.paintingTaskAdapter.setUnlockTasks(activity.unlockTasks);
    }
}
