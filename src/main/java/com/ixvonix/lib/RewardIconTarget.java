/*
 * Glide delivers the decoded bitmap through onResourceReady, which puts it into the view given at
 * construction and applies the stored enabled flag, so the icon matches its row's state.
 */
package com.ixvonix.lib;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** Puts a loaded reward icon into its image view, enabled or not as its row. */
public final class RewardIconTarget extends CustomTarget<Bitmap> {
    private final ImageView imageView;
    private final boolean enabled;

    public RewardIconTarget(ImageView imageView, boolean enabled) {
        this.imageView = imageView;
        this.enabled = enabled;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        imageView.setImageBitmap(resource);
        imageView.setEnabled(enabled);
    }

    /**
     * Nothing is done when the request is cleared, so the view keeps showing the last bitmap it
     * was given.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
