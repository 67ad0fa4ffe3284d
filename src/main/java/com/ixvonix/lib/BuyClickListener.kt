package com.ixvonix.lib

import android.view.View
import com.norsalix.art.activity.ModuleDetailActivity
import com.norsalix.art.activity.fragment.PromotionStoreDialog

/**
 * The buy-all bar (type 9; 13: the subscriber's bar, at half the sum): with enough diamonds, pays
 * the sum of the unowned prices and unlocks every priced task not unlocked yet; else the diamond
 * store and the insufficient-diamond tip.
 */
class BuyClickListener(private val activity: ModuleDetailActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val cost = if (type == 13) activity.totalDiamondPrice / 2 else activity.totalDiamondPrice
        if (cost <= 0) return
        val diamonds = activity.diamondViewModel ?: return
        if (diamonds.consumeDiamonds(cost)) {
            val unlocked = activity.unlockTaskInfos.map { it.taskId }.toSet()
            activity.pricedTasks.filter { it.first !in unlocked }.forEach { activity.unlockTaskViewModel.unlockTask(it.first) }
        } else {
            PromotionStoreDialog.offerWhenShort(activity)
        }
    }
}
