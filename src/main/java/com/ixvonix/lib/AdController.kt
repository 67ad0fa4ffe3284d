package com.ixvonix.lib

import android.app.Activity
import com.norsalix.art.ad.AdNetwork

/**
 * The interstitial shown before a task opens (discover page, special cards). [showAd] shows it
 * to the callback (onAdShown then onAdClosed); when it is not ready, or the page is not in the
 * foreground, the callback hears onAdFailedToLoad.
 */
class AdController {
    /** Set by the page while it is resumed. */
    @JvmField
    var isForeground = false

    fun showAd(activity: Activity, callback: NativeAdManager.AdListener) {
        if (!isForeground || activity.isFinishing) {
            callback.onAdFailedToLoad("not in foreground")
            return
        }
        AdNetwork.show(PLACEMENT, callback, false)
    }

    /** Drops the page's state; the next page to resume sets it again. */
    fun destroy() {
        isForeground = false
    }

    companion object {
        const val PLACEMENT = "interstitial"

        /** Interstitials before special cards are on; a test may turn them off. */
        @JvmField
        var isAdEnabled = true
    }
}
