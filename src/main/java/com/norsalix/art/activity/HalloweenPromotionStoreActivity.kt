/*
 * Runs a promotion store screen that sells subscriptions, hint packs and ad removal, switching its
 * layout, yearly card and texts by the test-store flag, theme flags and whether the Halloween
 * purchase interval is active. initViews inflates one of two layouts, binds each plan card's views
 * by looking up shared child ids inside that card, and ends by selecting the default yearly plan,
 * so selectedPlan is set before any subscribe click. The price listener later fills those cached
 * views from a map keyed by product id, so it relies on initViews having run first. Tapping a card
 * goes through updatePlan, which swaps normal and selected states and records the plan that the
 * subscribe button then purchases.
 */
package com.norsalix.art.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Paint
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider

import com.board.free.number.match.puzzle.game.emoji.match.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.ixvonix.lib.AnalyticsHolder
import com.ixvonix.lib.RemoveAdsViewModel
import com.ixvonix.lib.DeviceUtils
import com.ixvonix.lib.DimenUtils
import com.ixvonix.lib.FeatureFlags
import com.ixvonix.lib.FontCache
import com.ixvonix.lib.GalleryViewModel
import com.ixvonix.lib.GalleryViewModelFactory
import com.ixvonix.lib.LoadingPresenter
import com.ixvonix.lib.PrefUtils
import com.ixvonix.lib.PriceInfo
import com.ixvonix.lib.ProductIds
import com.ixvonix.lib.StoreGalleryConfig
import com.ixvonix.lib.StorePreviewAdapter
import com.ixvonix.lib.SubscriptionPlan
import com.norsalix.art.PaintingApplication
import com.norsalix.art.model.HalloweenActivityInterval
import com.norsalix.art.view.AutoScrollRecyclerView
import com.norsalix.art.view.GalleryRecyclerView
import com.norsalix.art.view.HalloweenPromotionStoreHintsPlanView
import com.norsalix.art.view.PromotionRemoveAdsView
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

import java.util.Calendar
import java.util.Date
import java.util.HashMap

/**
 * Views held as nullable vars may be absent from the inflated layout and are only touched through
 * safe calls; lateinit views are dereferenced directly, so they must exist in whichever layout
 * initViews inflates.
 */
class HalloweenPromotionStoreActivity : BaseStoreActivity() {
    private lateinit var monthlyPlan: View
    /**
     * The Halloween yearly card is optional; updatePlanVisibility shows either it or the regular
     * yearly card, never both.
     */
    private var halloweenYearlyPlan: View? = null
    /**
     * Written only by planUpdateFinish and read by onSubscribeClick; initViews selects a default
     * plan, so this is assigned before the subscribe button can be tapped.
     */
    private lateinit var selectedPlan: SubscriptionPlan
    private var weeklyPlanNormal: View? = null
    private var weeklyPlanSelected: View? = null
    private var tvWeeklyPlanPriceNormal: AppCompatTextView? = null
    private var tvWeeklyPlanPriceSelected: AppCompatTextView? = null
    private var yearlyPlanNormal: View? = null
    private var yearlyPlanSelected: View? = null
    private var tvYearlyPlanPriceNormal: AppCompatTextView? = null
    private var tvYearlyPlanPriceSelected: AppCompatTextView? = null
    private var tvYearlyPlanOriginalPriceNormal: AppCompatTextView? = null
    private var tvYearlyPlanOriginalPriceSelected: AppCompatTextView? = null

    private var halloweenYearlyPlanNormal: View? = null
    private var halloweenYearlyPlanSelected: View? = null
    private var tvHalloweenYearlyPlanPriceNormal: AppCompatTextView? = null
    private var tvHalloweenYearlyPlanPriceSelected: AppCompatTextView? = null
    private var tvYearlyPlanDayPriceNormal: AppCompatTextView? = null
    private var tvYearlyPlanDayPriceSelected: AppCompatTextView? = null
    private var tvHalloweenYearlyPlanOriginalPriceNormal: AppCompatTextView? = null
    private var tvHalloweenYearlyPlanOriginalPriceSelected: AppCompatTextView? = null

    private lateinit var monthlyPlanNormal: View
    private lateinit var monthlyPlanSelected: View
    private lateinit var tvMonthlyPlanPriceNormal: AppCompatTextView
    private lateinit var tvMonthlyPlanPriceSelected: AppCompatTextView
    private var tvMonthlyPlanDayPriceNormal: AppCompatTextView? = null
    private var tvMonthlyPlanDayPriceSelected: AppCompatTextView? = null
    private var tvMonthlyPlanOriginalPriceNormal: AppCompatTextView? = null
    private var tvMonthlyPlanOriginalPriceSelected: AppCompatTextView? = null

    private lateinit var subscribeBtn: ShimmerFrameLayout
    /**
     * Holds the two endless pulse animators made by startSubscribeAnimation; it stays empty for
     * themes without the pulse, so the cancel loop in onDestroy then does nothing.
     */
    private val subscribeAnimators = ArrayList<ObjectAnimator>()
    private var tvSubscribeButtonText: AppCompatTextView? = null
    private var weeklyPlanContent: View? = null
    private var monthlyPlanContent: View? = null
    private var yearlyPlanContent: View? = null
    private var tvSubscribeDescription: AppCompatTextView? = null
    private var tvRenewalDescription: AppCompatTextView? = null

    private var mHintsPlan12: HalloweenPromotionStoreHintsPlanView? = null
    /**
     * The 50-hint row and its price text are lateinit, so the 50-hint price entry in the listener
     * needs initViews to have bound them first.
     */
    private lateinit var mHintsPlan50: HalloweenPromotionStoreHintsPlanView
    private lateinit var mHintsPlanUnlimited: HalloweenPromotionStoreHintsPlanView
    private var mHintsPlan12Price: AppCompatTextView? = null
    private lateinit var mHintsPlan50Price: AppCompatTextView
    private lateinit var mHintsPlanUnlimitedPrice: AppCompatTextView
    private var tvUnlimitedHintsOriginalPrice: AppCompatTextView? = null
    private var ivUnlimitedHintsSale: AppCompatImageView? = null
    private var mHintsPlanAd: HalloweenPromotionStoreHintsPlanView? = null

