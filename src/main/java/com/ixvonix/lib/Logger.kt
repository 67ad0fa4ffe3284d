package com.ixvonix.lib

import android.util.Log
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/** Debug logging (android.util.Log) and the base context of the settings screen's scopes. */
object Logger {
    @JvmStatic
    fun debug(tag: String, message: String?) {
        Log.d(tag, message ?: "")
    }

    @JvmStatic
    fun dispatcher(): CoroutineContext = Dispatchers.Default
}
