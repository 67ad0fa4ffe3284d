package com.ixvonix.lib

/** What the app knows about its skus: which are subscriptions, hints, props or remove-ads. */
object SkuDetailsUtil {
    private val subscriptionSkus = SubscriptionPlan.values().map { it.sku }.toSet() +
        setOf("6.99_weekly_subscribe", "1.99usd_week_discount", "3.99usd_month_discount", "8.99usd_year_discount")
    private val removeAdsSkus = setOf("6.99_remove_ads", "5.99usd_removeads")
    private val hintSkus = mapOf("1.99usd_12hints" to 12, "5.99usd_50hints" to 50, "3.99_50hints" to 50)

    /** Every sku the app sells, for the price query. */
    val allSkus: List<String> get() = (subscriptionSkus + removeAdsSkus + hintSkus.keys + listOf(
        "29.99usd_unlimitedhints", "4.99usd_unlimitedhint", "3.99usd_unlimitedhints", "9.99usd_unlimitedhints",
        "6.99usd_unlimitedhints_xmas", "0.99_2000cardprops", "1.99_5000cardprops", "6.99_50000cardprops",
        "9.99_unlimitedcardprops", "1.99_unlock_card_event_pics", "1.99_unlock_princess_event_pics")).toList()

    @JvmStatic
    fun getSubscriptionSkus(): Set<String> = subscriptionSkus

    @JvmStatic
    fun isUnlimitedHintsProduct(sku: String): Boolean = sku.contains("unlimitedhint")

    @JvmStatic
    fun isRemoveAdsProduct(sku: String): Boolean = sku in removeAdsSkus

    /** Hints a consumable hint pack gives, 0 for other skus. */
    @JvmStatic
    fun hintCount(sku: String): Int = hintSkus[sku] ?: 0

    /** Props a consumable props pack gives ("0.99_2000cardprops" gives 2000), 0 for other skus. */
    @JvmStatic
    fun propsCount(sku: String): Int =
        Regex("_(\\d+)cardprops$").find(sku)?.groupValues?.get(1)?.toInt() ?: 0

    @JvmStatic
    fun isConsumable(sku: String): Boolean = hintCount(sku) > 0 || propsCount(sku) > 0
}
