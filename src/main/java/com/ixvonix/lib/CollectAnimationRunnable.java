package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.ThemeDetailActivity;

/** Type 11: hides the theme detail page's collect animation once it has played. */
public final class CollectAnimationRunnable implements Runnable {
    private final ThemeDetailActivity activity;
    private final int type;

    public CollectAnimationRunnable(ThemeDetailActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        if (activity.collectAnimation != null) {
            activity.collectAnimation.setVisibility(View.GONE);
        }
    }
}
