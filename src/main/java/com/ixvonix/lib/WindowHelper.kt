package com.ixvonix.lib

import android.graphics.drawable.ColorDrawable
import android.view.Window

object WindowHelper {
    /** Paints [window]'s background [color]; [flags] are the caller's option bits. */
    @JvmStatic
    fun setBackgroundColor(color: Int, window: Window, flags: Int) = window.setBackgroundDrawable(ColorDrawable(color))
}
