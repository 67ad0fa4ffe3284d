/*
 * Gives Java callers the preferences from PrefUtils.prefs() and a long write saved with apply().
 */
package com.ixvonix.lib

import android.content.SharedPreferences

/** The app's "misc_prefs" file; see [PrefUtils]. */
object PrefsHelper {
    @JvmStatic
    fun getDefaultPrefs(): SharedPreferences = PrefUtils.prefs()

    @JvmStatic
    fun putLong(key: String, value: Long) = PrefUtils.prefs().edit().putLong(key, value).apply()
}