    private lateinit var ivCloseBtn: AppCompatImageView


    private var removeAdView: PromotionRemoveAdsView? = null
    private var mHintsPlanRemoveAd: HalloweenPromotionStoreHintsPlanView? = null
    private var mHintsPlanRemoveAdPrice: AppCompatTextView? = null
    /**
     * Overlay shown by showLoading and hidden by hideLoading; it consumes every touch while
     * visible.
     */
    private lateinit var loadView: View

    private lateinit var hintImage: ImageView
    private lateinit var hintAnimation: RelativeLayout
    private lateinit var tvHintCount: AppCompatTextView

    private lateinit var tvTopTitle: AppCompatTextView
    private var tvTopTitleShadow: AppCompatTextView? = null
    private var tvDate: AppCompatTextView? = null

    private var weeklyPlan: View? = null
    private var yearlyPlan: View? = null


    /**
     * Attached and shown in showLoading, dismissed in hideLoading.
     */
    private var loader = LoadingPresenter()

    /**
     * Evaluated once when the activity object is constructed, so the yearly card choice, the plan
     * highlighting and the subscribe description stay consistent for the life of this screen; a
     * few branches below query the interval again instead of reading this value.
     */
    private val isHalloweenIAP = HalloweenActivityInterval.isInHalloweenIAPInterval()

