package com.ixvonix.lib

import android.os.Bundle

/** Event logging used by the event screens; events go to [AnalyticsHolder] (android.util.Log). */
object EventLogger {
    @JvmStatic
    fun logEvent(name: String) = AnalyticsHolder.logEvent(name)

    @JvmStatic
    fun logEventWithParams(params: Bundle?, name: String) = AnalyticsHolder.logEvent(params, name)
}
