/*
 * Answers build and feature switches as static members that Java callers can reach. Most of them
 * are compiled-in constants. Five read live state on every call: the banner-click flag from the
 * application, three AppConfig values and one remote-config key. Because none of the live values
 * are cached, a change to any of them shows at the caller's next check.
 */
package com.ixvonix.lib

import com.norsalix.art.PaintingApplication
import com.norsalix.art.utils.FirebaseRemoteConfigManager

/**
 * Build and feature switches. This build is the plain flavour: every flavour, colour-theme and
 * layout-variant switch answers false. The switches the shipped screens rely on answer true
 * (month grouping of the daily list, the widget entry, ad tickets, the remove-ads plan); the
 * rest follow [AppConfig], [PaintingApplication] or the remote config.
 */
object FeatureFlags {
    /** Daily list grouped by month (today header, month headers, days). */
    @JvmStatic fun isMonthGroupEnabled(): Boolean = true

    /** The add-widget entries (settings row, my works tip). */
    @JvmStatic fun isWidgetEnabled(): Boolean = true

    /** The ad-ticket entry of the reward loading dialog. */
    @JvmStatic fun isAdTicketEntryEnabled(): Boolean = true

    /** The remove-ads plan of the promotion store. */
    @JvmStatic fun isRemoveAdsEnabled(): Boolean = true

    /**
     * Read from PaintingApplication on every call, so the answer follows whatever that field holds
     * at the moment of the check.
     */
    @JvmStatic fun isBannerClickDisabled(): Boolean = PaintingApplication.bannerClickDisabled

    /** The new reward-dialog style (use-diamonds option, remove-ads card), from remote config "new_reward_dialog_enable". */
    @JvmStatic fun isNewRewardDialogStyle(): Boolean = FirebaseRemoteConfigManager.getInstance().isFeatureEnabled("new_reward_dialog_enable")

    @JvmStatic val iabDiamond: Boolean get() = AppConfig.iabDiamond
    /**
     * Reads AppConfig.hasVipAccess under another name; Java sees the getter as isVipUser() because
     * the property name starts with "is".
     */
    @JvmStatic val isVipUser: Boolean get() = AppConfig.hasVipAccess
    /**
     * Reads AppConfig.checkShownEnterAd under another name, again on every access.
     */
    @JvmStatic val recordShownEnterAd: Boolean get() = AppConfig.checkShownEnterAd

    /**
     * These five getters always return false, so a caller that branches on one of them always
     * takes the same path.
     */
    @JvmStatic val showFullPrice: Boolean get() = false
    @JvmStatic val showDailyPrice: Boolean get() = false
    @JvmStatic val useGenericSubscribeText: Boolean get() = false
    @JvmStatic val useYearSubscribeText: Boolean get() = false
    /**
     * The last of the constant getter properties; like the four above it, it answers false on
     * every read.
     */
    @JvmStatic val keepCountdownPlaceholder: Boolean get() = false

    /**
     * Exposed as Lazy so callers read them through value (getValue() from Java). lazyOf wraps a
     * false that already exists, so no initializer runs on first access.
     */
    @JvmField val removeAdsHidden: Lazy<Boolean> = lazyOf(false)
    @JvmField val showYearInMonthTitle: Lazy<Boolean> = lazyOf(false)
    @JvmField val tabBoldEnabled: Lazy<Boolean> = lazyOf(false)
    /**
     * Like the three above, this Lazy holds false, and every read of its value returns false.
     */
    @JvmField val topViewEnabled: Lazy<Boolean> = lazyOf(false)

