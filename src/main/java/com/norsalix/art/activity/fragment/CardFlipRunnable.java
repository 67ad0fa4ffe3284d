package com.norsalix.art.activity.fragment;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norsalix.art.model.PaintingTaskBrief;

/**
 * Flips the card 180° about its Y axis over 1000 ms, then swaps its face at the midpoint.
 */
public final class CardFlipRunnable implements Runnable {
    public final LuckyFlopDialog dialog;
    public final PaintingTaskBrief task;
    public final ConstraintLayout cardLayout;

    public CardFlipRunnable(ConstraintLayout constraintLayout, LuckyFlopDialog luckyFlopDialog, PaintingTaskBrief paintingTaskBrief) {
        this.cardLayout = constraintLayout;
        this.dialog = luckyFlopDialog;
        this.task = paintingTaskBrief;
    }

    @Override
    public final void run() {
        ObjectAnimator oa = ObjectAnimator.ofFloat(this.cardLayout, View.ROTATION_Y, new float[]{0.0f, 180.0f});
        oa.setDuration(1000L);
        oa.start();
        // Adding the listener after start() still catches the end. Only the start callback could
        // be missed, and that callback does nothing.
        oa.addListener(new CardFlipEndListener(dialog, task));
        // With the default symmetric interpolator, the card is at 90° (edge-on) at 500 ms, so the
        // face swap is not visible.
        // Swap the cover halfway through the flip
        this.cardLayout.postDelayed(new CoverHideRunnable(dialog), oa.getDuration() / 2);
    }
}
