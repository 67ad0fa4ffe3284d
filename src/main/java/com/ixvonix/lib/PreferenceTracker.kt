package com.ixvonix.lib

import android.content.Context

/** The store screen's name for [DataSyncManager.markChanged]: flags a kind of local data as changed. */
object PreferenceTracker {
    @JvmStatic
    fun logPreferenceType(context: Context, type: String) = DataSyncManager.markChanged(context, type)
}
