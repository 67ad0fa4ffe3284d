/*
 * Click listeners, a title-pulse runnable, a preferences watcher and two remote-config holders for
 * the promotion and store screens. Each listener keeps its screen and a type number; where one
 * class serves several buttons the type picks the action, and several classes act the same
 * whatever type they get. The Christmas and Halloween pages buy a SubscriptionPlan, while the
 * event store buys by sku string with the product type "inapp" or "subs" and a callback object. On
 * the event store, the plan buttons store the chosen sku in lastSku, which the subscribe button
 * later reads and buys.
 */
package com.ixvonix.lib

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.norsalix.art.activity.BaseStoreActivity
import com.norsalix.art.activity.ChristmasPromotionActivity
import com.norsalix.art.activity.EventStoreActivity
import com.norsalix.art.activity.FirstRefreshCallback
import com.norsalix.art.activity.HalloweenPromotionActivity
import com.norsalix.art.activity.ModuleDetailActivity
import com.norsalix.art.activity.SecondRefreshCallback
import com.norsalix.art.activity.ThirdRefreshCallback
import com.norsalix.art.activity.UnlimitedUnlockListener
import com.norsalix.art.activity.UnlockAllPropsCallback

// Click listeners and runnables of the store screens; each takes its screen and a type number.

/** Christmas page: 0 closes, 1 opens the privacy policy. */
class ClickAction(private val activity: ChristmasPromotionActivity, private val type: Int) : View.OnClickListener {
    /**
     * Any type other than 0 opens the privacy policy, not only 1.
     */
    override fun onClick(v: View) = if (type == 0) activity.finish() else activity.openPrivacyPolicy()
}

class TermsClick(private val activity: ChristmasPromotionActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) = activity.openTermsOfService()
}

class WeeklyPlanClick(private val activity: ChristmasPromotionActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) = activity.selectPlan(SubscriptionPlan.WEEKLY)
}

class MonthlyPlanClick(private val activity: ChristmasPromotionActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) = activity.selectPlan(SubscriptionPlan.MONTHLY)
}

class YearlyPlanClick(private val activity: ChristmasPromotionActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) = activity.selectPlan(SubscriptionPlan.YEARLY)
}

class SubscribeClick(private val activity: ChristmasPromotionActivity, private val type: Int) : View.OnClickListener {
    /**
     * selectedPlan is read at click time, not when the listener is made, so the plan chosen last
     * through selectPlan is the one bought.
     */
    override fun onClick(v: View) = activity.purchase(activity.selectedPlan)
}

/** Halloween page: opens the privacy policy. */
class PromotionClickListener(private val activity: HalloweenPromotionActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) = activity.openPrivacyPolicy()
}

/** Halloween page: buys remove-ads. */
class StoreClickListener(private val activity: HalloweenPromotionActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) = activity.purchaseRemoveAds()
}

/** 11: the Halloween page buys its selected plan; 13: the module detail's subscriber buys all at half price. */
class SubscribeClickListener(private val activity: Context, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Only 11 goes to the Halloween page; every other type is handed to BuyClickListener with
        // the same type, and the context must then be a ModuleDetailActivity or the cast throws
        // ClassCastException.
        if (type == 11) {
            val page = activity as HalloweenPromotionActivity
            page.purchase(page.selectedPlan)
        } else {
            BuyClickListener(activity as ModuleDetailActivity, type).onClick(v)
        }
    }
}

/** Pulses the page title. */
class TitleAnimationRunnable(private val activity: BaseStoreActivity, private val type: Int) : Runnable {
    override fun run() {
        // Returns without animating if the screen's layout has no view with this id.
        val title = activity.findViewById<View>(R.id.tv_top_title) ?: return
        for (property in arrayOf("scaleX", "scaleY")) {
            // Two animators, one per axis, run in step: each goes 1 to 1.05 and back to 1 over
            // 1200 ms, so the title grows by 5% and shrinks again every 1.2 s and repeats without
            // end.
            ObjectAnimator.ofFloat(title, property, 1f, 1.05f, 1f).apply {
                duration = 1200
                repeatCount = ValueAnimator.INFINITE
            }.start()
        }
    }
}

