package com.ixvonix.lib;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsalix.art.activity.ThemeDetailActivity;

/** Type 12: a pull on the theme detail page's empty state loads its tasks again. */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final ThemeDetailActivity activity;
    private final int type;

    public RefreshListener(ThemeDetailActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onRefresh() {
        activity.refreshModel();
    }
}
