package com.ixvonix.lib

import android.os.Bundle

/** Event logging for dialogs and banners; events go to [AnalyticsHolder] (android.util.Log). */
object Analytics {
    @JvmField val tracker: Analytics = this

    @JvmStatic
    fun sendEvent(name: String) = AnalyticsHolder.logEvent(name)

    @JvmStatic
    fun sendDialogEvent(params: Bundle?, name: String) = AnalyticsHolder.logEvent(params, name)

    @JvmStatic
    fun log(params: Bundle?, name: String) = AnalyticsHolder.logEvent(params, name)
}
