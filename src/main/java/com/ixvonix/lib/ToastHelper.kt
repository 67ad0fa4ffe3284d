package com.ixvonix.lib

import android.content.Context
import android.widget.Toast

/** Makes toasts; see [ToastUtils]. Java reaches it as `ToastHelper.Companion` or `ToastHelper.INSTANCE`. */
object ToastHelper {
    @JvmField val Companion: ToastHelper = this

    /** The toast style in use (1: the platform toast). */
    const val toastVersion: Int = 1

    @JvmStatic
    fun makeText(context: Context?, resId: Int, duration: Int): Toast = ToastUtils.makeText(context, resId, duration)
}
