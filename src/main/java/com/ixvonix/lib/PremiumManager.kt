package com.ixvonix.lib

import android.content.Context
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.ChristmasPromotionActivity

/** Premium features: the account row and the paywall (the store screen the factory picks). */
object PremiumManager {
    @JvmStatic
    fun isEnabled(): Boolean = !PaintingApplication.isLiteMode

    @JvmStatic
    fun openPaywall(context: Context, from: String) {
        context.startActivity(ChristmasPromotionActivity.IntentFactory.createIntent(context, false, null, null, from, 0))
    }
}
