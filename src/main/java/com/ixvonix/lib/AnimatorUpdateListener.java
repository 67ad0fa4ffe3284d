/*
 * Applies each frame of a ValueAnimator to a view on the screen held as target; only kind 1 acts,
 * and it casts target to the card event screen.
 */
package com.ixvonix.lib;

import android.animation.ValueAnimator;
import android.view.View;

import com.norsalix.art.activity.CardEventActivity;

/** Applies an animator's value to a screen's view; kind 1 scales the card event's start button. */
public final class AnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final Object target;
    private final int kind;

    public AnimatorUpdateListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        if (kind == 1) {
            View start = ((CardEventActivity) target).vgStart;
            if (start != null) {
                // The animator must produce Float values, as ValueAnimator.ofFloat does; any other
                // value type fails this cast.
                float scale = (Float) animator.getAnimatedValue();
                start.setScaleX(scale);
                start.setScaleY(scale);
            }
        }
    }
}
