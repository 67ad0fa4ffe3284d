package com.ixvonix.lib

import android.os.SystemClock
import android.view.View

/**
 * Passes a click on unless another wrapped click came less than [MIN_INTERVAL_MS] before it, so a
 * double tap opens one screen.
 */
class ClickWrapper(private val listener: View.OnClickListener, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val now = SystemClock.uptimeMillis()
        if (now - lastClick < MIN_INTERVAL_MS) return
        lastClick = now
        listener.onClick(v)
    }

    companion object {
        const val MIN_INTERVAL_MS = 500L
        private var lastClick = -MIN_INTERVAL_MS
    }
}
