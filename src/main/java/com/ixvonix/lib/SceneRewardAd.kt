package com.ixvonix.lib

/**
 * Rewarded ads by scene, over [RewardAdManager]. [showWithLoading] registers the listener and
 * loads; the ad shows at once when ready, else the listener hears onAdFailedToLoad.
 */
object SceneRewardAd {
    @JvmStatic
    fun isReady(scene: String): Boolean = RewardAdManager.isAdReady(scene)

    @JvmStatic
    fun show(listener: NativeAdManager.AdListener, scene: String, reload: Boolean): Boolean =
        RewardAdManager.showWithListener(listener, scene, reload)

    @JvmStatic
    fun showWithLoading(listener: NativeAdManager.AdListener, scene: String, reload: Boolean): Boolean {
        RewardAdManager.registerListener(listener, scene, reload)
        RewardAdManager.load(null, scene)
        return RewardAdManager.show(scene)
    }
}
