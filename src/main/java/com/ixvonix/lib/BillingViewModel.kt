package com.ixvonix.lib

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient

/**
 * The screens' view of billing: prices, what is owned and the purchase flow. Prices and owned
 * purchases are loaded when it is created; every purchase flow reports its response code.
 */
class BillingViewModel(application: Application) : AndroidViewModel(application) {
    /** Prices by sku. */
    @JvmField
    val skuDetails = MutableLiveData<Map<String, PriceInfo>>()
    /** Response code of the last billing call. */
    @JvmField
    val billingState = MutableLiveData<Int>()
    /** Owned purchases. */
    @JvmField
    val purchases = MutableLiveData<List<SkuPurchase>>()
    /** The purchase a flow has just completed. */
    @JvmField
    val purchaseEvent = MutableLiveData<SkuPurchase>()
    /** Whether the last purchase flow ended bought. */
    @JvmField
    val purchaseResult = MutableLiveData<Boolean>()
    @JvmField
    val subscriptionState = MutableLiveData<Boolean>()
    @JvmField
    val isRemoveAd = MutableLiveData<Boolean>()

    // The names other screens read the same data under.
    @JvmField
    val billingStateDetails: LiveData<Int> = billingState
    @JvmField
    val purchaseState: LiveData<Int> = billingState
    /** Owned purchases, read again whenever a [PurchaseManager] flow ends bought. */
    @JvmField
    val purchaseLiveData: LiveData<List<SkuPurchase>> = MediatorLiveData<List<SkuPurchase>>().apply {
        addSource(purchases) { value = it }
        addSource(PurchaseManager.bought) { value = PurchaseManager.ownedPurchases() }
    }
    @JvmField
    val productLiveData: LiveData<Map<String, PriceInfo>> = skuDetails

    init {
        skuDetails.value = PurchaseManager.prices()
        refreshPurchases()
    }

    private fun owns(test: (String) -> Boolean) = PurchaseManager.ownedPurchases().any { it.sku != null && test(it.sku) }

    fun isSubscribed(): Boolean = owns { it in SkuDetailsUtil.getSubscriptionSkus() }

    fun isUnlimited(): Boolean = owns(SkuDetailsUtil::isUnlimitedHintsProduct)

    fun hasHalloweenPack(): Boolean = owns { it.contains("halloween") }

    fun ownsHalloweenPack(): Boolean = hasHalloweenPack()

    /** Subscribed or ads removed. */
    val isPremium: Boolean
        get() = isSubscribed() || owns(SkuDetailsUtil::isRemoveAdsProduct)

    private fun refreshPurchases() {
        purchases.value = PurchaseManager.ownedPurchases()
        subscriptionState.value = isSubscribed()
        AppConfig.hasVipAccess = isSubscribed()
        isRemoveAd.value = owns(SkuDetailsUtil::isRemoveAdsProduct)
    }

    /** Runs the purchase flow for a sku; returns the billing response code. */
    @JvmOverloads
    fun launchPurchase(activity: Activity, sku: String, skuType: String = "inapp"): Int {
        val code = PurchaseManager.launch(activity, sku)
        billingState.value = code
        if (code == BillingClient.OK) {
            val bought = PurchaseManager.ownedPurchases().last { it.sku == sku }
            handlePurchase(activity, sku, bought.purchaseToken ?: "")
            purchaseEvent.value = bought
        }
        purchaseResult.value = code == BillingClient.OK
        return code
    }

    fun purchase(activity: Activity, sku: String, skuType: String): Int = launchPurchase(activity, sku, skuType)

    /** Grants what a bought sku gives: hints and props are added and the consumable is used up. */
    fun handlePurchase(context: Context, sku: String, purchaseToken: String) {
        val props = SkuDetailsUtil.propsCount(sku)
        val prefs = context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
        if (SkuDetailsUtil.hintCount(sku) > 0) {
            prefs.edit().putInt("prefHintCount", prefs.getInt("prefHintCount", 0) + SkuDetailsUtil.hintCount(sku)).apply()
        } else if (props > 0) {
            prefs.edit().putInt("prefEventsPropsCount", prefs.getInt("prefEventsPropsCount", 0) + props).apply()
        } else if (sku == "9.99_unlimitedcardprops") {
            prefs.edit().putBoolean("prefIsUnlimitedPropsCount", true).apply()
        }
        if (SkuDetailsUtil.isConsumable(sku)) {
            PurchaseManager.consume(purchaseToken)
        }
        refreshPurchases()
    }
}
