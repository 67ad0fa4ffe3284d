/*
 * Glide target that shows the theme banner bitmap in the detail page's header image. Nothing
 * happens if that view is null when the bitmap arrives.
 */
package com.norsalix.art.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** Puts the loaded theme banner into the page header. */
public final class ThemeBannerLoadTarget extends CustomTarget<Bitmap> {
    private final ThemeDetailActivity activity;

    public ThemeBannerLoadTarget(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // The header view is checked on each delivery, so a bitmap that arrives without one is
        // dropped.
        if (activity.ivBanner != null) {
            activity.ivBanner.setImageBitmap(resource);
        }
    }

    /**
     * Nothing is reset here, so the header keeps showing the last bitmap after the request is
     * cleared.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
