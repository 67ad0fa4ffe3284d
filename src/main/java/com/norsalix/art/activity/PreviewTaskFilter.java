package com.norsalix.art.activity;

import androidx.paging.PagedList;

import com.ixvonix.lib.ej3;
import com.ixvonix.lib.g02;
import com.ixvonix.lib.rc1;
import com.ixvonix.lib.s10;
import com.ixvonix.lib.vn4;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.view.StoreBannerView;

import java.util.ArrayList;

/**
 * Keeps the tasks from the incoming paged list whose type is 0 and that have a preview finish.
 */
public final class PreviewTaskFilter extends g02 implements rc1 {
    public final StoreBannerView storeBannerView;

    public PreviewTaskFilter(StoreBannerView storeBannerView) {
        super(1);
        this.storeBannerView = storeBannerView;
    }

    @Override
    public final Object invoke(Object obj) {
        // The incoming value's b field is read as a PagedList. When it is null, no filtering
        // happens and the result is vn4.a.
        PagedList pagedList = (PagedList) ((ej3) obj).b;
        ArrayList arrayList;
        if (pagedList == null) {
            arrayList = null;
        } else {
            ArrayList tasks = s10.I0(pagedList);
            arrayList = new ArrayList();
            for (Object task : tasks) {
                PaintingTaskBrief it = (PaintingTaskBrief) task;
                boolean shouldFilter = it.getTaskType() == 0 && it.getPreviewFinish() != null;
                if (shouldFilter) {
                    arrayList.add(task);
                }
            }
        }
        ArrayList recentTask;
        if (arrayList != null) {
            recentTask = new ArrayList();
            for (Object task : arrayList) {
                PaintingTaskBrief item = (PaintingTaskBrief) task;
                boolean taskUnlocked = item.getTaskType() == 0 && item.getPreviewFinish() != null;
                if (taskUnlocked) {
                    recentTask.add(task);
                }
            }
        } else {
            recentTask = null;
        }
        // Three or more kept tasks take this branch. Fewer tasks, or a null list, fall through to
        // vn4.a.
        if (recentTask != null && recentTask.size() >= 3) {
            throw null;
        }
        return vn4.a;
    }
}
