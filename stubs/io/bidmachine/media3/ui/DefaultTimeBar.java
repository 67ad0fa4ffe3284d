// Stand-in for the BidMachine ad SDK's video time bar: its scrubber animation step.
package io.bidmachine.media3.ui;

import android.animation.ValueAnimator;

public class DefaultTimeBar {
    public float scrubberScale;

    public static void b(DefaultTimeBar bar, ValueAnimator animator) {
        bar.scrubberScale = (Float) animator.getAnimatedValue();
    }
}
