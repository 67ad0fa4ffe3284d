package com.norsalix.art.utils

import android.content.Context

/**
 * The app's remote config: a map of defaults and typed getters. Values fetched from the remote
 * service go into [remoteValues]; with none there, every getter answers its default.
 */
class FirebaseRemoteConfigManager private constructor() {

    /** Defaults by key, each of the type its readers cast it to. */
    val defaults: Map<String, Any> = mapOf(
        "non_fatal_report_ratio" to 100L,
        "admin_version_code" to 1L,
        "show_unlockimage_dialog" to "on",
        "unlock_additional_admob_reward_video" to "off",
        "yearly_subscription_freetrial_enable" to true,
        "Badge_Notifications_text" to "[{\"en\":\"You got a new badge!\"}]",
        "checkin_reward" to "{\"signInfoList\":[{\"dayIndex\":1,\"hintCount\":1},{\"dayIndex\":2,\"hintCount\":0},{\"dayIndex\":3,\"hintCount\":1},{\"dayIndex\":4,\"hintCount\":0},{\"dayIndex\":5,\"hintCount\":5},{\"dayIndex\":6,\"hintCount\":0},{\"dayIndex\":7,\"hintCount\":10}]}",
        "continue_ad_enable" to false,
        "unlock_interstitial_enable" to false,
        "unlock_ad_preload_enable" to true,
        "new_event_tab_enable" to true,
        "halloween_promotion_enable" to true,
        "new_reward_window_enable" to false,
        "new_reward_dialog_enable" to true,
        "monthly_weekly_price_enable" to true,
        "task_list_config" to "{\"tasks\":[{\"id\":\"color_1\",\"title\":\"Color 1 picture\",\"target\":1,\"hintReward\":1},{\"id\":\"watch_video\",\"title\":\"Watch a video\",\"target\":1,\"adReward\":1},{\"id\":\"color_3\",\"title\":\"Color 3 pictures\",\"target\":3,\"hintReward\":2}]}",
        "props_count_enable" to true,
        "iap_enable" to true,
        "vip_event_enable" to true,
        "widget_ad_reward" to "hint,3",
        "store_test_enable" to false,
    )
    val defaultValues: Map<String, Any> get() = defaults
    val values: Map<String, Any> get() = defaults + remoteValues

    /** Values fetched from the remote service, over the defaults. */
    val remoteValues: MutableMap<String, Any> = HashMap()

    fun getLong(key: String, defaultValue: Long): Long =
        (remoteValues[key] as? Number)?.toLong() ?: (remoteValues[key] as? String)?.toLongOrNull() ?: defaultValue

    fun getString(key: String, defaultValue: String): String = remoteValues[key]?.toString() ?: defaultValue

    fun getConfigString(key: String, defaultValue: String): String = getString(key, defaultValue)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = when (val value = remoteValues[key]) {
        is Boolean -> value
        is String -> value.equals("true", true) || value.equals("on", true)
        else -> defaultValue
    }

    fun isFeatureEnabled(key: String): Boolean = getBoolean(key, defaults[key] as? Boolean ?: false)

    fun isContinueAdEnabled(): Boolean = isFeatureEnabled("continue_ad_enable")

    fun isUnlockInterstitialEnabled(): Boolean = isFeatureEnabled("unlock_interstitial_enable")

    fun isInterstitialUnlockEnabled(): Boolean = isUnlockInterstitialEnabled()

    fun isUnlockAdPreloadEnabled(): Boolean = isFeatureEnabled("unlock_ad_preload_enable")

    fun isNewEventTabEnabled(): Boolean = isFeatureEnabled("new_event_tab_enable")

    fun isHalloweenPromotionEnabled(): Boolean = isFeatureEnabled("halloween_promotion_enable")

    fun isNewRewardWindowEnabled(): Boolean = isFeatureEnabled("new_reward_window_enable")

    fun isMonthlyWeeklyPriceEnabled(): Boolean = isFeatureEnabled("monthly_weekly_price_enable")

    /** The store screens' test variant (gallery layout and per-week prices). */
    fun isTestStoreEnabled(): Boolean = isFeatureEnabled("store_test_enable")

    /** The daily tasks ("task_list_config"); null when it does not parse. */
    fun getTaskListConfig(): com.norsalix.art.model.TaskListConfig? =
        runCatching { com.google.gson.Gson().fromJson(getString("task_list_config", defaults["task_list_config"] as String), com.norsalix.art.model.TaskListConfig::class.java) }.getOrNull()
    /** In-app purchases offered at all (the settings' remove-ads row). */
    fun isIapEnabled(): Boolean = isFeatureEnabled("iap_enable")

    fun isEventTabVisible(): Boolean = isNewEventTabEnabled()

    fun isVipEventEnabled(): Boolean = isFeatureEnabled("vip_event_enable")

    /** The add-widget reward: its kind and amount, from "kind,amount". */
    fun getWidgetRewardConfig(): com.ixvonix.lib.DateMonthItem<String, Int> {
        val parts = getString("widget_ad_reward", defaults["widget_ad_reward"] as String).split(",")
        return com.ixvonix.lib.DateMonthItem(parts[0], parts.getOrNull(1)?.trim()?.toIntOrNull() ?: 3)
    }

    companion object {
        private val manager by lazy { FirebaseRemoteConfigManager() }

        @JvmStatic
        @JvmOverloads
        fun getInstance(context: Context? = null): FirebaseRemoteConfigManager = manager

        @JvmStatic
        fun instance(): FirebaseRemoteConfigManager = manager

        @JvmStatic
        fun current(): FirebaseRemoteConfigManager = manager

        @JvmStatic
        fun fromContext(context: Context?): FirebaseRemoteConfigManager = manager
    }

    /** The event props count on task cells. */
    fun isPropsCountEnabled(): Boolean = isFeatureEnabled("props_count_enable")
}
