package com.ixvonix.lib;

import com.norsalix.art.utils.FirebaseRemoteConfigManager;

/**
 * App-wide switches, read once at start (remote ones from {@link FirebaseRemoteConfigManager}'s
 * values). A test may set a field. {@code hasVipAccess} follows billing's subscription state.
 */
public final class AppConfig {
    private AppConfig() {
    }

    /** In-app billing turned off for this build. */
    public static Boolean disableIAB = false;
    /** Diamonds are sold and spent in this build. */
    public static Boolean iabDiamond = true;
    /** Ad tickets can be used instead of watching an unlock ad. */
    public static Boolean enableAdTicket = true;
    /** The new events tab, from remote config "new_event_tab_enable". */
    public static Boolean enableNewEventTab = FirebaseRemoteConfigManager.getInstance().isNewEventTabEnabled();
    /** Tasks unlocked by an ad are remembered ("prefTaskIdSetShownEnterAd"). */
    public static Boolean enterAdEnabled = true;
    public static Boolean checkShownEnterAd = true;
    public static Boolean enableCollect = true;
    public static Boolean enableModule = true;
    /** The Halloween store, from remote config "halloween_promotion_enable". */
    public static Boolean halloweenStore = FirebaseRemoteConfigManager.getInstance().isHalloweenPromotionEnabled();
    /** A paid subscription is active; {@link BillingViewModel} keeps it up to date. */
    public static Boolean hasVipAccess = PurchaseManager.Companion.ownedPurchases().stream()
            .anyMatch(p -> SkuDetailsUtil.getSubscriptionSkus().contains(p.getSku()));
}
