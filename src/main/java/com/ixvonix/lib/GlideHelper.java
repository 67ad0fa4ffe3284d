package com.ixvonix.lib;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

/** The app's default Glide options for event art: full-colour decoding, no fade. */
public final class GlideHelper {
    private GlideHelper() {
    }

    public static <T> RequestBuilder<T> applyDefaultOptions(RequestBuilder<T> builder) {
        return builder.apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).dontAnimate());
    }
}
