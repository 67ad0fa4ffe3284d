package com.ixvonix.lib

import android.content.res.Resources

/** dp to pixels by the display density. */
object DimenUtils {
    @JvmStatic
    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
