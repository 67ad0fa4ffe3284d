package com.ixvonix.lib;

import androidx.lifecycle.Observer;

import com.norsalix.art.activity.ThemeDetailActivity;

/** Type 4: a purchase changed what the theme detail page's rows show, so they are bound again. */
public final class BillingObserver implements Observer<Object> {
    private final ThemeDetailActivity activity;
    private final int type;

    public BillingObserver(ThemeDetailActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onChanged(Object state) {
        if (activity.paintingTaskAdapter != null) {
            activity.paintingTaskAdapter.notifyDataSetChanged();
        }
    }
}
