/*
 * Marks each task in a paged list as collected or not from a collect query's id set, then submits
 * the list to the activity's adapter and clears its loading state. Unlike the empty-list callback,
 * it uses submitList and adds a follow-up step. When the adapter uses a staggered layout and the
 * peeked item of the list carries the id stored in pendingTaskId, that id is cleared and a
 * runnable is posted to the main looper 20 ms later. Both methods return at once if the activity
 * is destroyed.
 */
package com.norsalix.art.activity;

import android.os.Handler;
import android.os.Looper;

import androidx.paging.PagedList;

import com.ixvonix.lib.CollectQuery;
import com.ixvonix.lib.CollectionHelpers;
import com.ixvonix.lib.PaintingTaskListAdapter;
import com.ixvonix.lib.TaskListRunnable;
import com.ixvonix.lib.TaskListUpdateRunnable;
import com.norsalix.art.model.PaintingTaskBrief;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PagedCollectStatusCallback implements CollectQuery.Callback {

    public final ThemeDetailActivity activity;

    public final PagedList<PaintingTaskBrief> list;

    public PagedCollectStatusCallback(ThemeDetailActivity themeDetailActivity, PagedList<PaintingTaskBrief> pagedList) {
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
        // Every item gets 0 or 1, so membership in this result alone decides the flag; earlier
        // flags are not kept.
        for (PaintingTaskBrief paintingTaskBrief : list) {
            if (set.contains(paintingTaskBrief.getId())) {
                paintingTaskBrief.setCollect(1);
            } else {
                paintingTaskBrief.setCollect(0);
            }
        }
        PaintingTaskListAdapter paintingTaskListAdapter = activity.paintingTaskAdapter;
        if (paintingTaskListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paintingTaskAdapter");
            throw null;
        }
        paintingTaskListAdapter.submitList(list);
        PaintingTaskListAdapter paintingTaskListAdapter2 = activity.paintingTaskAdapter;
        if (paintingTaskListAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paintingTaskAdapter");
            throw null;
        }
        // The pending-task follow-up runs only for a staggered layout; grid layouts skip it.
        if (paintingTaskListAdapter2.isStaggeredLayout()) {
            PaintingTaskBrief brief = CollectionHelpers.peekOrNull(list);
            // openTaskDetail sets pendingTaskId when a painting is opened from this page. Clearing
            // it before posting means a later delivery of the same list posts nothing more. With
            // an empty list and no pending id, both sides are null and areEqual is true, so the
            // runnable is still posted.
            if (Intrinsics.areEqual(brief != null ? brief.getId() : null, activity.pendingTaskId)) {
                activity.pendingTaskId = null;
                new Handler(Looper.getMainLooper()).postDelayed(new TaskListUpdateRunnable(activity, 6), 20L);
            }
        }
        activity.hideLoadingState();
    }

    @Override
    public final void onError(@NotNull Throwable th) {
        if (activity.isDestroyed()) {
            return;
        }
        // On error the flags are left as they were, and the follow-up posts a different runnable
        // with a different tag than on success.
        PaintingTaskListAdapter paintingTaskListAdapter = activity.paintingTaskAdapter;
        if (paintingTaskListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paintingTaskAdapter");
            throw null;
        }
        paintingTaskListAdapter.submitList(list);
        PaintingTaskListAdapter paintingTaskListAdapter2 = activity.paintingTaskAdapter;
        if (paintingTaskListAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paintingTaskAdapter");
            throw null;
        }
        if (paintingTaskListAdapter2.isStaggeredLayout()) {
            PaintingTaskBrief brief = CollectionHelpers.peekOrNull(list);
            if (Intrinsics.areEqual(brief != null ? brief.getId() : null, activity.pendingTaskId)) {
                activity.pendingTaskId = null;
                new Handler(Looper.getMainLooper()).postDelayed(new TaskListRunnable(activity, 5), 20L);
            }
        }
        activity.hideLoadingState();
    }
}
