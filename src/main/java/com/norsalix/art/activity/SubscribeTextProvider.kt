/*
 * Picks the subscribe description string resource from feature flags: with daily prices on, the
 * yearly or the price wording; otherwise the default description. The activity reads it through
 * lazy, so only once.
 */
package com.norsalix.art.activity

import com.board.free.number.match.puzzle.game.emoji.match.R
import com.ixvonix.lib.FeatureFlags

class SubscribeTextProvider : () -> Int {
    override fun invoke(): Int {
        return if (FeatureFlags.showDailyPrice)
            if (FeatureFlags.useYearSubscribeText) R.string.store_year_subscribe else R.string.dialog_promotion_subscribe_price
        else R.string.christmas_promotion_store_btn_subscribe_description
    }

    companion object {
        val instance = SubscribeTextProvider()
    }
}
