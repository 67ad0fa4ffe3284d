package com.ixvonix.lib

import android.content.Context
import android.widget.Toast
import com.norsalix.art.PaintingApplication

/** Makes toasts (android.widget.Toast); a null context falls back to the application. */
object ToastUtils {
    @JvmStatic
    fun makeText(context: Context?, text: CharSequence?, duration: Int): Toast =
        Toast.makeText(context ?: PaintingApplication.getContext(), text ?: "", duration)

    @JvmStatic
    fun makeText(context: Context?, resId: Int, duration: Int): Toast =
        Toast.makeText(context ?: PaintingApplication.getContext(), resId, duration)

    /** Shows a short toast over the application. */
    @JvmStatic
    fun showToast(text: CharSequence?) = makeText(null, text, Toast.LENGTH_SHORT).show()

    @JvmStatic
    fun showToast(resId: Int) = makeText(null, resId, Toast.LENGTH_SHORT).show()
}
