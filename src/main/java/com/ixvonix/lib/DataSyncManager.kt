package com.ixvonix.lib

import android.content.Context

/** Remembers which kinds of local data changed since the last cloud sync. */
object DataSyncManager {
    @JvmStatic
    fun markChanged(context: Context, type: String) {
        val prefs = context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
        val changed = prefs.getStringSet("prefDataSyncChangedTypes", emptySet())!! + type
        prefs.edit().putStringSet("prefDataSyncChangedTypes", changed).apply()
    }
}
