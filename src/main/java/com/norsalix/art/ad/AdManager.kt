package com.norsalix.art.ad

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.ixvonix.lib.DailyTaskBook
import com.ixvonix.lib.NativeAdManager

/**
 * Rewarded ads of the task screens over the ad networks ([AdNetwork] stand-in). All rewarded ads
 * here share the "rewarded" placement of the network; the ad-type lists the callers pass are the
 * networks to try and are not needed by the stand-in. Scene ads and the reward-manager route are
 * off in this build, so callers take this manager's route.
 */
object AdManager {
    const val PLACEMENT = "rewarded"

    @JvmStatic
    fun isSceneAdEnabled(scene: String): Boolean = false

    @JvmStatic
    fun usesRewardManager(scene: String): Boolean = false

    @JvmStatic
    fun useRewardController(scene: String): Boolean = usesRewardManager(scene)

    @JvmStatic
    fun isRewardedReady(context: Context?, adTypes: List<*>?): Boolean = AdNetwork.isReady(PLACEMENT)

    @JvmStatic
    fun isRewardAdReady(context: Context?, placement: Any?): Boolean = AdNetwork.isReady(PLACEMENT)

    @JvmStatic
    fun loadRewarded(context: Context?, scene: String, adTypes: List<*>?, force: Boolean) = AdNetwork.load(PLACEMENT)

    @JvmStatic
    fun reloadRewarded(context: Context?, scene: String, adTypes: List<*>?) = AdNetwork.load(PLACEMENT)

    /** Shows a rewarded ad to [listener]; false (after onAdFailedToLoad) when none is ready. */
    @JvmStatic
    fun showRewarded(activity: Activity, scene: String, adLocations: List<*>?, listener: NativeAdManager.AdListener): Boolean =
        AdNetwork.show(PLACEMENT, DailyTaskBook.countingVideo(listener), true)

    @JvmStatic
    fun showRewardAd(fragment: Fragment, scene: String, placement: Any?, listener: NativeAdManager.AdListener): Boolean =
        AdNetwork.show(PLACEMENT, DailyTaskBook.countingVideo(listener), true)

    /** The ad unit id configured under [name]; the stand-in network takes the name itself. */
    @JvmStatic
    fun getAdUnitId(name: String): String = name

    @JvmStatic
    fun adUnitId(name: String): String = getAdUnitId(name)
}
