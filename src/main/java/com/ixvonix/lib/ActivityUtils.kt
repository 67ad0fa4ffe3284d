package com.ixvonix.lib

import android.app.Activity

/** An activity is alive while it is neither finishing nor destroyed. */
object ActivityUtils {
    @JvmStatic
    fun isAlive(activity: Activity?): Boolean = DeviceUtils.isContextAlive(activity) && activity != null
}
