/*
 * Robolectric tests of two promotion store screens. The first test checks how hint packs and the
 * free hint add to the hint count. The second checks which plan card a `highlight_sku` extra
 * selects. Hints accumulate in misc_prefs across both stores within a test: 12 from a bought pack,
 * then one free hint from each store, reaches 14.
 */
package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.board.free.number.match.puzzle.game.emoji.match.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StoreHintsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)

    private fun tap(activity: BaseStoreActivity, id: Int) {
        // Idles after the click, so purchase and reward callbacks have written the preferences
        // before the caller reads them.
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun hintPacksAndTheFreeHintAddHints() {
        val christmas = Robolectric.buildActivity(ChristmasPromotionStoreActivity::class.java).setup().get()
        // Arms only the 12-hint pack, so the later tap on the 50-hint plan completes no purchase.
        BillingClient.setNextPurchase("1.99usd_12hints")
        tap(christmas, R.id.hint_plan12)
        assertEquals(12, prefs.getInt("prefHintCount", 0))
        tap(christmas, R.id.hint_plan50) // not bought: nothing added
        assertEquals(12, prefs.getInt("prefHintCount", 0))
        tap(christmas, R.id.hint_plan_ad)
        // The free hint adds one: 12 becomes 13.
        assertEquals(13, prefs.getInt("prefHintCount", 0))

        val halloween = Robolectric.buildActivity(HalloweenPromotionStoreActivity::class.java).setup().get()
        tap(halloween, R.id.hint_plan_ad)
        // The Halloween store adds to the same stored count: 13 becomes 14.
        assertEquals(14, prefs.getInt("prefHintCount", 0))
    }

    @Test
    fun eachHighlightedPlanSelectsItsCard() {
        // Each sku is paired with the card it should select: 0 is weekly, 1 monthly and 2 yearly.
        for ((sku, card) in listOf("4.99usd_week" to 0, "5.99usd_month_discount" to 1, "9.99usd_month_discount" to 1, "59.99usd_year_discount" to 2,
                "39.99usd_year_xmas" to 2, "9.99usd_year_discount" to 2, "39.99usd_year" to 2)) {
            val intent = Intent(context, HalloweenPromotionActivity::class.java).putExtra("highlight_sku", sku)
            val activity = Robolectric.buildActivity(HalloweenPromotionActivity::class.java, intent).setup().get()
            val cards = listOf(activity.weeklyPlanSelected, activity.monthlyPlanSelected, activity.yearlyPlanSelected, activity.yearlyPlanHalloweenSelected)
            // the yearly card is the one shown for the sale state
            val expected = if (card == 2 && activity.isHalloweenIapActive) 3 else card
            // The list of shown card indices must be exactly the expected one, so a second visible
            // card also fails the assert.
            assertEquals(sku, listOf(expected), cards.indices.filter { cards[it].isShown })
            // Whichever card is selected, the subscribe button must show some text.
            assertTrue(sku, activity.findViewById<TextView>(R.id.tv_subscribe_button_text).text.isNotEmpty())
        }
    }
}
