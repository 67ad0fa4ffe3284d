package com.ixvonix.lib

/** Preference writes on old Android versions, into the same "misc_prefs" file; see [PrefUtils]. */
object LegacyPrefs {
    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = PrefUtils.putBoolean(key, value)
}
