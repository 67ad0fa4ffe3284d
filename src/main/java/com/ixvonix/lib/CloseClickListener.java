package com.ixvonix.lib;

import android.app.Activity;
import android.view.View;

/** A screen's close button: types 3 (card event), 5 (badge event) and 16 (puzzle event) finish the activity. */
public final class CloseClickListener implements View.OnClickListener {
    private final Object target;
    private final int type;

    public CloseClickListener(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        if (type == 3 || type == 5 || type == 16) {
            ((Activity) target).finish();
        }
    }
}
