package com.ixvonix.lib

/** Reports a named event through [AnalyticsHolder] (android.util.Log). */
object EventReporter {
    @JvmStatic
    fun logEvent(name: String) = AnalyticsHolder.logEvent(name)
}
