package com.ixvonix.lib;

import android.content.Context;

import com.norsalix.art.ad.AdNetwork;

/**
 * Native ads and the listener every ad call of the app takes. {@code instance.loader} preloads a
 * native ad unit.
 */
public final class NativeAdManager {
    /** What an ad reports; callers override the callbacks they need. */
    public interface AdListener {
        default void onAdLoaded(Object ad) {
        }

        default void onAdFailedToLoad(String error) {
        }

        default void onAdShown() {
        }

        default void onRewarded(int amount, String type) {
        }

        default void onAdClosed() {
        }
    }

    /** Holds the shared loader. */
    public static final class Holder {
        public final NativeAdManager loader = new NativeAdManager();
    }

    public static final Holder instance = new Holder();

    /** Starts loading the native ad of the given unit. */
    public void preload(Context context, String adUnitId, boolean force) {
        AdNetwork.load(adUnitId);
    }
}
