/*
 * Logs at debug level; a null message becomes an empty string.
 */
package com.ixvonix.lib

import android.util.Log

/** Debug logging (android.util.Log). */
object LogUtils {
    @JvmStatic
    fun log(tag: String, message: String?) {
        Log.d(tag, message ?: "")
    }
}
