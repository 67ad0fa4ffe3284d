package com.ixvonix.lib

import androidx.lifecycle.Observer
import com.norsalix.art.activity.ModuleDetailActivity

/**
 * The owned purchases changed: subscribers see the half-price bar (module type [moduleType]).
 */
class PurchaseObserver(private val activity: ModuleDetailActivity, private val moduleType: Int) : Observer<List<SkuPurchase>> {
    override fun onChanged(value: List<SkuPurchase>) {
        activity.hasSubscription = activity.mBillingViewModel.isSubscribed()
        activity.updateDiamondPrices()
    }
}