    /**
     * The provider runs only on first access, so the flags it reads are sampled once and every
     * showSubscribeText call returns the same string resource id.
     */
    private val subscribeTextRes by lazy(SubscribeTextProvider.instance)
    /**
     * Each map entry is matched by product id and handled on its own; ids not listed fall through
     * and change nothing. Entries write only to views bound in initViews, and the lateinit ones,
     * such as the monthly and 50-hint price texts, must already be assigned when prices arrive.
     */
    private val priceListener = object : BaseStoreActivity.PriceListener() {
        override fun onPricesLoaded(map: HashMap<String, PriceInfo>) {
            for ((key, productDetails) in map) {
                when (key) {
                    "5.99usd_50hints" -> mHintsPlan50Price.text = productDetails.price
                    "4.99usd_week" -> {
                        // The weekly price is written to both the normal and the selected state of
                        // the card, so the text is right whichever state updatePlan shows.
                        tvWeeklyPlanPriceNormal?.text = productDetails.price
                        tvWeeklyPlanPriceSelected?.text = productDetails.price
                    }
                    "4.99usd_week_discount" -> if (isTestStore) {
                        // Micros are divided by one million, so 4990000 becomes 4.99; a missing
                        // amount gives 0, which skips the truncation below and is formatted as a
                        // zero price.
                        var price = productDetails.priceAmountMicros?.let { it / 1000000f } ?: 0f
                        // cut the price down to two decimals
                        if (price > 0.1) {
                            // Truncates instead of rounding: 2.4975 times 100 is 249.75, cut to
                            // 249, then divided back to 2.49. Amounts of 0.1 or less keep all
                            // their float digits.
                            price = (price * 100).toInt() / 100f
                        }
                        val priceText = formatPrice(this@HalloweenPromotionStoreActivity, productDetails.priceCurrencyCode ?: "", price)
                        tvWeeklyPlanPriceNormal?.text = priceText
                        tvWeeklyPlanPriceSelected?.text = priceText
                    }
                    "9.99usd_month_discount" -> if (isTestStore) {
                        // Unless the full price flag is on, the monthly amount is shown as a
                        // weekly figure by dividing by 4: 9990000 micros gives 2.4975, truncated
                        // to 2.49, and formatPrice then appends the weekly suffix.
                        var price = if (FeatureFlags.showFullPrice) {
                            productDetails.priceAmountMicros?.let { it / 1000000f } ?: 0f
                        } else {
                            productDetails.priceAmountMicros?.let { it / 1000000f / 4f } ?: 0f
                        }
                        if (price > 0.1) {
                            price = (price * 100).toInt() / 100f
                        }
                        val priceText = formatPrice(this@HalloweenPromotionStoreActivity, productDetails.priceCurrencyCode ?: "", price)
                        tvMonthlyPlanPriceNormal.text = priceText
                        tvMonthlyPlanPriceSelected.text = priceText
                        // The per-day line appears only when an amount exists; it divides by 30
                        // and rounds to two places with %.2f, so 9990000 micros gives 0.33, joined
                        // directly to the bare currency code.
                        if (productDetails.priceAmountMicros != null) {
                            tvMonthlyPlanDayPriceNormal?.visibility = View.VISIBLE
                            tvMonthlyPlanDayPriceSelected?.visibility = View.VISIBLE
                            val dayPrice = String.format("%.2f", productDetails.priceAmountMicros!! / 1000000.0 / 30.0)
                            tvMonthlyPlanDayPriceNormal?.text = resources.getString(R.string.one_day, productDetails.priceCurrencyCode + dayPrice)
                            tvMonthlyPlanDayPriceSelected?.text = resources.getString(R.string.one_day, productDetails.priceCurrencyCode + dayPrice)
                        } else {
                            tvMonthlyPlanDayPriceNormal?.visibility = View.GONE
                            tvMonthlyPlanDayPriceSelected?.visibility = View.GONE
                        }
                    } else {
                        // Outside the test store the store-formatted monthly price is shown
                        // unchanged, with no weekly split and no daily line.
                        tvMonthlyPlanPriceNormal.text = productDetails.price
                        tvMonthlyPlanPriceSelected.text = productDetails.price
                    }
                    "6.99_remove_ads" -> if (isTestStore) {
                        mHintsPlanRemoveAdPrice?.text = productDetails.price
                    } else if (FeatureFlags.isRedTheme()) {
                        if (HalloweenActivityInterval.isInHalloweenIAPInterval()) {
                            removeAdView?.setOriginalPrice(productDetails.price)
                        } else {
                            removeAdView?.setPrice(productDetails.price)
                        }
                    }
                    "89.99usd_year" -> {
                        // The regular yearly price plus the yearly suffix goes into the
                        // strike-through original-price fields of both the regular and the
                        // Halloween yearly cards, so whichever card is visible shows it.
                        val priceText = String.format("%s%s", productDetails.price, getString(R.string.yearly))
                        tvYearlyPlanOriginalPriceNormal?.text = priceText
                        tvYearlyPlanOriginalPriceSelected?.text = priceText
                        tvHalloweenYearlyPlanOriginalPriceNormal?.text = priceText
                        tvHalloweenYearlyPlanOriginalPriceSelected?.text = priceText
                    }
                    "59.99usd_year_discount" -> if (isTestStore) {
                        // Unless the full price flag is on, the yearly amount is shown as a weekly
                        // figure by dividing by 52: 59990000 micros gives about 1.1537, truncated
                        // to 1.15.
                        var price = if (FeatureFlags.showFullPrice) {
                            productDetails.priceAmountMicros?.let { it / 1000000f } ?: 0f
                        } else {
                            productDetails.priceAmountMicros?.let { it / 1000000f / 52f } ?: 0f
                        }
                        if (price > 0.1) {
                            price = (price * 100).toInt() / 100f
                        }
                        val priceText = formatPrice(this@HalloweenPromotionStoreActivity, productDetails.priceCurrencyCode ?: "", price)
                        tvYearlyPlanPriceNormal?.text = priceText
                        tvYearlyPlanPriceSelected?.text = priceText
                        // The description uses the full yearly amount, not the weekly split: the
                        // currency code, the Float amount's default text and the yearly suffix,
                        // e.g. the code followed by 59.99 and the suffix.
                        val yearlyText = String.format("%s%s%s", productDetails.priceCurrencyCode,
                                productDetails.priceAmountMicros?.let { it / 1000000f }, getString(R.string.yearly))
                        tvSubscribeDescription?.text = getString(showSubscribeText(), yearlyText)
                        if (productDetails.priceAmountMicros != null) {
                            tvYearlyPlanDayPriceNormal?.visibility = View.VISIBLE
                            tvYearlyPlanDayPriceSelected?.visibility = View.VISIBLE
                            // The daily figure divides the full amount by 365: 59.99 gives about
                            // 0.1644, printed as 0.16.
                            val dayPrice = String.format("%.2f", productDetails.priceAmountMicros!! / 1000000.0 / 365.0)
                            tvYearlyPlanDayPriceNormal?.text = resources.getString(R.string.one_day, productDetails.priceCurrencyCode + dayPrice)
                            tvYearlyPlanDayPriceSelected?.text = resources.getString(R.string.one_day, productDetails.priceCurrencyCode + dayPrice)
                        } else {
                            tvYearlyPlanDayPriceNormal?.visibility = View.GONE
                            tvYearlyPlanDayPriceSelected?.visibility = View.GONE
                        }
                    } else {
                        // Outside the test store the formatted store price is shown unchanged; the
                        // description takes it only outside the Halloween interval, because during
                        // the interval the Halloween yearly entry below writes the description
                        // instead.
                        tvYearlyPlanPriceNormal?.text = productDetails.price
                        tvYearlyPlanPriceSelected?.text = productDetails.price
                        if (!isHalloweenIAP) {
                            tvSubscribeDescription?.text = getString(showSubscribeText(), productDetails.price)
                        }
                    }
                    "29.99usd_unlimitedhints" -> if (key == ProductIds.unlimitedHintsProductId()) {
                        mHintsPlanUnlimitedPrice.text = productDetails.price
                    }
                    "5.99usd_removeads" -> if (FeatureFlags.isRedTheme() && HalloweenActivityInterval.isInHalloweenIAPInterval()) {
                        removeAdView?.setPrice(productDetails.price)
                    }
                    "39.99usd_year_xmas" -> {
                        // The Halloween yearly price goes to both card states; the description
                        // switches to it only while isHalloweenIAP holds.
                        tvHalloweenYearlyPlanPriceNormal?.text = productDetails.price
                        tvHalloweenYearlyPlanPriceSelected?.text = productDetails.price
                        if (isHalloweenIAP) {
                            tvSubscribeDescription?.text = getString(showSubscribeText(), productDetails.price)
                        }
                    }
                    "1.99usd_12hints" -> mHintsPlan12Price?.text = productDetails.price
                    "12.99usd_month" -> {
                        // The regular monthly price plus the monthly suffix fills the monthly
                        // card's strike-through original-price fields.
                        val priceText = String.format("%s%s", productDetails.price, getString(R.string.monthly))
                        tvMonthlyPlanOriginalPriceNormal?.text = priceText
                        tvMonthlyPlanOriginalPriceSelected?.text = priceText
                    }
                    "4.99usd_unlimitedhint", "9.99usd_unlimitedhints", "6.99usd_unlimitedhints_xmas", "3.99usd_unlimitedhints" -> {
                        // Several unlimited-hint ids can be in the map, but only the one
                        // ProductIds currently picks writes the price, so the others cannot
                        // overwrite it whatever the iteration order.
                        if (key == ProductIds.unlimitedHintsProductId()) {
                            mHintsPlanUnlimitedPrice.text = productDetails.price
                            // USD prices show a fixed original price from resources. Other
                            // currencies derive it by multiplying the local amount by a
                            // per-product factor: with the 3.99 product and an amount of 40000000
                            // micros, 3 times 40.0 gives 120.0, while the single-hint id keeps a
                            // factor of 1. A missing amount counts as 0.
                            val originalPrice = if (productDetails.priceCurrencyCode == "USD") {
                                getString(R.string.promotion_store_unlimited_hints_original_price_USD)
                            } else {
                                val multiple = when (key) {
                                    "9.99usd_unlimitedhints" -> 3f
                                    "6.99usd_unlimitedhints_xmas" -> 4.29f
                                    "3.99usd_unlimitedhints" -> 3f
                                    else -> 1f
                                }
                                BaseStoreActivity.formatPrice(productDetails.priceCurrencyCode,
                                        multiple * ((productDetails.priceAmountMicros ?: 0L) / 1000000f))
                            }
                            tvUnlimitedHintsOriginalPrice?.text = originalPrice
                            // If the derived text is empty, the USD original-price string is shown
                            // instead.
                            if (TextUtils.isEmpty(originalPrice)) {
                                tvUnlimitedHintsOriginalPrice?.text = getString(R.string.promotion_store_unlimited_hints_original_price_USD)
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Joins the currency code and the Float's default text with no separator, so 2.49 becomes
         * the code followed by 2.49 and a whole amount such as 3 prints as 3.0. Unless the full
         * price flag is on, the weekly suffix is appended, matching the weekly split that the
         * callers apply to monthly and yearly amounts.
         */
        private fun formatPrice(act: HalloweenPromotionStoreActivity, curr: String, price: Float): String {
            return if (FeatureFlags.showFullPrice)
                String.format("%s%s", curr, price)
            else {
                String.format("%s%s%s", curr, price, act.getString(R.string.weekly))
            }
        }
    }

    override fun getPriceListener(): BaseStoreActivity.PriceListener? {
        // Returns the same listener object on every call, so the base class always feeds prices
        // into the views cached here.
        return priceListener
    }

    override fun getFromSource(): String? = null
    override fun getPageName(): String = "HintStore"

    override fun finish() {
        PaintingApplication.Companion
        super.finish()
    }

    /**
     * Undoes showLoading: hides the touch-blocking overlay and dismisses the loader.
     */
    override fun hideLoading() {
        loadView.visibility = View.GONE
        loader.dismiss()
    }

    /**
     * The close button also routes here, so both the close button and the system back action log
     * the close before finishing.
     */
    override fun onBackPressed() {
        trackCloseButtonAction()
        finish()
    }

    override fun onDestroy() {
        // The pulse repeats forever, so it ends with the screen.
        subscribeAnimators.forEach { it.cancel() }
        super.onDestroy()
    }


    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!DeviceUtils.isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        setContentView(if (isTestStore) R.layout.activity_halloween_promotion_store_test
                else R.layout.activity_halloween_promotion_store)
        ivCloseBtn = findViewById(R.id.iv_close_btn)
        ivCloseBtn.setOnClickListener(::onCloseClick)
        // Only the red theme outside the test store has the remove-ads view; its id is resolved by
        // name at runtime, and the observer it creates follows this activity's lifecycle.
        if (FeatureFlags.isRedTheme() && !isTestStore) {
            removeAdView = findViewById(resources.getIdentifier("remove_ad", "id", packageName))
            removeAdView?.setOnClickListener { onSinglePurchaseClick() }
            val consumableInAppViewModel = ViewModelProvider(this).get(RemoveAdsViewModel::class.java)
            removeAdView?.let {
                consumableInAppViewModel.removeAdsState.observe(this, it.createObserver(consumableInAppViewModel))
            }
        }
        // Test-store only: the description's HTML gets the theme's highlight color, then one
        // preview adapter is shared by the auto-scroll list and the optional gallery and is fed
        // paged data from a gallery view model.
        if (isTestStore) {
            val descriptionView = findViewById<TextView>(resources.getIdentifier("tv_unlock_and_unlimited_hints_description", "id", packageName))
            if (descriptionView != null) {
                var description = descriptionView.resources.getString(R.string.unlock_pics_and_unlimited_hints_description)
                // swap the default highlight color for the app's accent color
                val highlightColor = when {
                    FeatureFlags.isDeepOrangeTheme() -> "#D23210"
                    FeatureFlags.isRosePinkTheme() -> "#F63769"
                    FeatureFlags.isPinkTheme() -> "#FF568F"
                    FeatureFlags.isRedTheme() -> "#D13C3D"
                    FeatureFlags.isGoldTheme() -> "#FDC769"
                    FeatureFlags.isLightYellowTheme() -> "#FFEF7D"
                    FeatureFlags.isAquaTheme() -> "#60FFDF"
                    FeatureFlags.isPaleYellowTheme() -> "#FFEF7D"
                    FeatureFlags.isLightPinkTheme() -> "#FF97BE"
                    FeatureFlags.isPureRedTheme() -> "#FF0000"
                    FeatureFlags.isLemonTheme() -> "#FFF754"
                    FeatureFlags.isCreamTheme() -> "#FEE1A9"
                    FeatureFlags.isButterTheme() -> "#FFEF7D"
                    FeatureFlags.isMagentaTheme() -> "#FD0AD6"
                    FeatureFlags.isCoralTheme() -> "#F13D3D"
                    FeatureFlags.isScarletTheme() -> "#F13D3D"
                    FeatureFlags.isCherryTheme() -> "#F13D3D"
                    FeatureFlags.isPurpleTheme() -> "#B963F0"
                    FeatureFlags.isOrangeTheme() -> "#FF730D"
                    FeatureFlags.isVermilionTheme() -> "#DC1E0B"
                    FeatureFlags.isRubyTheme() -> "#F13D3D"
                    else -> null
                }
                if (highlightColor != null) {
                    description = description.replace("#F85D74", highlightColor, false)
                }
                descriptionView.text = HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
            // The auto-scroll list is used without a null check, so the test layout must contain
            // it; ScrollCallback restarts its scrolling each time the adapter reports an update.
            val rv = findViewById<AutoScrollRecyclerView>(resources.getIdentifier("rv_auto_scroll", "id", packageName))
            val adapter = StorePreviewAdapter(this)
            adapter.listener = ScrollCallback(rv)
            rv.adapter = adapter
            val galleryView = findViewById<GalleryRecyclerView>(resources.getIdentifier("rv_gallery", "id", packageName))
            if (galleryView != null) {
                val itemDecoration = GalleryRecyclerView.SpacingDecoration()
                // The gallery's item space is a negative pixel value converted from 44.5 dp, with
                // no extra space at the edges.
                itemDecoration.itemSpace = -DimenUtils.dpToPx(44.5F).toInt()
                itemDecoration.edgeSpace = 0
                galleryView.addItemDecoration(itemDecoration)
                galleryView.adapter = adapter
            }

            // A configured category key takes precedence; otherwise one is chosen by theme, and
            // themes not listed fall back to an empty key.
            var categoryKey = StoreGalleryConfig.categoryKey
            if (categoryKey == null) {
                categoryKey = when {
                    FeatureFlags.isDeepOrangeTheme() -> "KPfOWLlVH2"
                    FeatureFlags.isRosePinkTheme() -> "PH4sBenYH3"
                    FeatureFlags.isPinkTheme() -> "uZN6LTvkbP"
                    FeatureFlags.isRedTheme() -> "MJiCFULJO8"
                    FeatureFlags.isGoldTheme() -> "DVT239SymF"
                    FeatureFlags.isLightYellowTheme() -> "D7lLHJwiDN"
                    FeatureFlags.isAquaTheme() -> "jqYorpSRzk"
                    FeatureFlags.isPaleYellowTheme() -> "8iUa7Df31O"
                    FeatureFlags.isLightPinkTheme() -> "ca2LfDZFtY"
                    FeatureFlags.isPureRedTheme() -> "-XNrPSpKeu"
                    FeatureFlags.isLemonTheme() -> "ULypFlA-Zr"
                    FeatureFlags.isButterTheme() -> "0zBHo6DD7G"
                    FeatureFlags.isCreamTheme() -> "RZ9-ogT8GB"
                    FeatureFlags.isMagentaTheme() -> "z8Z31hKTcV"
                    FeatureFlags.isCoralTheme() -> "r-UI1Oew7f"
                    FeatureFlags.isScarletTheme() -> "TWB7b08sbn"
                    FeatureFlags.isCherryTheme() -> "F-bie3BHQz"
                    else -> ""
                }
            }
            // The factory receives the application, the category key and a source label; the paged
            // data is observed for this activity's lifecycle and handed to PagedListCallback,
            // which submits it to the shared adapter.
            val viewModel = ViewModelProvider(this, GalleryViewModelFactory(application, categoryKey, "store"))
                    .get(GalleryViewModel::class.java)
            viewModel.getPagedListData().observe(this, FunctionObserver(PagedListCallback(galleryView, adapter)))
        }

        tvTopTitleShadow = findViewById(R.id.tv_top_title_shadow)
        tvTopTitle = findViewById(R.id.tv_top_title)
        // Every theme except pink puts the bundled font on the title and its shadow; a layout pass
        // is posted so the title is measured again with the new typeface.
        if (!FeatureFlags.isPinkTheme()) {
            tvTopTitle.typeface = FontCache.getTypeface(this, "Exo2-Black.ttf")
            tvTopTitle.post { tvTopTitle.requestLayout() }
            tvTopTitleShadow?.typeface = FontCache.getTypeface(this, "Exo2-Black.ttf")
        }

        tvDate = findViewById(R.id.tv_date)

        weeklyPlanContent = findViewById(R.id.cl_plan_content_week)
        monthlyPlanContent = findViewById(R.id.cl_plan_content_month)
        yearlyPlanContent = findViewById(R.id.cl_plan_content_year)

        // Inside apply, findViewById is the card's own method, so the shared child ids resolve
        // only to views within this card; the yearly and Halloween yearly cards reuse the same ids
        // in the same way. The week and year cards are optional, and their fields stay null when a
        // card is absent.
        weeklyPlan = findViewById<View>(R.id.layout_plan_week)?.apply {
            weeklyPlanNormal = findViewById(R.id.cl_week_normal)
            weeklyPlanSelected = findViewById(R.id.cl_week_selected)
            tvWeeklyPlanPriceNormal = findViewById(R.id.tv_price_normal)
            tvWeeklyPlanPriceSelected = findViewById(R.id.tv_price_selected)
            setOnClickListener {
                updatePlan(SubscriptionPlan.WEEKLY_INTRODUCTORY)
            }
        }
        yearlyPlan = findViewById<View>(R.id.layout_plan_year)?.apply {
            yearlyPlanNormal = findViewById(R.id.cl_year_normal)
            yearlyPlanSelected = findViewById(R.id.cl_year_selected)
            tvYearlyPlanPriceNormal = findViewById(R.id.tv_price_normal)
            tvYearlyPlanPriceSelected = findViewById(R.id.tv_price_selected)
            tvYearlyPlanOriginalPriceNormal = findViewById(R.id.tv_original_price_normal)
            tvYearlyPlanOriginalPriceSelected = findViewById(R.id.tv_original_price_selected)
            setOnClickListener { updatePlan(SubscriptionPlan.YEARLY_DISCOUNT) }
        }
        // The strike-through flag is added to the paint's other flags, which stay as they are.
        tvYearlyPlanOriginalPriceNormal?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        tvYearlyPlanOriginalPriceSelected?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }


        // The Halloween yearly card selects the 39.99 yearly plan, the same plan
        // showSubscribeTextPlan picks as the default during the interval.
        halloweenYearlyPlan = findViewById<View>(R.id.layout_plan_year_halloween)?.apply {
            halloweenYearlyPlanNormal = findViewById(R.id.cl_year_normal)
            halloweenYearlyPlanSelected = findViewById(R.id.cl_year_selected)
            tvHalloweenYearlyPlanPriceNormal = findViewById(R.id.tv_price_normal)
            tvHalloweenYearlyPlanPriceSelected = findViewById(R.id.tv_price_selected)
            tvHalloweenYearlyPlanOriginalPriceNormal = findViewById(R.id.tv_original_price_normal)
            tvHalloweenYearlyPlanOriginalPriceSelected = findViewById(R.id.tv_original_price_selected)
            setOnClickListener { updatePlan(SubscriptionPlan.YEARLY_DISCOUNT_3999) }
        }
        tvHalloweenYearlyPlanOriginalPriceSelected?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        tvHalloweenYearlyPlanOriginalPriceNormal?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }

        // Unlike the other cards, the month card is used without a safe call, so every layout must
        // contain it.
        monthlyPlan = findViewById<View>(R.id.layout_plan_month).apply {
            monthlyPlanNormal = findViewById(R.id.cl_month_normal)
            monthlyPlanSelected = findViewById(R.id.cl_month_selected)
            tvMonthlyPlanPriceNormal = findViewById(R.id.tv_price_normal)
            tvMonthlyPlanPriceSelected = findViewById(R.id.tv_price_selected)
            tvMonthlyPlanOriginalPriceNormal = findViewById(R.id.tv_original_price_normal)
            tvMonthlyPlanOriginalPriceSelected = findViewById(R.id.tv_original_price_selected)
        }
        tvMonthlyPlanOriginalPriceNormal?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        tvMonthlyPlanOriginalPriceSelected?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }

        // Per-day price views are bound only when the flag is on and the resources define those
        // ids; getIdentifier returns 0 otherwise, the fields stay null, and the listener's
        // day-price writes are skipped.
        if (FeatureFlags.showDailyPrice) {
            val resIdNew = resources.getIdentifier("tv_price_select_day", "id", packageName)
            if (resIdNew != 0) {
                tvMonthlyPlanDayPriceSelected = monthlyPlan.findViewById(resIdNew)
                tvYearlyPlanDayPriceSelected = yearlyPlan?.findViewById(resIdNew)
            }
            val resIdNewNormal = resources.getIdentifier("tv_price_normal_day", "id", packageName)
            if (resIdNewNormal != 0) {
                tvMonthlyPlanDayPriceNormal = monthlyPlan.findViewById(resIdNewNormal)
                tvYearlyPlanDayPriceNormal = yearlyPlan?.findViewById(resIdNewNormal)
            }
        }
        // The month card's listener is set after the day-price lookups, which also search inside
        // this card.
        monthlyPlan.setOnClickListener { updatePlan(SubscriptionPlan.MONTHLY_INTRODUCTORY) }
        updatePlanVisibility()


        subscribeBtn = findViewById(R.id.cl_subscribe_button)
        subscribeBtn.setOnClickListener(::onSubscribeClick)
        tvSubscribeButtonText = findViewById(R.id.tv_subscribe_button_text)
        tvSubscribeDescription = findViewById(R.id.tv_subscribe_description)
        tvRenewalDescription = findViewById(R.id.iv_subscribe_renewal_description)
        // This text is shown before any price loads, with the amount chosen by the Halloween
        // interval; the price listener overwrites it once the matching yearly product's price
        // arrives.
        tvSubscribeDescription?.text = getString(showSubscribeText(), if (isHalloweenIAP) "$39.99" else "$59.99")

        mHintsPlan12 = findViewById(R.id.hint_plan12)
        mHintsPlan50 = findViewById(R.id.hint_plan50)
        mHintsPlanUnlimited = findViewById(R.id.hint_plan_unlimited)
        mHintsPlanAd = findViewById(R.id.hint_plan_ad)
        // Each hint row's price is shown in its tv_action child, the same views the price listener
        // writes to.
        mHintsPlan12Price = mHintsPlan12?.findViewById(R.id.tv_action)
        mHintsPlan50Price = mHintsPlan50.findViewById(R.id.tv_action)
        mHintsPlanUnlimitedPrice = mHintsPlanUnlimited.findViewById(R.id.tv_action)
        ivUnlimitedHintsSale = mHintsPlanUnlimited.findViewById(R.id.iv_sale)
        ivUnlimitedHintsSale?.visibility = if (FeatureFlags.isSaleBadgeHidden()) View.GONE else View.VISIBLE
        tvUnlimitedHintsOriginalPrice = mHintsPlanUnlimited.findViewById(R.id.tv_uh_original_price)
        // The strike-through original price for unlimited hints is made visible for every theme
        // except pink and starts with the USD text until a price loads.
        if (!FeatureFlags.isPinkTheme()) {
            tvUnlimitedHintsOriginalPrice?.visibility = View.VISIBLE
        }
        ivUnlimitedHintsSale?.visibility = View.VISIBLE
        tvUnlimitedHintsOriginalPrice?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        tvUnlimitedHintsOriginalPrice?.text = getString(R.string.promotion_store_unlimited_hints_original_price_USD)
        mHintsPlanRemoveAd = findViewById(R.id.hint_plan_remove_ad)
        mHintsPlanRemoveAdPrice = mHintsPlanRemoveAd?.findViewById(R.id.tv_action)
        // Only the light pink theme gets white title text on the remove-ad row.
        if (FeatureFlags.isLightPinkTheme()) {
            mHintsPlanRemoveAd?.setTitleTextColor(R.color.white)
        }

        // bindPurchaseView comes from the base class. The unlimited row uses whichever id
        // ProductIds currently returns, the same id the price listener matches, and the ad row is
        // bound with no id and no type.
        bindPurchaseView(mHintsPlanUnlimited, ProductIds.unlimitedHintsProductId(), "inapp", null)
        bindPurchaseView(mHintsPlan50, "5.99usd_50hints", "inapp", null)
        bindPurchaseView(mHintsPlan12, "1.99usd_12hints", "inapp", null)
        bindPurchaseView(mHintsPlanAd, null, null, null)
        bindPurchaseView(mHintsPlanRemoveAd, "6.99_remove_ads", "inapp", null)
        loadView = findViewById(R.id.loading)
        // the loading overlay swallows all touches
        loadView.setOnTouchListener { _, _ -> true }
        findViewById<AppCompatTextView>(R.id.tv_terms_of_service).setOnClickListener(::termsOfServiceClick)
        findViewById<AppCompatTextView>(R.id.tv_privacy_policy).setOnClickListener(::privacyPolicyClick)
        hintImage = findViewById(R.id.light)
        hintAnimation = findViewById(R.id.hint_animation)
        tvHintCount = findViewById(R.id.tv_hint_count)
        // Selects the default yearly plan, which also sets selectedPlan and the subscribe texts;
        // it has to come after the binding above, because updatePlan dereferences the lateinit
        // month views.
        updatePlan(showSubscribeTextPlan())

        // Christmas artwork applies only when the flag is on and the current time lies strictly
        // between the two calendar points set here; both ends are exclusive because before is
        // checked on each side.
        if (FeatureFlags.isChristmasThemeEnabled()) {
            val dateStart = Calendar.getInstance()
            dateStart.set(2021, Calendar.DECEMBER, 1, 0, 0, 0)
            val dateEnd = Calendar.getInstance()
            dateEnd.set(2022, Calendar.JANUARY, 6, 0, 0, 0)
            val now = Date()
            if (now.before(dateEnd.time) && dateStart.time.before(now)) {
                ivCloseBtn.setImageResource(R.drawable.ic_cancel_premium_christmas)
                findViewById<AppCompatImageView>(R.id.iv_top_banner).setImageResource(R.drawable.img_promotion_top_bg_christmas)
                findViewById<ConstraintLayout>(R.id.plan_btn_container).setBackgroundResource(R.drawable.christmas_promotion_section_background_img)
                findViewById<HalloweenPromotionStoreHintsPlanView>(R.id.hint_plan_unlimited).setBackground(R.drawable.btn_bg_small_christmas)
                findViewById<HalloweenPromotionStoreHintsPlanView>(R.id.hint_plan50).setBackground(R.drawable.btn_bg_small_christmas)
                findViewById<HalloweenPromotionStoreHintsPlanView>(R.id.hint_plan12).setBackground(R.drawable.btn_bg_small_christmas)
                findViewById<HalloweenPromotionStoreHintsPlanView>(R.id.hint_plan_ad).setBackground(R.drawable.btn_bg_small_christmas)
            }

        }

        // The Halloween title on both the title and its shadow, and the date line, appear only
        // during the interval.
        if (HalloweenActivityInterval.isInHalloweenIAPInterval()) {
            tvTopTitle.text = getString(R.string.halloween_promotion_store_premium)
            tvTopTitleShadow?.text = getString(R.string.halloween_promotion_store_premium)
            tvDate?.visibility = View.VISIBLE
        }

        // The shown flag is written through PrefUtils below Android O, and on O and above it goes
        // straight into the misc_prefs file with an asynchronous apply.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            PrefUtils.putBoolean("prefHalloweenPromotionShownWhenLaunchApp", true)
        } else {
            applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).apply {
                edit().putBoolean("prefHalloweenPromotionShownWhenLaunchApp", true).apply()
            }
        }

        // The pulse starts only after subscribeBtn has been bound above; the page-show event is
        // logged last.
        startSubscribeAnimation()
        AnalyticsHolder.logEvent("store_page_show")
    }

    /**
     * Sets the count text, starts the hint image's frame animation and shows the overlay for one
     * run of the scale animation; the listener hides the overlay when that run ends, and a new
     * call restarts both animations.
     */
    override fun showHintAnimation(count: Int) {
        tvHintCount.text = getString(R.string.achievement_task_list_get_hint_animation, count)
        hintImage.setImageResource(R.drawable.hint_animation_change_image)
        (hintImage.drawable as AnimationDrawable).start()
        hintAnimation.visibility = View.VISIBLE
        val anim = AnimationUtils.loadAnimation(this, R.anim.hint_animation_scale)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                hintAnimation.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        hintAnimation.startAnimation(anim)
    }


    override fun showLoading() {
        // The loader is attached to this activity each time before it is shown; hideLoading
        // reverses both steps.
        loadView.visibility = View.VISIBLE
        loader.attach(this)
        loader.show(this)
    }

    /**
     * The default plan is the 39.99 Halloween yearly plan during the interval and the regular
     * discounted yearly plan otherwise, matching the yearly card that updatePlanVisibility shows.
     */
    private fun showSubscribeTextPlan(): SubscriptionPlan {
        ProductIds.currentSubscriptionProductId()
        return if (isHalloweenIAP) {
            SubscriptionPlan.YEARLY_DISCOUNT_3999
        } else {
            SubscriptionPlan.YEARLY_DISCOUNT
        }
    }

    private fun showSubscribeText(): Int {
        return subscribeTextRes
    }

    /**
     * Only the pale yellow theme pulses: both axes scale from 1 to 1.1 and back within each 1.5
     * second run, with easing at both ends, and the runs repeat in reverse without end until
     * onDestroy cancels them.
     */
    private fun startSubscribeAnimation() {
        if (!FeatureFlags.isPaleYellowTheme()) {
            return
        }
        val scaleXAnimator = ObjectAnimator.ofFloat(subscribeBtn, "scaleX", 1f, 1.1f, 1.0f)
        scaleXAnimator.repeatCount = ValueAnimator.INFINITE
        scaleXAnimator.repeatMode = ValueAnimator.REVERSE
        scaleXAnimator.duration = 1500
        scaleXAnimator.interpolator = AccelerateDecelerateInterpolator()
        val scaleYAnimator = ObjectAnimator.ofFloat(subscribeBtn, "scaleY", 1f, 1.1f, 1.0f)
        scaleYAnimator.repeatCount = ValueAnimator.INFINITE
        scaleYAnimator.repeatMode = ValueAnimator.REVERSE
        scaleYAnimator.duration = 1500
        scaleYAnimator.interpolator = AccelerateDecelerateInterpolator()
        scaleXAnimator.start()
        scaleYAnimator.start()
        // Both animators are kept so onDestroy can cancel them.
        subscribeAnimators += listOf(scaleXAnimator, scaleYAnimator)
    }

    private fun onCloseClick(view: View) {
        onBackPressed()
    }

    private fun privacyPolicyClick(view: View) {
        openPrivacyPolicy()
    }

    private fun termsOfServiceClick(view: View) {
        openTermsOfService()
    }

    private fun onSinglePurchaseClick() {
        purchaseRemoveAds()
    }

    private fun onSubscribeClick(view: View) {
        // Buys whatever plan updatePlan last recorded.
        purchase(selectedPlan)
    }

    /**
     * Each branch marks one card selected and the others normal, shows that plan's content panel
     * and sets the button and renewal texts; INVISIBLE keeps the space of hidden views, so the
     * cards do not shift. Which yearly pair is used depends on isHalloweenIAP, matching
     * updatePlanVisibility, and the other yearly pair stays invisible.
     */
    private fun updatePlan(sku: SubscriptionPlan) {
        // Plans outside these groups change no views but are still recorded as selected.
        when (sku) {
            SubscriptionPlan.WEEKLY, SubscriptionPlan.WEEKLY_INTRODUCTORY -> {
                weeklyPlanNormal?.visibility = View.INVISIBLE
                weeklyPlanSelected?.visibility = View.VISIBLE
                yearlyPlanNormal?.visibility = if (isHalloweenIAP) View.INVISIBLE else View.VISIBLE
                yearlyPlanSelected?.visibility = View.INVISIBLE
                halloweenYearlyPlanNormal?.visibility = if (isHalloweenIAP) View.VISIBLE else View.INVISIBLE
                halloweenYearlyPlanSelected?.visibility = View.INVISIBLE
                monthlyPlanNormal.visibility = View.VISIBLE
                monthlyPlanSelected.visibility = View.INVISIBLE
                weeklyPlanContent?.visibility = View.VISIBLE
                monthlyPlanContent?.visibility = View.INVISIBLE
                yearlyPlanContent?.visibility = View.INVISIBLE
                tvSubscribeButtonText?.text = getString(R.string.christmas_promotion_btn_subscribe)
                tvRenewalDescription?.setText(R.string.promotion_store_subscribe_button_description_weekly)
                // The description line keeps its space (INVISIBLE) outside the test store and the
                // pink theme and collapses (GONE) otherwise; only the yearly branch makes it
                // visible.
                tvSubscribeDescription?.visibility = if (!isTestStore && !FeatureFlags.isPinkTheme()) View.INVISIBLE else View.GONE
            }
            SubscriptionPlan.YEARLY_DISCOUNT, SubscriptionPlan.YEARLY_DISCOUNT_3999, SubscriptionPlan.YEARLY_XMAS_DISCOUNT,
            SubscriptionPlan.YEARLY_XMAS_DISCOUNT_3999, SubscriptionPlan.YEARLY_DISCOUNT_TEST -> {
                weeklyPlanNormal?.visibility = View.VISIBLE
                weeklyPlanSelected?.visibility = View.INVISIBLE
                yearlyPlanNormal?.visibility = View.INVISIBLE
                // During the Halloween interval the Halloween yearly card takes the selected state
                // and the regular yearly card stays hidden in both states.
                yearlyPlanSelected?.visibility = if (isHalloweenIAP) View.INVISIBLE else View.VISIBLE
                halloweenYearlyPlanNormal?.visibility = View.INVISIBLE
                halloweenYearlyPlanSelected?.visibility = if (isHalloweenIAP) View.VISIBLE else View.INVISIBLE
                monthlyPlanNormal.visibility = View.VISIBLE
                monthlyPlanSelected.visibility = View.INVISIBLE
                weeklyPlanContent?.visibility = View.INVISIBLE
                monthlyPlanContent?.visibility = View.INVISIBLE
                yearlyPlanContent?.visibility = View.VISIBLE
                // The generic subscribe text replaces the yearly-specific one when the flag is on.
                tvSubscribeButtonText?.text = if (FeatureFlags.useGenericSubscribeText) getString(R.string.christmas_promotion_btn_subscribe) else getString(R.string.christmas_promotion_store_btn_subscribe_year)
                tvRenewalDescription?.setText(R.string.promotion_store_subscribe_button_description_yearly)
                tvSubscribeDescription?.visibility = View.VISIBLE
            }
            SubscriptionPlan.MONTHLY_DISCOUNT, SubscriptionPlan.MONTHLY_XMAS_DISCOUNT, SubscriptionPlan.MONTHLY_INTRODUCTORY -> {
                weeklyPlanNormal?.visibility = View.VISIBLE
                weeklyPlanSelected?.visibility = View.INVISIBLE
                yearlyPlanNormal?.visibility = if (isHalloweenIAP) View.INVISIBLE else View.VISIBLE
                yearlyPlanSelected?.visibility = View.INVISIBLE
                halloweenYearlyPlanNormal?.visibility = if (isHalloweenIAP) View.VISIBLE else View.INVISIBLE
                halloweenYearlyPlanSelected?.visibility = View.INVISIBLE
                monthlyPlanNormal.visibility = View.INVISIBLE
                monthlyPlanSelected.visibility = View.VISIBLE
                weeklyPlanContent?.visibility = View.INVISIBLE
                monthlyPlanContent?.visibility = View.VISIBLE
                yearlyPlanContent?.visibility = View.INVISIBLE
                tvSubscribeButtonText?.text = getString(R.string.christmas_promotion_btn_subscribe)
                // In the test store the monthly branch sets all caps on the button text; the other
                // branches leave that setting as it is.
                if (isTestStore) {
                    tvSubscribeButtonText?.isAllCaps = true
                }
                tvRenewalDescription?.setText(R.string.promotion_store_subscribe_button_description_monthly)
                tvSubscribeDescription?.visibility = if (!isTestStore && !FeatureFlags.isPinkTheme()) View.INVISIBLE else View.GONE
            }
            else -> {}
        }
        planUpdateFinish(sku)
    }

    /**
     * A layout pass is requested on every card after the visibility swaps, then the plan is
     * recorded for the subscribe button.
     */
    private fun planUpdateFinish(sku: SubscriptionPlan) {
        weeklyPlan?.requestLayout()
        yearlyPlan?.requestLayout()
        monthlyPlan.requestLayout()
        halloweenYearlyPlan?.requestLayout()
        selectedPlan = sku
    }

    /**
     * Shows exactly one yearly card, chosen by the Halloween value captured in isHalloweenIAP, and
     * always shows the week and month cards.
     */
    private fun updatePlanVisibility() {
        if (isHalloweenIAP) {
            yearlyPlan?.visibility = View.INVISIBLE
            halloweenYearlyPlan?.visibility = View.VISIBLE
        } else {
            yearlyPlan?.visibility = View.VISIBLE
            halloweenYearlyPlan?.visibility = View.INVISIBLE
        }
        weeklyPlan?.visibility = View.VISIBLE
        monthlyPlan.visibility = View.VISIBLE
    }

    /**
     * Each touch is reported to DetectTouchUtils under the label bolts before normal dispatch, and
     * the dispatch result is returned unchanged.
     */
    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", me)
        return super.dispatchTouchEvent(me)
    }

}
