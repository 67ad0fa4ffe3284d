package com.ixvonix.lib

import android.content.Context
import android.widget.Toast

/** Makes toasts; see [ToastUtils]. Java reaches it as `ToastCompat.Companion`. */
object ToastCompat {
    @JvmField val Companion: ToastCompat = this

    @JvmStatic
    fun makeText(context: Context?, resId: Int, duration: Int): Toast = ToastUtils.makeText(context, resId, duration)
}
