package com.ixvonix.lib

/** A store price of one sku, as the billing service reports it. */
class PriceInfo(
    val sku: String,
    val price: String,
    val priceAmountMicros: Long?,
    val priceCurrencyCode: String,
    val currencySymbol: String,
) {
    /** The name UnlockRewardLoadingDialog reads the price under. */
    fun formattedPrice(): String = price
}
