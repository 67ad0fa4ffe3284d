package com.ixvonix.lib

import android.content.Context
import android.content.SharedPreferences
import com.norsalix.art.PaintingApplication

/**
 * The app's private preferences file "misc_prefs" (the one the screens also open directly).
 * Calls without a context use the application's.
 */
object PrefUtils {
    const val PREFS_NAME = "misc_prefs"

    @JvmStatic
    fun prefs(context: Context? = null): SharedPreferences =
        (context ?: PaintingApplication.getContext()).applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = prefs().edit().putBoolean(key, value).apply()

    @JvmStatic
    fun getBoolean(context: Context?, key: String, defaultValue: Boolean): Boolean = prefs(context).getBoolean(key, defaultValue)

    @JvmStatic
    fun getString(key: String): String? = prefs().getString(key, null)

    @JvmStatic
    fun getInt(context: Context?, defaultValue: Int, key: String): Int = prefs(context).getInt(key, defaultValue)

    /** Puts an out-of-range stored value back to [defaultValue]. */
    @JvmStatic
    fun clamp(context: Context?, defaultValue: Int, key: String) = prefs(context).edit().putInt(key, defaultValue).apply()
}
