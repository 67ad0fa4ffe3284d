package com.ixvonix.lib

import android.content.SharedPreferences

/** Reads a string set from given preferences; missing reads as empty. */
object SharedPrefsReader {
    @JvmStatic
    fun getStringSet(prefs: SharedPreferences, key: String): Set<String> = prefs.getStringSet(key, null) ?: emptySet()
}
