package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.BillingClient
import com.ixvonix.lib.AnalyticsHolder
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.NativeAdManager
import com.ixvonix.lib.PriceInfo
import com.ixvonix.lib.ProductIds
import com.ixvonix.lib.PurchaseManager
import com.ixvonix.lib.RewardViewModel
import com.ixvonix.lib.RewardViewModelFactory
import com.ixvonix.lib.SkuDetailsUtil
import com.ixvonix.lib.SubscriptionPlan
import com.norsalix.art.ad.AdManager
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

/**
 * Base of the store and promotion screens: builds the views (initViews), hands the billing prices
 * to the screen's price listener, runs purchase flows with the loading state, and tracks the
 * page's buttons under its page name.
 */
abstract class BaseStoreActivity : BaseActivity() {

    /** Receives the prices by sku once the billing service has them. */
    abstract class PriceListener {
        abstract fun onPricesLoaded(map: HashMap<String, PriceInfo>)
    }

    private val billing by lazy { ViewModelProvider(this).get(BillingViewModel::class.java) }

    /** The store variant with the gallery layout, from remote config "store_test_enable". */
    var isTestStore = FirebaseRemoteConfigManager.getInstance().isTestStoreEnabled()

    /** Whether the yearly discount test runs; only the discount-test variant asks. */
    val yearlyDiscountTestEnabled: Boolean = false

    abstract fun initViews()

    open fun getPageName(): String = ""

    /** Where the page was opened from, for tracking. */
    open fun getFromSource(): String? = null

    open fun getPriceListener(): PriceListener? = null

    open fun onPageIndexChanged(index: Int) {}

    open fun showLoading() {}

    open fun hideLoading() {}

    /** Shows the hints a purchase has just given. */
    open fun showHintAnimation(count: Int) {}

    /** Called with the billing response code after each purchase flow. */
    open fun onStateChanged(billingResponseCode: Int) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        billing.skuDetails.observe(this) { map -> getPriceListener()?.onPricesLoaded(HashMap(map)) }
        track("show")
    }

    /** Runs the purchase flow for a sku; the callback hears whether it ended bought. */
    fun purchaseSku(sku: String, skuType: String, callback: ((Boolean) -> Unit)?) {
        showLoading()
        val code = billing.launchPurchase(this, sku, skuType)
        hideLoading()
        onStateChanged(code)
        val bought = code == BillingClient.OK
        if (bought && SkuDetailsUtil.hintCount(sku) > 0) {
            showHintAnimation(SkuDetailsUtil.hintCount(sku))
        } else if (!bought) {
            trackBillingFailed()
        }
        callback?.invoke(bought)
    }

    fun purchase(plan: SubscriptionPlan) = purchaseSku(plan.sku, "subs", null)

    fun purchaseRemoveAds() = purchaseSku(ProductIds.removeAdsProductId(), "inapp", null)

    /** A tap on the view buys the sku; on a view without a sku it shows a rewarded ad for one hint. */
    fun bindPurchaseView(view: View?, sku: String?, skuType: String?, callback: ((Boolean) -> Unit)?) {
        if (view != null && sku != null && skuType != null) {
            view.setOnClickListener { purchaseSku(sku, skuType, callback) }
        } else view?.setOnClickListener {
            AdManager.showRewarded(this, getPageName(), null, object : NativeAdManager.AdListener {
                override fun onRewarded(amount: Int, type: String) {
                    ViewModelProvider(this@BaseStoreActivity, RewardViewModelFactory(application))
                        .get(RewardViewModel::class.java).addReward(1)
                    showHintAnimation(1)
                    callback?.invoke(true)
                }
            })
        }
    }

    fun openUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun openPrivacyPolicy() = openUrl(PRIVACY_URL)

    fun openTermsOfService() = openUrl(TERMS_URL)

    /** Counts down to the end of the day in the page's tv_countdown, when it has one. */
    fun startCountdown() {
        val view = findViewById<TextView>(resources.getIdentifier("tv_countdown", "id", packageName)) ?: return
        val end = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 23); set(Calendar.MINUTE, 59); set(Calendar.SECOND, 59)
        }.timeInMillis
        object : CountDownTimer(end - System.currentTimeMillis(), 1000) {
            override fun onTick(left: Long) {
                val s = left / 1000
                view.text = String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
            }

            override fun onFinish() {}
        }.start()
    }

    private fun track(action: String) {
        AnalyticsHolder.logEvent("${getPageName()}_$action")
    }

    fun trackBillingFailed() = track("billing_failed")

    fun trackCloseButtonAction() = track("close_onClick")

    fun trackTermsOfServiceButtonAction() {
        track("terms_onClick")
        openTermsOfService()
    }

    fun trackPrivacyPolicy() {
        track("privacy_onClick")
        openPrivacyPolicy()
    }

    companion object {
        const val TERMS_URL = "https://docs.example/coloring_kids_terms.html"
        const val PRIVACY_URL = "https://docs.example/coloring_kids_privacy.html"

        /** Opens the event store instead of the promotions when set. */
        @JvmField
        var eventStoreEnabled = false

        /** The price after the currency code with two decimals; empty without a currency code. */
        @JvmStatic
        fun formatPrice(currencyCode: String?, price: Float): String =
            if (currencyCode.isNullOrEmpty()) "" else String.format("%s%.2f", currencyCode, price)

        /** The yearly plan's price before discount: a year of the weekly plan at billing's price. */
        @JvmStatic
        fun getYearlyOriginalPrice(context: Context, currencyCode: String?): String =
            formatPrice(currencyCode, (PurchaseManager.prices()[SubscriptionPlan.WEEKLY.sku]?.priceAmountMicros ?: 0L) / 1000000f * 52)
    }

    object StoreHelper {
        @JvmStatic
        fun createStoreIntent(context: Context, immediateResult: Boolean): Intent =
            Intent(context, EventStoreActivity::class.java).putExtra("immediate_result", immediateResult)
    }
}
