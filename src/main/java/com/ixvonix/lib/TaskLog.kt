package com.ixvonix.lib

import android.util.Log

/** Warnings about tasks: logs prefix + id + suffix under the tag (android.util.Log). */
object TaskLog {
    @JvmStatic
    fun logWarning(prefix: String?, id: Any?, suffix: String?, tag: String) {
        Log.w(tag, "$prefix$id$suffix")
    }
}
