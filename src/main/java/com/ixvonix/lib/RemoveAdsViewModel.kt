package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Whether ads are removed (a remove-ads product is owned), for the remove-ads card. */
class RemoveAdsViewModel : ViewModel() {
    @JvmField
    val removeAdsState = MutableLiveData<Boolean>(
        PurchaseManager.ownedPurchases().any { it.sku != null && SkuDetailsUtil.isRemoveAdsProduct(it.sku) })
}