/** Event store: 0 goes back, 1 buys unlimited props. */
class BackButtonClickListener(private val activity: EventStoreActivity, private val type: Int) : View.OnClickListener {
    /**
     * Type 0 goes back; any other type buys the unlimited props product as a one-time "inapp"
     * item.
     */
    override fun onClick(v: View) = if (type == 0) activity.onBackPressed()
    else activity.purchaseSku("9.99_unlimitedcardprops", "inapp", UnlockAllPropsCallback(activity))
}

/** Event store: 0 selects the weekly plan, 1 subscribes to the selected plan. */
class WeeklyClickListener(private val activity: EventStoreActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (type == 0) {
            // The subscribe branch below buys whatever sku is stored here, so selecting a plan
            // must set lastSku as well as the view state.
            activity.lastSku = "6.99_weekly_subscribe"
            activity.weeklyView.isSelected = true
            activity.setWeeklySelected(true)
        } else if (activity.lastSku.isNotEmpty()) {
            activity.purchaseSku(activity.lastSku, "subs", UnlimitedUnlockListener(activity))
        }
    }
}

/** Event store: 0 selects the monthly plan, 1 opens the terms. */
class MonthlyClickListener(private val activity: EventStoreActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (type == 0) {
            // The same sku string as SubscriptionPlan.MONTHLY_DISCOUNT; the subscribe button in
            // WeeklyClickListener buys whichever of the weekly or monthly sku was stored last.
            activity.lastSku = "9.99usd_month_discount"
            activity.monthlyView.isSelected = true
            activity.setMonthlySelected(true)
        } else {
            activity.openTermsOfService()
        }
    }
}

/** Event store: 0 opens the privacy policy, 1 buys 50 hints. */
class PolicyClickListener(private val activity: EventStoreActivity, private val type: Int) : View.OnClickListener {
    /**
     * Any non-zero type buys 50 hints as an "inapp" item and passes no callback.
     */
    override fun onClick(v: View) = if (type == 0) activity.openPrivacyPolicy()
    else activity.purchaseSku("3.99_50hints", "inapp", null)
}

class Props2000ClickListener(private val activity: EventStoreActivity, private val type: Int) : View.OnClickListener {
    /**
     * Each props pack passes its own refresh callback; the pack size appears only inside the sku
     * string.
     */
    override fun onClick(v: View) = activity.purchaseSku("0.99_2000cardprops", "inapp", FirstRefreshCallback(activity))
}

class Props5000ClickListener(private val activity: EventStoreActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) = activity.purchaseSku("1.99_5000cardprops", "inapp", SecondRefreshCallback(activity))
}

class Props50000ClickListener(private val activity: EventStoreActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) = activity.purchaseSku("6.99_50000cardprops", "inapp", ThirdRefreshCallback(activity))
}

/** Event store: refreshes the props count and locks when their prefs change. */
class PrefsChangeListener(private val activity: EventStoreActivity, private val type: Int) :
    SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {
        // Only these two keys cause a refresh; a null key matches neither of them, so it refreshes
        // nothing.
        if (key == "prefEventsPropsCount" || key == "prefIsUnlimitedPropsCount") {
            activity.setPropsCount()
            activity.updateLockStates()
        }
    }
}

/** The store variant under test, from remote config "store_variant". */
object AppVariant {
    /**
     * The value is fetched again on every call, so a config update is seen at the next check; the
     * empty default matches none of the three variants below.
     */
    private fun variant() = com.norsalix.art.utils.FirebaseRemoteConfigManager.instance().getString("store_variant", "")

    @JvmStatic
    fun isDiscountVariant() = variant() == "discount"

    @JvmStatic
    fun isDiscountTestVariant() = variant() == "discount_test"

    @JvmStatic
    fun isWeeklyPriceVariant() = variant() == "weekly_price"
}

/** The gallery category the test store shows (all tasks); null lets the theme pick it. */
object StoreGalleryConfig {
    @JvmField
    var categoryKey: String? = "all"
}
