// Stand-in for the ad networks (AdMob, AppLovin MAX and their mediation) behind the app's ad
// managers. No network is reachable here: every placement is ready unless a test says otherwise
// (setReady), and a shown ad reports, on the main looper, that it was shown, watched (rewarded
// ads only) and closed, so the reward paths of the code run.
package com.norsalix.art.ad;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixvonix.lib.NativeAdManager;

import java.util.HashMap;
import java.util.Map;

public final class AdNetwork {
    private static final String TAG = "AdNetwork";
    private static boolean allReady = true;
    private static final Map<String, Boolean> ready = new HashMap<>();

    private AdNetwork() {
    }

    /** Makes every placement ready or not ready, and forgets per-placement settings. */
    public static void setReady(boolean isReady) {
        allReady = isReady;
        ready.clear();
    }

    /** Makes one placement ready or not ready. */
    public static void setReady(String placement, boolean isReady) {
        ready.put(placement, isReady);
    }

    public static boolean isReady(String placement) {
        Boolean value = ready.get(placement);
        return value != null ? value : allReady;
    }

    public static void load(String placement) {
        Log.d(TAG, "load " + placement);
    }

    /**
     * Shows an ad. Not ready: the listener hears onAdFailedToLoad and false comes back. Ready:
     * onAdShown, onRewarded(1, placement) when rewarded, and onAdClosed follow on the main looper.
     */
    public static boolean show(String placement, NativeAdManager.AdListener listener, boolean rewarded) {
        if (!isReady(placement)) {
            Log.d(TAG, "not ready " + placement);
            if (listener != null) {
                listener.onAdFailedToLoad("Ad is not ready");
            }
            return false;
        }
        Log.d(TAG, "show " + placement);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                listener.onAdShown();
                if (rewarded) {
                    listener.onRewarded(1, placement);
                }
                listener.onAdClosed();
            });
        }
        return true;
    }
}