    /**
     * From here to the end of the object, every switch is a function that returns a constant
     * false, so each check a caller makes on one of them resolves the same way on every run.
     */
    @JvmStatic fun isAdTicketTitleEnabled(): Boolean = false
    @JvmStatic fun isAltPaintingFlavor(): Boolean = false
    @JvmStatic fun isAlternateTheme(): Boolean = false
    @JvmStatic fun isAmberFlavor(): Boolean = false
    @JvmStatic fun isAquaTheme(): Boolean = false
    @JvmStatic fun isAzureFlavor(): Boolean = false
    @JvmStatic fun isBadgeInsetEnabled(): Boolean = false
    @JvmStatic fun isBadgePaddingEnabled(): Boolean = false
    @JvmStatic fun isBasicFlavor(): Boolean = false
    @JvmStatic fun isBlackVariant(): Boolean = false
    @JvmStatic fun isButterTheme(): Boolean = false
    @JvmStatic fun isCalendarStyle(): Boolean = false
    @JvmStatic fun isCherryTheme(): Boolean = false
    @JvmStatic fun isChristmasStoreEnabled(): Boolean = false
    @JvmStatic fun isChristmasThemeEnabled(): Boolean = false
    @JvmStatic fun isClassicFlavor(): Boolean = false
    @JvmStatic fun isCollectionTabHidden(): Boolean = false
    @JvmStatic fun isColorizeDailyEnabled(): Boolean = false
    @JvmStatic fun isColorizeLayout(): Boolean = false
    @JvmStatic fun isCompactFlavor(): Boolean = false
    @JvmStatic fun isCompactLayout(): Boolean = false
    @JvmStatic fun isCompactSpacing(): Boolean = false
    @JvmStatic fun isCoralFlavor(): Boolean = false
    @JvmStatic fun isCoralTheme(): Boolean = false
    @JvmStatic fun isCreamTheme(): Boolean = false
    @JvmStatic fun isCrimsonFlavor(): Boolean = false
    @JvmStatic fun isDailyPriceEnabled(): Boolean = false
    @JvmStatic fun isDailyTaskBannerEnabled(): Boolean = false
    @JvmStatic fun isDarkStyle(): Boolean = false
    @JvmStatic fun isDarkVariant(): Boolean = false
    @JvmStatic fun isDeepOrangeTheme(): Boolean = false
    @JvmStatic fun isDefaultBannerPassive(): Boolean = false
    @JvmStatic fun isDefaultBannerReadOnly(): Boolean = false
    @JvmStatic fun isDuskVariant(): Boolean = false
    @JvmStatic fun isEclipseVariant(): Boolean = false
    @JvmStatic fun isEmeraldFlavor(): Boolean = false
    /**
     * Despite its generic name, isEnabled follows the same rule as its neighbours and answers
     * false.
     */
    @JvmStatic fun isEnabled(): Boolean = false
    @JvmStatic fun isEventEntryHidden(): Boolean = false
    @JvmStatic fun isEventStoreEnabled(): Boolean = false
    @JvmStatic fun isFinishItemStyle(): Boolean = false
    @JvmStatic fun isFirstAchievementAdSkipped(): Boolean = false
    @JvmStatic fun isFreeBadgeHidden(): Boolean = false
    @JvmStatic fun isGoldTheme(): Boolean = false
    @JvmStatic fun isGroupedLayout(): Boolean = false
    @JvmStatic fun isHalloweenSaleEnabled(): Boolean = false
    @JvmStatic fun isHalloweenSaleExtended(): Boolean = false
    @JvmStatic fun isHighlightStyle(): Boolean = false
    @JvmStatic fun isHolidayBadgeHidden(): Boolean = false
    @JvmStatic fun isIndigoFlavor(): Boolean = false
    @JvmStatic fun isIvoryFlavor(): Boolean = false
    @JvmStatic fun isJadeFlavor(): Boolean = false
    @JvmStatic fun isJigsawEnabled(): Boolean = false
    @JvmStatic fun isJigsawPaused(): Boolean = false
    @JvmStatic fun isJigsawStyle(): Boolean = false
    @JvmStatic fun isLegacyStorage(): Boolean = false
    @JvmStatic fun isLemonTheme(): Boolean = false
    @JvmStatic fun isLightPinkTheme(): Boolean = false
    @JvmStatic fun isLightYellowTheme(): Boolean = false
    @JvmStatic fun isLilacFlavor(): Boolean = false
    @JvmStatic fun isLiteFlavor(): Boolean = false
    @JvmStatic fun isLockLabelEnabled(): Boolean = false
    /**
     * The negatively named switches in this block (long press, press effect, painting, sync, task
     * launch and others named disabled or hidden) also answer false, so a guard on "disabled" or
     * "hidden" never trips.
     */
    @JvmStatic fun isLongPressDisabled(): Boolean = false
    @JvmStatic fun isLottieBannerEnabled(): Boolean = false
    @JvmStatic fun isMagentaFlavor(): Boolean = false
    @JvmStatic fun isMagentaTheme(): Boolean = false
    @JvmStatic fun isMidnightVariant(): Boolean = false
    @JvmStatic fun isMiniFlavor(): Boolean = false
    @JvmStatic fun isNewJigsawStyle(): Boolean = false
    @JvmStatic fun isNewLayout(): Boolean = false
    @JvmStatic fun isNightVariant(): Boolean = false
    @JvmStatic fun isNoirVariant(): Boolean = false
    @JvmStatic fun isOliveFlavor(): Boolean = false
    @JvmStatic fun isOrangeTheme(): Boolean = false
    @JvmStatic fun isPagerHeightEnabled(): Boolean = false
    @JvmStatic fun isPaintingDisabled(): Boolean = false
    @JvmStatic fun isPaleYellowTheme(): Boolean = false
    @JvmStatic fun isPearlFlavor(): Boolean = false
    @JvmStatic fun isPinkTheme(): Boolean = false
    @JvmStatic fun isPlainFlavor(): Boolean = false
    @JvmStatic fun isPressEffectDisabled(): Boolean = false
    @JvmStatic fun isPreviewUnlockFlavor(): Boolean = false
    @JvmStatic fun isPriceFormatEnabled(): Boolean = false
    @JvmStatic fun isProgressHidden(): Boolean = false
    @JvmStatic fun isPureRedTheme(): Boolean = false
    @JvmStatic fun isPurpleStyle(): Boolean = false
    @JvmStatic fun isPurpleTheme(): Boolean = false
    @JvmStatic fun isRedTheme(): Boolean = false
    @JvmStatic fun isRemoveAdCardFixed(): Boolean = false
    @JvmStatic fun isRemoveAdsSaleEnabled(): Boolean = false
    @JvmStatic fun isRestrictedMode(): Boolean = false
    @JvmStatic fun isRosePinkTheme(): Boolean = false
    @JvmStatic fun isRubyFlavor(): Boolean = false
    @JvmStatic fun isRubyTheme(): Boolean = false
    @JvmStatic fun isSaffronFlavor(): Boolean = false
    @JvmStatic fun isSaleBadgeHidden(): Boolean = false
    @JvmStatic fun isSapphireFlavor(): Boolean = false
    @JvmStatic fun isScarletTheme(): Boolean = false
    @JvmStatic fun isShadowVariant(): Boolean = false
    @JvmStatic fun isSilverFlavor(): Boolean = false
    @JvmStatic fun isSimpleFlavor(): Boolean = false
    @JvmStatic fun isSlimFlavor(): Boolean = false
    @JvmStatic fun isSyncDisabled(): Boolean = false
    /**
     * Like the other negatively named switches, isTaskLaunchDisabled answers false, so a guard on
     * it never trips.
     */
    @JvmStatic fun isTaskLaunchDisabled(): Boolean = false
    @JvmStatic fun isTaskListPreloadEnabled(): Boolean = false
    @JvmStatic fun isTealFlavor(): Boolean = false
    @JvmStatic fun isTopazFlavor(): Boolean = false
    @JvmStatic fun isVermilionTheme(): Boolean = false
    @JvmStatic fun isVioletFlavor(): Boolean = false
    @JvmStatic fun isAccountHidden(): Boolean = false
    /**
     * The last three switches use other verbs (show, use) but keep the same rule: each is a
     * constant false.
     */
    @JvmStatic fun showRewardResultMessage(): Boolean = false
    @JvmStatic fun useRobotoFont(): Boolean = false
    @JvmStatic fun useSamplePushData(): Boolean = false
}
