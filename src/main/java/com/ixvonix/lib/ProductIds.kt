package com.ixvonix.lib

/** The product ids the store offers at present for its changing products. */
object ProductIds {
    @JvmStatic
    fun unlimitedHintsProductId(): String = "29.99usd_unlimitedhints"

    @JvmStatic
    fun removeAdsProductId(): String = "6.99_remove_ads"

    @JvmStatic
    fun currentSubscriptionProductId(): String = SubscriptionPlan.YEARLY_DISCOUNT.sku
}
