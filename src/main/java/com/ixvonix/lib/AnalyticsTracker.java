package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;

import com.norsalix.art.utils.FirebaseRemoteConfigManager;

/**
 * Ad decisions and their tracking. An ad space (e.g. "ad_space_discover") and an unlock ad
 * placement ("ad_special_card", "ad_unlock_inter", "ad_unlock_anim") are on as the remote config
 * key of that name says, with the caller's default when the config has no value. Each unlock
 * paid by an ad is counted per placement in "misc_prefs" under "prefAdUnlockCount_" + placement.
 */
public final class AnalyticsTracker {
    public static final AnalyticsTracker instance = new AnalyticsTracker();

    private AnalyticsTracker() {
    }

    public static void track(String event) {
        AnalyticsHolder.logEvent(event);
    }

    public static boolean isAdSpaceEnabled(Context context, String space, boolean defaultValue) {
        return FirebaseRemoteConfigManager.getInstance(context).getBoolean(space, defaultValue);
    }

    public static boolean shouldShowUnlockAd(Context context, String placement, boolean defaultValue) {
        return AdUnlockConfig.enabled && FirebaseRemoteConfigManager.getInstance(context).getBoolean(placement, defaultValue);
    }

    /** Counts one unlock paid by an ad of the placement. */
    public static void recordAdUnlock(String placement) {
        SharedPreferences prefs = PrefUtils.prefs(null);
        String key = "prefAdUnlockCount_" + placement;
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
        AnalyticsHolder.logEvent(BundleFactory.of("placement", placement), "AdUnlock_Finish");
    }

    public static void saveKey(String placement) {
        recordAdUnlock(placement);
    }
}
