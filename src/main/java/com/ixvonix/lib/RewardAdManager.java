package com.ixvonix.lib;

import android.content.Context;

import com.norsalix.art.ad.AdNetwork;

import java.util.HashMap;
import java.util.Map;

/**
 * Rewarded ads by placement ("unlock", "continue", "achievement" ...). A listener registered for
 * a placement hears the next ad shown there and is dropped when that ad closes; with
 * {@code reload} the next ad of the placement starts loading then.
 */
public final class RewardAdManager {
    public static final RewardAdManager INSTANCE = new RewardAdManager();

    private static final Map<String, NativeAdManager.AdListener> listeners = new HashMap<>();
    private static final Map<String, Boolean> reloads = new HashMap<>();

    private RewardAdManager() {
    }

    public static boolean isAdReady(String placement) {
        return AdNetwork.isReady(placement);
    }

    public static void registerListener(NativeAdManager.AdListener listener, String placement, boolean reload) {
        listeners.put(placement, listener);
        reloads.put(placement, reload);
    }

    public static void load(Context context, String placement) {
        AdNetwork.load(placement);
    }

    /** Shows the placement's ad to its registered listener; false when it is not ready. */
    public static boolean show(final String placement) {
        final NativeAdManager.AdListener listener = listeners.get(placement);
        return AdNetwork.show(placement, DailyTaskBook.countingVideo(new NativeAdManager.AdListener() {
            @Override
            public void onAdFailedToLoad(String error) {
                if (listener != null) {
                    listener.onAdFailedToLoad(error);
                }
            }

            @Override
            public void onAdShown() {
                if (listener != null) {
                    listener.onAdShown();
                }
            }

            @Override
            public void onRewarded(int amount, String type) {
                if (listener != null) {
                    listener.onRewarded(amount, type);
                }
            }

            @Override
            public void onAdClosed() {
                if (listeners.get(placement) == listener) {
                    listeners.remove(placement);
                }
                if (Boolean.TRUE.equals(reloads.remove(placement))) {
                    AdNetwork.load(placement);
                }
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        }), true);
    }

    public static boolean showWithListener(NativeAdManager.AdListener listener, String placement, boolean reload) {
        registerListener(listener, placement, reload);
        return show(placement);
    }
}
