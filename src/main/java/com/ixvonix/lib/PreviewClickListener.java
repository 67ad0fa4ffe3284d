package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.PuzzleEventActivity;

/** A tap on a preview; type 13: the puzzle event's poster, which colours it once it is open. */
public final class PreviewClickListener implements View.OnClickListener {
    private final Object target;
    private final int type;

    public PreviewClickListener(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        if (type == 13) {
            ((PuzzleEventActivity) target).onPosterClick();
        }
    }
}
