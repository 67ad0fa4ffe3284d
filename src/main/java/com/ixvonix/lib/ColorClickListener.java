package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.PuzzleEventActivity;

/** The colour button of a screen; type 16: the puzzle event's poster button colours the poster. */
public final class ColorClickListener implements View.OnClickListener {
    private final Object target;
    private final int type;

    public ColorClickListener(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        if (type == 16) {
            ((PuzzleEventActivity) target).onPosterClick();
        }
    }
}
