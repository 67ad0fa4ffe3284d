package com.norsalix.art.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Puts the card event's start button back to full size when its pulse ends or is cancelled. */
public final class StartButtonAnimatorListener extends AnimatorListenerAdapter {
    private final CardEventActivity activity;

    public StartButtonAnimatorListener(CardEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        View start = activity.vgStart;
        if (start != null) {
            start.setScaleX(1f);
            start.setScaleY(1f);
        }
    }
}
