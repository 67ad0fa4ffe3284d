/*
 * Builds an event store screen with weekly and monthly subscription tiles, six one-time purchase
 * views for props and hints, and a props counter. Subscription prices come in through the price
 * listener handed to the base class, while one-time prices come from BillingViewModel.skuDetails.
 * Lock state and the counter are read from the "misc_prefs" preferences, which purchase callbacks
 * elsewhere update. initViews must run before setPropsCount, updateLockStates or either selection
 * method, because they use the lateinit billingViewModel, weeklyView and monthlyView that it
 * assigns.
 */
package com.norsalix.art.activity

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.ixvonix.lib.BackButtonClickListener
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.LegacyPrefs
import com.ixvonix.lib.MonthlyClickListener
import com.ixvonix.lib.PolicyClickListener
import com.ixvonix.lib.PrefUtils
import com.ixvonix.lib.PrefsChangeListener
import com.ixvonix.lib.Props2000ClickListener
import com.ixvonix.lib.Props50000ClickListener
import com.ixvonix.lib.Props5000ClickListener
import com.ixvonix.lib.PriceInfo
import com.ixvonix.lib.WeeklyClickListener
import com.norsalix.art.view.EventStorePropsView
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EventStoreActivity : BaseStoreActivity() {
    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }

    /**
     * Assigned in initViews, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var billingViewModel: BillingViewModel

    lateinit var weeklyView: View
    /**
     * The tile parts are nullable because findViewById may find nothing, and every use goes
     * through a safe call, so a missing part is skipped instead of crashing.
     */
    var weeklySelectedContainer: View? = null
    var weeklyNormalContainer: View? = null
    var weeklyNormalPrice: AppCompatTextView? = null
    var weeklySelectedPrice: AppCompatTextView? = null

    lateinit var monthlyView: View
    var monthlySelectedContainer: View? = null
    var monthlyNormalContainer: View? = null
    var monthlyNormalPrice: AppCompatTextView? = null
    var monthlySelectedPrice: AppCompatTextView? = null

    // props
    var props2000View: EventStorePropsView? = null
    var props5000View: EventStorePropsView? = null
    var props50000View: EventStorePropsView? = null
    var propsUnlimitedView: EventStorePropsView? = null
    var hints50View: EventStorePropsView? = null
    var hintUnlimitedView: EventStorePropsView? = null
    var subscribeButton: AppCompatTextView? = null
    var propsCountText: AppCompatTextView? = null

    var lastSku = ""

    // SKU 价格加载后，更新周订阅和月订阅的价格
    val priceUpdateListener = object : PriceListener() {
        // Only two exact keys are matched, and any other SKU in the map is ignored. Both the
        // normal and the selected price text get the same string, so switching a tile's look
        // always shows its price.
        override fun onPricesLoaded(data: HashMap<String, PriceInfo>) {
            data.forEach {
                if (it.key == "6.99_weekly_subscribe") { // 对应的是周订阅
                    weeklyNormalPrice?.text = it.value.price
                    weeklySelectedPrice?.text = it.value.price
                } else if (it.key == "9.99usd_month_discount") { // 对应的是月订阅
                    monthlyNormalPrice?.text = it.value.price
                    monthlySelectedPrice?.text = it.value.price
                }
            }
        }
    }

    override fun getPriceListener(): PriceListener = priceUpdateListener

    /**
     * The same instance is registered in onCreate and unregistered in onDestroy. Android keeps
     * these listeners only weakly, so this field is what keeps it alive between the two calls.
     */
    val sharedPrefsListener = PrefsChangeListener(this, 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            .registerOnSharedPreferenceChangeListener(sharedPrefsListener)
    }
    override fun onDestroy() {
        super.onDestroy()
        applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            .unregisterOnSharedPreferenceChangeListener(sharedPrefsListener)
    }

    override fun initViews() {
        setContentView(com.board.free.number.match.puzzle.game.emoji.match.R.layout.activity_event_store)
        billingViewModel =
            ViewModelProvider(this).get(BillingViewModel::class.java)
        // Below API 26 the promotion flag goes through LegacyPrefs. Otherwise it goes to
        // "misc_prefs" with apply(). Either way it is set each time the views are built.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LegacyPrefs.putBoolean("prefHalloweenPromotionShownWhenLaunchApp", true)
        } else applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).edit()
            .putBoolean("prefHalloweenPromotionShownWhenLaunchApp", true).apply()
        weeklyView = findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.view_subscribe_weekly)
        weeklyNormalContainer = weeklyView.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.cl_week_normal)
        weeklySelectedContainer = weeklyView.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.cl_week_selected)
        // Both tiles use the same child ids, so each lookup starts from its own tile view.
        // Searching from the activity root would return the same text for both tiles.
        weeklyNormalPrice = weeklyView.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.tv_price_normal)
        weeklySelectedPrice = weeklyView.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.tv_price_selected)

        monthlyView = findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.view_subscribe_monthly)
        monthlyNormalContainer = monthlyView.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.cl_month_normal)
        monthlySelectedContainer = monthlyView.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.cl_month_selected)
        monthlyNormalPrice = monthlyView.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.tv_price_normal)
        monthlySelectedPrice = monthlyView.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.tv_price_selected)

        props2000View = findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.tv_props_2000)
        props5000View = findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.tv_props_5000)
        props50000View = findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.tv_props_50000)
        propsUnlimitedView = findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.tv_props_unlimited)
        hints50View = findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.tv_hints_50)
        hintUnlimitedView = findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.tv_hint_unlimited)
        propsCountText = findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.tv_props_count)
        subscribeButton = findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.tv_subscribe)

        // Each emission maps SKU ids to purchase views, and unknown ids resolve to null and are
        // skipped. For example, "3.99_50hints" sets the price on hints50View.
        billingViewModel.skuDetails.observe(this@EventStoreActivity) { map ->
            for (entry in map) {
                val propsView = when (entry.key) {
                    "0.99_2000cardprops" -> props2000View
                    "1.99_5000cardprops" -> props5000View
                    "6.99_50000cardprops" -> props50000View
                    "9.99_unlimitedcardprops" -> propsUnlimitedView
                    "3.99_50hints" -> hints50View
                    "29.99usd_unlimitedhints" -> hintUnlimitedView
                    else -> null
                }
                propsView?.setPrice(entry.value.price)
            }
        }
        // This runs after the views are found, because the coroutine writes to propsCountText.
        setPropsCount()
        findViewById<AppCompatImageView>(com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_back).setOnClickListener(
            BackButtonClickListener(this, 0))
        weeklyView.setOnClickListener(WeeklyClickListener(this, 0))
        monthlyView.setOnClickListener(MonthlyClickListener(this, 0))
        props2000View?.setOnClickListener(Props2000ClickListener(this, 5))
        props5000View?.setOnClickListener(Props5000ClickListener(this, 9))
        props50000View?.setOnClickListener(Props50000ClickListener(this, 14))
        propsUnlimitedView?.setOnClickListener(BackButtonClickListener(this, 1))
        hints50View?.setOnClickListener(PolicyClickListener(this, 1))
        // The result is posted to Dispatchers.Main in the view model's scope, so setLock runs on
        // the main thread and is cancelled if the view model is cleared.
        bindPurchaseView(hintUnlimitedView, "29.99usd_unlimitedhints", "inapp") { isUnlocked ->
            billingViewModel.viewModelScope.launch(Dispatchers.Main) {
                hintUnlimitedView?.setLock(isUnlocked)
            }
        }
        subscribeButton?.setOnClickListener(WeeklyClickListener(this, 1))
        // Only a value of exactly true refreshes the locks. False or null leaves them as they are
        // and does not relock anything.
        billingViewModel.subscriptionState.observe(this@EventStoreActivity) { isSubscribed ->
            billingViewModel.viewModelScope.launch(Dispatchers.Main) {
                if (isSubscribed == true) {
                    updateLockStates()
                }
            }
        }
        // The locks are set once from the stored flag, so they are right before any subscription
        // emission arrives.
        updateLockStates()

        findViewById<AppCompatTextView>(com.board.free.number.match.puzzle.game.emoji.match.R.id.tv_terms_of_service)
            .setOnClickListener(MonthlyClickListener(this, 1))
        findViewById<AppCompatTextView>(com.board.free.number.match.puzzle.game.emoji.match.R.id.tv_privacy_policy)
            .setOnClickListener(PolicyClickListener(this, 0))
        // Fires monthlyView's click listener as a tap would. It stays last so that every listener
        // and view reference is already in place.
        monthlyView.performClick()
    }
    /**
     * Reads "prefIsUnlimitedPropsCount", which defaults to false, and applies that one value to
     * the four prop views; the two hint views are not touched. The read is synchronous, and
     * callers run this on the main thread because it changes views.
     */
    fun updateLockStates() {
        val lock = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            .getBoolean("prefIsUnlimitedPropsCount", false)
        props2000View?.setLock(lock)
        props5000View?.setLock(lock)
        props50000View?.setLock(lock)
        propsUnlimitedView?.setLock(lock)
    }
    /**
     * A stored unlimited flag shows "∞". Otherwise it shows "prefEventsPropsCount", which defaults
     * to 0, so a count of 1500 displays "1500". The coroutine runs in the view model's scope, not
     * the activity's.
     */
    fun setPropsCount() {
        // 在后台读取道具数量，再切回主线程更新显示
        billingViewModel.viewModelScope.launch(Dispatchers.IO) {
            if (PrefUtils.getBoolean(this@EventStoreActivity, "prefIsUnlimitedPropsCount", false)) {
                withContext(Dispatchers.Main) {
                    propsCountText?.text = "∞"
                }
            } else {
                val count = PrefUtils.getInt(this@EventStoreActivity, 0, "prefEventsPropsCount")
                withContext(Dispatchers.Main) {
                    propsCountText!!.text = count.toString()
                }
            }
        }
    }

    /**
     * Selecting monthly also puts weekly into its normal look. The cross call always passes false,
     * which takes only the else branch, so the two methods never recurse. For example,
     * setMonthlySelected(true) leaves the monthly selected container and the weekly normal
     * container visible.
     */
    fun setMonthlySelected(isSelected: Boolean) {
        if (isSelected) {
            monthlySelectedContainer?.visibility = View.VISIBLE
            monthlyNormalContainer?.visibility = View.GONE
            weeklyView.isSelected = false
            setWeeklySelected(false)
        } else {
            monthlySelectedContainer?.visibility = View.GONE
            monthlyNormalContainer?.visibility = View.VISIBLE
        }
    }

    /**
     * This mirrors setMonthlySelected with the roles swapped, so at most one tile shows its
     * selected container.
     */
    fun setWeeklySelected(isSelected: Boolean) {
        if(isSelected) {
            weeklySelectedContainer?.visibility = View.VISIBLE
            weeklyNormalContainer?.visibility = View.GONE
            monthlyView.isSelected = false
            setMonthlySelected(false)
        } else {
            weeklySelectedContainer?.visibility = View.GONE
            weeklyNormalContainer?.visibility = View.VISIBLE
        }
    }

    /**
     * Each touch event is reported to DetectTouchUtils before normal dispatch, and the result of
     * super is returned, so touch handling is unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        DetectTouchUtils.activityOnTouch("bolts",ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Billing response codes are ignored on this screen.
     */
    override fun onStateChanged(billingResponseCode: Int) {
    }

    /**
     * The base class gets an empty page name and a null source here.
     */
    override fun getPageName(): String = ""

    override fun getFromSource(): String? = null
}
