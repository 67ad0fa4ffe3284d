/*
 * Set, boolean and long accessors that take a context for the same file, each going through
 * PrefUtils.prefs(context).
 */
package com.ixvonix.lib

import android.content.Context

/** Reads and writes "misc_prefs"; see [PrefUtils]. Sets come back as a fresh HashSet. */
object PrefsUtils {
    /**
     * A missing key gives an empty set, and the copy lets callers change it without touching the
     * stored set.
     */
    @JvmStatic
    fun getStringSet(context: Context?, key: String): HashSet<String> =
        HashSet(PrefUtils.prefs(context).getStringSet(key, null) ?: emptySet())

    /**
     * The value is copied before it is stored, and null clears the key.
     */
    @JvmStatic
    fun putStringSet(context: Context?, key: String, value: Set<String>?) =
        PrefUtils.prefs(context).edit().putStringSet(key, value?.let { HashSet(it) }).apply()

    @JvmStatic
    fun putBoolean(context: Context?, key: String, value: Boolean) = PrefUtils.prefs(context).edit().putBoolean(key, value).apply()

    @JvmStatic
    fun putLong(context: Context?, key: String, value: Long) = PrefUtils.prefs(context).edit().putLong(key, value).apply()
}
