package com.ixvonix.lib

import android.content.Context

/** Logs which storage a preference write went to. */
object PreferenceTracker {
    @JvmStatic
    fun logPreferenceType(context: Context?, type: String) =
        AnalyticsHolder.logEvent(BundleFactory.of("type", type), "Preference_write")
}
