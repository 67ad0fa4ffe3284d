package com.ixvonix.lib

/** A purchase the billing service reported: the sku bought and its token. */
data class SkuPurchase(val sku: String?, val purchaseToken: String?)
