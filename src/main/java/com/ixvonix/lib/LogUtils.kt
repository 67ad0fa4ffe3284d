package com.ixvonix.lib

import android.util.Log

/** Debug logging (android.util.Log). `logConcat(a, b, c, tag)` logs a + b + c under tag. */
object LogUtils {
    @JvmStatic
    fun log(tag: String, message: String?) {
        Log.d(tag, message ?: "")
    }

    @JvmStatic
    fun logConcat(prefix: String?, value: Any?, suffix: String?, tag: String) =
        log(tag, "$prefix$value$suffix")
}
