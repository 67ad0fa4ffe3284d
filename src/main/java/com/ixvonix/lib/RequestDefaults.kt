package com.ixvonix.lib

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions

/** The app's default Glide options for list pictures: full-colour decoding, no fade. */
object RequestDefaults {
    @JvmStatic
    fun <T> withDefaults(builder: RequestBuilder<T>): RequestBuilder<T> =
        builder.apply(RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).dontAnimate())
}
