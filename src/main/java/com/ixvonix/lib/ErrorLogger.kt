package com.ixvonix.lib

import android.util.Log

/** Logs an error message under the caller's tag (android.util.Log). */
object ErrorLogger {
    @JvmStatic
    fun log(tag: String, message: String?) {
        Log.e(tag, message ?: "")
    }
}
