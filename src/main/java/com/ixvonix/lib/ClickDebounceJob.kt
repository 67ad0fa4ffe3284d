/*
 * Waits delayMillis in a coroutine, then makes the view clickable again.
 */
package com.ixvonix.lib

import android.view.View

import kotlinx.coroutines.delay

class ClickDebounceJob(private val delayMillis: Long, private val view: View) {
    suspend fun run() {
        delay(delayMillis)
        view.isClickable = true
    }
}
