/*
 * Sets each task's collect flag from the id set a collect query returns, then hands the whole list
 * to the activity's adapter and ends the loading state. On success, ids found in the set get flag
 * 1 and every other item gets 0. On error the flags keep their current values, but the list is
 * still shown, so the loading state ends either way. Both paths return at once if the activity is
 * already destroyed, because they touch its views.
 */
package com.norsalix.art.activity;

import android.view.View;

import androidx.paging.PagedList;

import com.ixvonix.lib.CollectQuery;
import com.ixvonix.lib.PaintingTaskListAdapter;
import com.ixvonix.lib.TaskListPostRunnable;
import com.norsalix.art.model.PaintingTaskBrief;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Applies the collected ids to the list of every task, shown when the theme detail page has no
 * theme id. Like PagedCollectStatusCallback, but the list goes through updateTaskList. The
 * follow-up is posted to the RecyclerView so it runs after the current frame's work.
 */
public final class EmptyCollectStatusCallback implements CollectQuery.Callback {

    public final ThemeDetailActivity activity;

    public final PagedList<PaintingTaskBrief> list;

    public EmptyCollectStatusCallback(ThemeDetailActivity themeDetailActivity, PagedList<PaintingTaskBrief> pagedList) {
        this.activity = themeDetailActivity;
        this.list = pagedList;
    }

    @Override
    public final void onSuccess(Object obj) {
        Set set = (Set) obj;
        // A null result throws here, before the destroyed check is made.
        Intrinsics.checkNotNullParameter(set, "result");
        if (activity.isDestroyed()) {
            return;
        }
        // The flag is written on every item, so an item collected earlier but absent from this
        // result is reset to 0. Membership uses the set's contains, so the set must hold the same
        // kind of id that getId returns.
        for (PaintingTaskBrief paintingTaskBrief : list) {
            if (set.contains(paintingTaskBrief.getId())) {
                paintingTaskBrief.setCollect(1);
            } else {
                paintingTaskBrief.setCollect(0);
            }
        }
        // paintingTaskAdapter and rvTaskList are assigned in onCreate; reaching this point before
        // that throws rather than returning quietly.
        PaintingTaskListAdapter paintingTaskListAdapter = activity.paintingTaskAdapter;
        if (paintingTaskListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paintingTaskAdapter");
            throw null;
        }
        paintingTaskListAdapter.updateTaskList(list);
        View view = activity.rvTaskList;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvTaskList");
            throw null;
        }
        view.post(new TaskListPostRunnable(activity, 6));
        activity.hideLoadingState();
    }

    @Override
    public final void onError(@NotNull Throwable th) {
        if (activity.isDestroyed()) {
            return;
        }
        // The error path still submits the list with its old flags, so the page is not left empty.
        PaintingTaskListAdapter paintingTaskListAdapter = activity.paintingTaskAdapter;
        if (paintingTaskListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paintingTaskAdapter");
            throw null;
        }
        paintingTaskListAdapter.updateTaskList(list);
        View view = activity.rvTaskList;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvTaskList");
            throw null;
        }
        view.post(new TaskListPostRunnable(activity, 6));
        activity.hideLoadingState();
    }
}
