package com.ixvonix.lib;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;

/** Glide loads of an image url for an image view. */
public final class ImageLoader {
    private ImageLoader() {
    }

    /** The request for the url in the view's context, to be finished by the caller. */
    public static RequestBuilder<Drawable> load(ImageView view, String url) {
        return Glide.with(view).load(url);
    }

    /** Loads the url into the view (with the listener, when given); skipped for a dead context. */
    public static void load(ImageView view, String url, RequestListener<Drawable> listener) {
        if (!DeviceUtils.isValidContext(view.getContext())) {
            return;
        }
        GlideHelper.applyDefaultOptions(load(view, url)).listener(listener).into(view);
    }
}
