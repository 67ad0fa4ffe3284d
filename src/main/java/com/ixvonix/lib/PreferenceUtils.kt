package com.ixvonix.lib

import android.content.Context

/** Reads and writes "misc_prefs"; see [PrefUtils]. Sets come back as a fresh mutable set. */
object PreferenceUtils {
    @JvmStatic
    fun getStringSet(context: Context?, key: String): HashSet<String> = PrefsUtils.getStringSet(context, key)

    @JvmStatic
    fun putStringSet(context: Context?, key: String, value: Set<String>?) = PrefsUtils.putStringSet(context, key, value)

    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = PrefUtils.prefs().getBoolean(key, defaultValue)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = PrefUtils.putBoolean(key, value)
}
