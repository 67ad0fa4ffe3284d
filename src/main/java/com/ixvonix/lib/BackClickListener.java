package com.ixvonix.lib;

import android.app.Activity;
import android.view.View;

/** A screen's back button (the type names the screen): it goes back as the system back key does. */
public final class BackClickListener implements View.OnClickListener {
    private final Activity activity;
    private final int type;

    public BackClickListener(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
