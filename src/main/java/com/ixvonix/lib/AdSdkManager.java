package com.ixvonix.lib;

import android.content.Context;

/** The ad SDK facade the module screen calls; its listener is {@link NativeAdManager.AdListener}. */
public final class AdSdkManager {
    public static final AdSdkManager instance = new AdSdkManager();

    /** A rewarded-ad listener; see {@link NativeAdManager.AdListener}. */
    public interface RewardedListener extends NativeAdManager.AdListener {
    }

    public void loadNative(Context context, String adUnitId, boolean force) {
        NativeAdManager.instance.loader.preload(context, adUnitId, force);
    }
}
