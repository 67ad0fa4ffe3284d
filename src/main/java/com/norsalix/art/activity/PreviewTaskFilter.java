package com.norsalix.art.activity;

import androidx.paging.PagedList;

import com.ixvonix.lib.CollectionsKt;
import com.ixvonix.lib.Resource;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.view.StoreBannerView;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Keeps the tasks from the incoming paged list whose type is 0 and that have a preview finish.
 */
public final class PreviewTaskFilter extends Lambda implements Function1 {
    public final StoreBannerView storeBannerView;

    public PreviewTaskFilter(StoreBannerView storeBannerView) {
        super(1);
        this.storeBannerView = storeBannerView;
    }

    @Override
    public final Object invoke(Object obj) {
        // The incoming value's data is read as a PagedList. When it is null, no filtering
        // happens and the result is Unit.INSTANCE.
        PagedList pagedList = (PagedList) ((Resource) obj).data;
        ArrayList arrayList;
        if (pagedList == null) {
            arrayList = null;
        } else {
            ArrayList tasks = CollectionsKt.toList(pagedList);
            arrayList = new ArrayList();
            for (Object task : tasks) {
                PaintingTaskBrief it = (PaintingTaskBrief) task;
                boolean keep = it.getTaskType() == 0 && it.getPreviewFinish() != null;
                if (keep) {
                    arrayList.add(task);
                }
            }
        }
        ArrayList recentTask;
        if (arrayList != null) {
            recentTask = new ArrayList();
            for (Object task : arrayList) {
                PaintingTaskBrief item = (PaintingTaskBrief) task;
                boolean keep = item.getTaskType() == 0 && item.getPreviewFinish() != null;
                if (keep) {
                    recentTask.add(task);
                }
            }
        } else {
            recentTask = null;
        }
        // Three or more kept tasks take this branch. Fewer tasks, or a null list, fall through to
        // Unit.INSTANCE.
        if (recentTask != null && recentTask.size() >= 3) {
            storeBannerView.setTasks(recentTask);
        }
        return Unit.INSTANCE;
    }
}
