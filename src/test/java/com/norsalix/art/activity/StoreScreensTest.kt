/*
 * Robolectric tests of the subscription store screens, the promotion banner, the test gallery,
 * props buying in the event store and the routing done by
 * `ChristmasPromotionActivity.IntentFactory`. A purchase completes only after
 * `BillingClient.setNextPurchase` arms it. A tap without it buys nothing. The shared helper
 * consumes what was bought, so no subscription carries over to later tests. Static flags and
 * remote values changed by a test are restored in `finally`.
 */
package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.android.billingclient.api.BillingClient
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.ixvonix.lib.PurchaseManager
import com.norsalix.art.stubs.ContentServer
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.StoreBannerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StoreScreensTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Opens the screen and checks the selected card's price; subscribe left unpaid keeps the screen
     * open, and with the purchase set by the test it buys the plan the card shows.
     */
    private fun <T : BaseStoreActivity> subscribeBuysTheSelectedPlan(cls: Class<T>, card: Int, price: String, subscribe: Int, sku: String): T {
        // `disable_back` is set, so the screen cannot be closed with back during the test.
        val activity = Robolectric.buildActivity(cls, Intent(context, cls).putExtra("disable_back", true)).setup().get()
        // The selected card's price label is read from inside that card's layout.
        assertEquals(price, activity.findViewById<android.view.View>(card).findViewById<TextView>(R.id.tv_price_selected).text.toString())
        activity.findViewById<android.view.View>(subscribe).performClick()
        // The first tap, with no purchase armed, must leave the screen open.
        assertFalse(activity.isFinishing)
        BillingClient.setNextPurchase(sku)
        activity.findViewById<android.view.View>(subscribe).performClick()
        // The skus are collected before consuming, and consuming happens before the assert. That
        // way, a failed check still leaves nothing owned.
        val bought = PurchaseManager.ownedPurchases().map { it.sku }
        PurchaseManager.ownedPurchases().forEach { PurchaseManager.consume(it.purchaseToken!!) }
        assertEquals(listOf(sku), bought)
        return activity
    }

    @Test
    fun christmasPromotion() {
        val activity = subscribeBuysTheSelectedPlan(ChristmasPromotionActivity::class.java, R.id.layout_plan_year, "$89.99", R.id.cl_subscribe_button, "89.99usd_year")
        activity.onBackPressed()
        assertFalse(activity.isFinishing) // disable_back holds the page
    }

    @Test
    fun halloweenPromotion() {
        subscribeBuysTheSelectedPlan(HalloweenPromotionActivity::class.java, R.id.layout_plan_year, "$59.99", R.id.cl_subscribe_button, "59.99usd_year_discount")
    }

    @Test
    fun launchPromotionBannerShowsTheFinishedPreviews() {
        ContentServer.start()
        val activity = Robolectric.buildActivity(HalloweenPromotionActivity::class.java).setup().get()
        val banner = activity.findViewById<StoreBannerView>(R.id.store_banner_view)
        val row = banner.getChildAt(0) as ViewGroup
        // Counts banner images that have a drawable. The cast assumes every child of the first row
        // is an ImageView.
        val previews = { (0 until row.childCount).count { (row.getChildAt(it) as ImageView).drawable != null } }
        // Polls up to 200 times at 20 ms, stopping once three previews have loaded.
        repeat(200) { if (previews() < 3) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        assertEquals(android.view.View.VISIBLE, banner.visibility)
        assertEquals(3, previews())
    }

    @Test
    fun christmasPromotionStore() {
        subscribeBuysTheSelectedPlan(ChristmasPromotionStoreActivity::class.java, R.id.layout_plan_year, "$89.99", R.id.cl_subscribe_button, "89.99usd_year")
    }

    @Test
    fun halloweenPromotionStore() {
        val activity = subscribeBuysTheSelectedPlan(HalloweenPromotionStoreActivity::class.java, R.id.layout_plan_year, "$59.99", R.id.cl_subscribe_button, "59.99usd_year_discount")
        // After the purchase, the loading indicator is hidden again.
        assertEquals(android.view.View.GONE, activity.findViewById<android.view.View>(R.id.loading).visibility)
    }

    @Test
    fun testStoreGalleryCellsShowTheirTasks() {
        ContentServer.start()
        // Turns on the test gallery. The `finally` removes the value, so other tests see it unset.
        FirebaseRemoteConfigManager.getInstance().remoteValues["store_test_enable"] = true
        try {
            val activity = Robolectric.buildActivity(HalloweenPromotionStoreActivity::class.java).setup().get()
            val gallery = activity.findViewById<ViewGroup>(R.id.rv_gallery)
            // Polls until the gallery has laid out at least one cell, up to 200 rounds.
            repeat(200) { if (gallery.childCount == 0) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
            assertEquals("Rose", gallery.getChildAt(0).contentDescription)
        } finally {
            FirebaseRemoteConfigManager.getInstance().remoteValues.remove("store_test_enable")
        }
    }

    @Test
    fun eventStoreBuysPropsOnlyWhenTheFlowEndsBought() {
        val activity = Robolectric.buildActivity(EventStoreActivity::class.java).setup().get()
        // The monthly card shows $9.99.
        assertEquals("$9.99", activity.findViewById<android.view.View>(R.id.view_subscribe_monthly).findViewById<TextView>(R.id.tv_price_selected).text.toString())
        activity.findViewById<android.view.View>(R.id.tv_props_2000).performClick()
        // A tap with no purchase armed leaves the props count at 0.
        assertEquals("0", propsLabel(activity))
        BillingClient.setNextPurchase("0.99_2000cardprops")
        activity.findViewById<android.view.View>(R.id.tv_props_2000).performClick()
        // The armed 2000-props purchase adds 2000 to the label.
        assertEquals("2000", propsLabel(activity))
    }

    @Test
    fun propsCountLabel() {
        val prefs = context.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
        // Written before the screen is built, so it starts with 7.
        prefs.edit().putInt("prefEventsPropsCount", 7).commit()
        val activity = Robolectric.buildActivity(EventStoreActivity::class.java).setup().get()
        assertEquals("7", propsLabel(activity))
        // The screen is not reopened. The label still has to switch to ∞ once the flag is written,
        // so it follows preference changes.
        prefs.edit().putBoolean("prefIsUnlimitedPropsCount", true).commit()
        assertEquals("∞", propsLabel(activity))
    }

    private fun propsLabel(activity: EventStoreActivity): String {
        val label = activity.findViewById<TextView>(R.id.tv_props_count)
        // A fixed wait of 50 rounds of 20 ms for the label to update.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return label.text.toString()
    }

    @Test
    fun intentFactoryRouting() {
        // Saves the current flag, so `finally` can put it back.
        val halloweenStore = com.ixvonix.lib.RemoteConfig.halloweenStore
        try {
            // With the Halloween store flag on, the factory routes to the Halloween screen.
            com.ixvonix.lib.RemoteConfig.halloweenStore = true
            assertEquals(HalloweenPromotionActivity::class.java.name,
                ChristmasPromotionActivity.IntentFactory.createIntent(context, true, null, null, "vip", 0).component!!.className)
            com.ixvonix.lib.RemoteConfig.halloweenStore = false
            val promo = ChristmasPromotionActivity.IntentFactory.createIntent(context, true, "4.99usd_week", null, "vip", ChristmasPromotionActivity.defaultFlags)
            assertEquals(ChristmasPromotionActivity::class.java.name, promo.component!!.className)
            // The sku passed in is carried as the highlight extra.
            assertEquals("4.99usd_week", promo.getStringExtra("highlight_sku"))
            assertTrue(promo.getBooleanExtra("disable_back", false))
            // With the second argument false and flags 8, no highlight extra is added.
            assertFalse(ChristmasPromotionActivity.IntentFactory.createIntent(context, false, "4.99usd_week", null, "x", 8).hasExtra("highlight_sku"))
            // With the event store enabled, the factory routes to a store screen and sets no
            // `from` extra.
            BaseStoreActivity.eventStoreEnabled = true
            val store = ChristmasPromotionActivity.IntentFactory.createIntent(context, true, null, null, "vip", 0)
            assertTrue(store.component!!.className.endsWith("StoreActivity"))
            assertFalse(store.hasExtra("from"))
        } finally {
            // Restores both static flags, even when an assert above fails.
            BaseStoreActivity.eventStoreEnabled = false
            com.ixvonix.lib.RemoteConfig.halloweenStore = halloweenStore
        }
    }
}
