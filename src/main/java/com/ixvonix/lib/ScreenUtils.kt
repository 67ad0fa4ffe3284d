package com.ixvonix.lib

import android.content.Context

/** Screen size classes: large (tablet) means a smallest width of 600dp or more. */
object ScreenUtils {
    @JvmStatic
    fun isTablet(context: Context): Boolean = DeviceUtils.isTablet(context)

    @JvmStatic
    fun isLargeScreen(context: Context): Boolean = DeviceUtils.isTablet(context)
}
