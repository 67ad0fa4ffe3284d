/*
 * Logs at info, error or warning level under the caller's tag; a null message is written as an
 * empty string.
 */
package com.ixvonix.lib

import android.util.Log

/** Logging by level (android.util.Log). */
object LogUtil {
    @JvmStatic
    fun info(tag: String, message: String?) {
        Log.i(tag, message ?: "")
    }

    @JvmStatic
    fun error(tag: String, message: String?) {
        Log.e(tag, message ?: "")
    }

    @JvmStatic
    fun warn(tag: String, message: String?) {
        Log.w(tag, message ?: "")
    }
}
