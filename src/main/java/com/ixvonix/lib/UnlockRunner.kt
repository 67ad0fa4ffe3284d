package com.ixvonix.lib

import androidx.fragment.app.FragmentActivity

/**
 * A screen's rewarded-ad runner for a placement: [run] shows the placement's ad and reports whether
 * it was watched to the end. The screen keeps [active] true only while resumed; a run while inactive
 * reports false at once, and after [release] (the screen is gone) nothing is reported.
 */
class UnlockRunner(private val placement: String) {
    @JvmField
    var active = false

    private var released = false

    fun run(activity: FragmentActivity, callback: (Boolean) -> Any?) {
        if (released) return
        if (!active) {
            callback(false)
            return
        }
        var rewarded = false
        val listener = object : NativeAdManager.AdListener {
            override fun onRewarded(amount: Int, type: String?) {
                rewarded = true
            }

            override fun onAdClosed() {
                if (!released) callback(rewarded)
            }
        }
        if (!RewardAdManager.showWithListener(listener, placement, true)) {
            callback(false)
        }
    }

    fun release() {
        released = true
    }
}

/** The runners the event screens hold. */
object UnlockRunners {
    /** The puzzle event's unlock of a locked picture. */
    @JvmStatic
    fun create(): UnlockRunner = UnlockRunner("unlock")

    /** The card event's free props for an ad. */
    @JvmStatic
    fun createPrimary(): UnlockRunner = UnlockRunner("card_event_props")

    /** The card event's second placement. */
    @JvmStatic
    fun createSecondary(): UnlockRunner = UnlockRunner("card_event")
}
