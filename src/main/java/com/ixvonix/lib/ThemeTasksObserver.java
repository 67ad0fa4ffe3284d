package com.ixvonix.lib;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import com.norsalix.art.activity.ModuleDetailActivity;
import com.norsalix.art.activity.PagedCollectStatusCallback;
import com.norsalix.art.activity.ThemeDetailActivity;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;

/**
 * Hears a theme's task list. Type 1: the theme detail page; an empty list shows its empty state,
 * else the collected ids are applied (PagedCollectStatusCallback) and the reward strip (once the
 * theme's rewards are in) opens when every task is done. Type 0: the module detail page shows the list with its collected ids.
 */
public final class ThemeTasksObserver implements Observer<PagedList<PaintingTaskBrief>> {
    private final int type;
    private final Object host;
    private final String id;

    public ThemeTasksObserver(int type, Object host, String id) {
        this.type = type;
        this.host = host;
        this.id = id;
    }

    @Override
    public void onChanged(PagedList<PaintingTaskBrief> list) {
        if (type == 1) {
            ThemeDetailActivity activity = (ThemeDetailActivity) host;
            if (list == null || list.isEmpty()) {
                activity.showEmptyState();
                return;
            }
            boolean allDone = true;
            for (PaintingTaskBrief brief : list) {
                allDone &= brief.getExecuteStatus() == ExecuteStatus.Done;
            }
            activity.allTasksDone = allDone;
            // Before the theme arrives there are no rewards: its load binds them with this flag.
            if (!activity.rewardListValues.isEmpty()) activity.bindRewards(activity.rewardListValues, allDone);
            CollectQuery.query(activity, new PagedCollectStatusCallback(activity, list));
        } else if (type == 0 && list != null) {
            ModuleDetailActivity activity = (ModuleDetailActivity) host;
            TasksObserver.show(activity, list, new ModuleDetailActivity.ModuleDetailPagedListCallback(activity, list));
        }
    }
}
