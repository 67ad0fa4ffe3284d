package com.ixvonix.lib;

import com.norsalix.art.utils.FirebaseRemoteConfigManager;

/** Remote switches read once at start from {@link FirebaseRemoteConfigManager}; a test may set a field. */
public final class RemoteConfig {
    private RemoteConfig() {
    }

    public static Boolean enableAchievement = FirebaseRemoteConfigManager.getInstance().getBoolean("achievement_enable", true);
    public static Boolean enableCollection = FirebaseRemoteConfigManager.getInstance().getBoolean("collection_enable", true);
    public static Boolean enableNewEventTab = FirebaseRemoteConfigManager.getInstance().isNewEventTabEnabled();
    public static Boolean halloweenStore = FirebaseRemoteConfigManager.getInstance().isHalloweenPromotionEnabled();
}
