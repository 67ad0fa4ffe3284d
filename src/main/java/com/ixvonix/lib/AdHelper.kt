package com.ixvonix.lib

import android.app.Activity
import android.widget.Toast
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.norsalix.art.activity.ScratchcardEventActivity
import com.norsalix.art.ad.AdNetwork

/**
 * One screen's ad of a placement, rewarded or interstitial. The screen marks it foreground while
 * resumed and destroys it with itself; a destroyed helper shows nothing.
 */
class AdHelper(private val placement: String, private val rewarded: Boolean) {
    var isForeground = false
    private var destroyed = false

    /** Shows the ad to [listener]; false (after the listener heard the failure) when not ready. */
    fun show(activity: Activity, listener: NativeAdManager.AdListener): Boolean {
        if (destroyed) return false
        return AdNetwork.show(placement, if (rewarded) DailyTaskBook.countingVideo(listener) else listener, rewarded)
    }

    fun destroy() {
        destroyed = true
    }
}

/** The scratchcard event's ads: a fresh helper per screen. */
object AdHelpers {
    @JvmStatic
    val rewardedAdHelper: AdHelper
        get() = AdHelper("scratchcard_reward", true)

    @JvmStatic
    fun interstitialAdHelper(): AdHelper = AdHelper("scratchcard_interstitial", false)
}

/** Runs the claim once the rewarded ad was watched; otherwise says to try again. */
class RewardedAdCallback(
    private val activity: ScratchcardEventActivity,
    private val action: () -> Unit
) : NativeAdManager.AdListener {
    private var watched = false

    override fun onRewarded(amount: Int, type: String?) {
        watched = true
    }

    override fun onAdClosed() {
        activity.hideLoading()
        if (watched) action()
    }

    override fun onAdFailedToLoad(error: String?) {
        activity.hideLoading()
        ToastUtils.makeText(activity, R.string.toast_message_fail_try_again, Toast.LENGTH_SHORT).show()
    }
}

/** Runs the action after the interstitial closes, or at once when there is none to show. */
class InterstitialAdCallback(
    private val activity: ScratchcardEventActivity,
    private val action: () -> Unit
) : NativeAdManager.AdListener {
    override fun onAdClosed() {
        activity.hideLoading()
        action()
    }

    override fun onAdFailedToLoad(error: String?) {
        activity.hideLoading()
        action()
    }
}
