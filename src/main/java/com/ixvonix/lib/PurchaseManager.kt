package com.ixvonix.lib

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient

/**
 * Talks to the billing service: prices, owned purchases and the purchase flow. A screen attaches
 * it while shown; purchases go through the attached activity only while it is active.
 */
class PurchaseManager {
    @JvmField
    var active = true
    private var activity: Activity? = null
    private var listener: ((Int) -> Unit)? = null

    fun attach(activity: Activity, listener: ((Int) -> Unit)?) {
        this.activity = activity
        this.listener = listener
    }

    fun detach() {
        activity = null
        listener = null
    }

    /** Buys the sku through the attached activity; reports the response code to the listener, a bought sku on [bought]. */
    fun purchase(sku: String): Int {
        val host = activity
        val code = if (active && host != null) launch(host, sku) else BillingClient.USER_CANCELED
        if (code == BillingClient.OK) bought.value = sku
        listener?.invoke(code)
        return code
    }

    companion object {
        private val client = BillingClient()

        /** The sku a purchase flow has just bought; [BillingViewModel.purchaseLiveData] follows it. */
        @JvmField
        val bought = MutableLiveData<String>()

        /** Prices of every sku the app sells, by sku. */
        @JvmStatic
        fun prices(): Map<String, PriceInfo> = client.querySkuDetails(SkuDetailsUtil.allSkus).associate {
            it.sku to PriceInfo(it.sku, it.price, it.priceAmountMicros, it.priceCurrencyCode,
                java.util.Currency.getInstance(it.priceCurrencyCode).symbol)
        }

        @JvmStatic
        fun ownedPurchases(): List<SkuPurchase> = client.queryPurchases().map { SkuPurchase(it.sku, it.purchaseToken) }

        @JvmStatic
        fun launch(activity: Activity, sku: String): Int = client.launchBillingFlow(activity, sku)

        @JvmStatic
        fun consume(purchaseToken: String) = client.consume(purchaseToken)
    }
}
