package com.ixvonix.lib

import android.util.Log

/**
 * Debug logging (android.util.Log). [logJoined] logs prefix + value + suffix under the last
 * argument as tag; [isFiltered] tells which messages are not worth logging; [record] keeps a
 * failure of the logging itself.
 */
object LogHelper {
    private const val TAG = "LogHelper"

    @JvmStatic
    fun logJoined(prefix: String?, value: Any?, suffix: String?, tag: String) {
        Log.d(tag, "$prefix$value$suffix")
    }

    /** Blank messages are filtered out. */
    @JvmStatic
    fun isFiltered(message: String?): Boolean = message.isNullOrBlank()

    @JvmStatic
    fun record(error: Throwable) {
        Log.w(TAG, "logging failed", error)
    }
}
