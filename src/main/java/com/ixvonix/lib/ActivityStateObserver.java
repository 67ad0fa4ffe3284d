package com.ixvonix.lib;

import androidx.lifecycle.Observer;

import com.norsalix.art.activity.ThemeDetailActivity;

/** Type 4: a screen of the theme detail page asked for its list to be reloaded on resume. */
public final class ActivityStateObserver implements Observer<Boolean> {
    private final ThemeDetailActivity activity;
    private final int type;

    public ActivityStateObserver(ThemeDetailActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onChanged(Boolean refresh) {
        activity.shouldRefresh = Boolean.TRUE.equals(refresh);
    }
}
