package com.ixvonix.lib;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import com.norsalix.art.activity.EmptyCollectStatusCallback;
import com.norsalix.art.activity.ThemeDetailActivity;
import com.norsalix.art.model.PaintingTaskBrief;

import kotlin.jvm.functions.Function1;

/**
 * Observer chosen by type. 3: every task for the theme detail page (no theme id), collected ids
 * applied through EmptyCollectStatusCallback. 4: hands the value to a Function1.
 */
public final class LiveDataObserver implements Observer<Object> {
    private final Object target;
    private final int type;

    public LiveDataObserver(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object value) {
        if (type == 3) {
            ThemeDetailActivity activity = (ThemeDetailActivity) target;
            PagedList<PaintingTaskBrief> list = (PagedList<PaintingTaskBrief>) value;
            if (list == null || list.isEmpty()) {
                activity.showEmptyState();
            } else {
                CollectQuery.query(activity, new EmptyCollectStatusCallback(activity, list));
            }
        } else if (type == 4) {
            ((Function1) target).invoke(value);
        }
    }
}
