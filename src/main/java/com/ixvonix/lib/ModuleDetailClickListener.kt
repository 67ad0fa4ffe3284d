package com.ixvonix.lib

import android.view.View
import com.norsalix.art.activity.ChristmasPromotionActivity
import com.norsalix.art.activity.ModuleDetailActivity
import com.norsalix.art.activity.fragment.PromotionStoreDialog

/**
 * Clicks of the module screen's store entries: type 0 (get premium) opens the subscription store,
 * type 1 (the diamond counter) opens the diamond store.
 */
class ModuleDetailClickListener(private val activity: ModuleDetailActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> ModuleDetailActivity.startActivitySafely(
                activity,
                ChristmasPromotionActivity.IntentFactory.createIntent(activity, false, "4.99usd_week", null, "module", 48)
            )
            1 -> PromotionStoreDialog.newInstance("purchase").show(activity.supportFragmentManager, "promotion_store_dialog")
        }
    }
}
