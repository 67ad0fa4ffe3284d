/*
 * Shows a promotion store screen with weekly, monthly and yearly subscription cards, plus one-off
 * cards for hints and ad removal, and fills in their prices as they are reported through the price
 * listener. initViews inflates the layout and caches each card's views in fields. It also adjusts
 * the layout for the active AppVariant, binds the purchase cards and finally selects a default
 * plan. The price listener later writes prices into those same fields, so the lateinit ones must
 * already be set by initViews. selectPlan swaps each card between its normal and selected look and
 * records the plan that the subscribe button passes to purchase.
 */
package com.norsalix.art.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Paint
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider

import com.board.free.number.match.puzzle.game.emoji.match.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.ixvonix.lib.AppVariant
import com.ixvonix.lib.DimenUtils
import com.ixvonix.lib.FontCache
import com.ixvonix.lib.ResourceStatus
import com.ixvonix.lib.LoadingPresenter
import com.ixvonix.lib.PrefUtils
import com.ixvonix.lib.ProductIds
import com.ixvonix.lib.PriceInfo
import com.ixvonix.lib.GalleryViewModel
import com.ixvonix.lib.GalleryViewModelFactory
import com.ixvonix.lib.StorePreviewAdapter
import com.ixvonix.lib.SubscriptionPlan
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.AutoScrollRecyclerView
import com.norsalix.art.view.HalloweenPromotionStoreHintsPlanView
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

import java.util.HashMap

class ChristmasPromotionStoreActivity : BaseStoreActivity() {
    companion object {
        const val STATE_NONE = 0
    }

    override fun getPageName(): String = "HintStore"

    override fun getFromSource(): String? = null

    // Price micros become units, cents kept, before per-week prices are computed.
    private val priceListener: PriceListener = object : PriceListener() {
        // Each entry is matched by product id, and ids not listed here are ignored. The yearly and
        // yearly-discount entries can both write the main yearly price in a discount variant; when
        // they do, whichever entry the loop reaches last sets the final text.
        override fun onPricesLoaded(map: HashMap<String, PriceInfo>) {
            map.entries.forEach { prices ->
                val productId = prices.key
                val productDetail = prices.value
                when (productId) {
                    "6.99usd_unlimitedhints_xmas", "4.99usd_unlimitedhint", "3.99usd_unlimitedhints", "9.99usd_unlimitedhints" -> {
                        // Four skus share this branch, but only the one that ProductIds currently
                        // reports as the unlimited-hints id updates the card. Prices for the other
                        // three are dropped.
                        if (productId == ProductIds.unlimitedHintsProductId()) {
                            unlimitedAction?.text = productDetail.formattedPrice()
                            // Outside USD the struck-through original is three times the real
                            // price. For example, 6,990,000 micros gives 6.99, and times 3 that is
                            // about 20.97, which formatPrice renders for the currency code. A null
                            // micros value yields 0. USD uses a fixed string instead.
                            val localizedOriginalPrice =
                                if (productDetail.priceCurrencyCode == "USD") getString(R.string.promotion_store_unlimited_hints_original_price_USD)
                                else BaseStoreActivity.formatPrice(
                                    productDetail.priceCurrencyCode,
                                    3 * (productDetail.priceAmountMicros?.let { it / 1000000f } ?: 0f)
                                )
                            unlimitedOriginalPrice?.text = localizedOriginalPrice

                            // If formatPrice produced an empty text, the label falls back to the
                            // fixed USD original price so it is never left blank.
                            if (TextUtils.isEmpty(localizedOriginalPrice)) {
                                unlimitedOriginalPrice?.text =
                                    getString(R.string.promotion_store_unlimited_hints_original_price_USD)
                            }
                        }
                    }
                    "" -> {
                        if (AppVariant.isDiscountTestVariant()) {
                            if (FirebaseRemoteConfigManager.getInstance(this@ChristmasPromotionStoreActivity)
                                    .isMonthlyWeeklyPriceEnabled()
                            ) {
                                // The per-week figure is micros over 1,000,000 and then over 4,
                                // printed with two decimals between the currency code and the
                                // weekly suffix. For example, 8,000,000 micros gives the code,
                                // then 2.00, then the suffix. It only shows if
                                // monthlyOriginalPrice fields were assigned in initViews.
                                val weeklyPrice =
                                    String.format(
                                        "%s%.2f%s",
                                        productDetail.priceCurrencyCode,
                                        productDetail.priceAmountMicros?.let { it / 1000000f / 4f },
                                        getString(R.string.weekly)
                                    )
                                monthlyOriginalPriceNormal?.text = weeklyPrice
                                monthlyOriginalPriceSelected?.text = weeklyPrice
                            }
                        }
                    }
                    "4.99usd_week" -> {
                        // Both the normal and selected week cards get the same text, so switching
                        // the selection never changes the shown price.
                        weekPriceNormal?.text = productDetail.formattedPrice()
                        weekPriceSelected?.text = productDetail.formattedPrice()
                    }
                    "89.99usd_year" -> {
                        tvYearlyPlanPriceNormal.text = productDetail.formattedPrice()
                        tvYearlyPlanPriceSelected.text = productDetail.formattedPrice()
                        // In the weekly-price variant, the original-price slot shows a per-week
                        // equivalent instead of a struck original. For example, 89,990,000 micros
                        // over 1,000,000 is 89.99, and over 52 that is about 1.7306, printed as
                        // 1.73. Other variants ask getYearlyOriginalPrice for a value by currency
                        // code.
                        val originalPrice = if (AppVariant.isWeeklyPriceVariant()) {
                            String.format(
                                "%s%.2f%s",
                                productDetail.priceCurrencyCode,
                                productDetail.priceAmountMicros?.let { it / 1000000f / 52f },
                                getString(R.string.weekly)
                            )
                        } else {
                            BaseStoreActivity.getYearlyOriginalPrice(
                                this@ChristmasPromotionStoreActivity,
                                productDetail.priceCurrencyCode
                            )
                        }
                        tvYearlyPlanOriginalPriceNormal.text = originalPrice
                        tvYearlyPlanOriginalPriceSelected.text = originalPrice
                    }
                    "59.99usd_year_discount" -> {
                        // Both discount variants overwrite the main yearly price with the same
                        // per-week figure, micros over 1,000,000 over 52. The test variant only
                        // does so when yearlyDiscountTestEnabled is set. With neither variant
                        // active, this entry changes nothing.
                        if (AppVariant.isDiscountVariant()) {
                            val weeklyPrice =
                                String.format(
                                    "%s%.2f%s",
                                    productDetail.priceCurrencyCode,
                                    productDetail.priceAmountMicros?.let { it / 1000000f / 52f },
                                    getString(R.string.weekly)
                                )
                            tvYearlyPlanPriceNormal.text = weeklyPrice
                            tvYearlyPlanPriceSelected.text = weeklyPrice
                        } else if (AppVariant.isDiscountTestVariant() && yearlyDiscountTestEnabled) {
                            val weeklyPrice =
                                String.format(
                                    "%s%.2f%s",
                                    productDetail.priceCurrencyCode,
                                    productDetail.priceAmountMicros?.let { it / 1000000f / 52f },
                                    getString(R.string.weekly)
                                )
                            tvYearlyPlanPriceNormal.text = weeklyPrice
                            tvYearlyPlanPriceSelected.text = weeklyPrice
                        }
                    }
                    "12.99usd_month" -> {
                        tvMonthlyPlanPriceNormal.text = productDetail.formattedPrice()
                        tvMonthlyPlanPriceSelected.text = productDetail.formattedPrice()
                        // In the weekly-price variant, monthlyOriginalPrice points at the card's
                        // original-price views, so the per-week figure (micros over 1,000,000 over
                        // 4) appears beside the full monthly price.
                        if (AppVariant.isWeeklyPriceVariant()) {
                            val weeklyPrice =
                                String.format(
                                    "%s%.2f%s",
                                    productDetail.priceCurrencyCode,
                                    productDetail.priceAmountMicros?.let { it / 1000000f / 4f },
                                    getString(R.string.weekly)
                                )
                            monthlyOriginalPriceNormal?.text = weeklyPrice
                            monthlyOriginalPriceSelected?.text = weeklyPrice
                        }
                    }
                    "9.99usd_month_discount" -> {
                        // In the discount variant, monthlyOriginalPrice points at the main monthly
                        // price views, so this per-week figure replaces the price written by the
                        // regular monthly entry.
                        if (AppVariant.isDiscountVariant()) {
                            val weeklyPrice =
                                String.format(
                                    "%s%.2f%s",
                                    productDetail.priceCurrencyCode,
                                    productDetail.priceAmountMicros?.let { it / 1000000f / 4f },
                                    getString(R.string.weekly)
                                )
                            monthlyOriginalPriceNormal?.text = weeklyPrice
                            monthlyOriginalPriceSelected?.text = weeklyPrice
                        }
                    }
                    "1.99usd_12hints" -> plan12Action?.text = productDetail.formattedPrice()
                    "5.99usd_50hints" -> plan50Action?.text = productDetail.formattedPrice()
                    "29.99usd_unlimitedhints" ->
                        if (productId == ProductIds.unlimitedHintsProductId()) {
                            // Same guard as the four-sku branch above: the card is only written
                            // when this id is the current unlimited-hints id, and no original
                            // price is set here.
                            unlimitedAction?.text = productDetail.formattedPrice()
                        }
                    "6.99_remove_ads" -> removeAdAction?.text = productDetail.formattedPrice()
                }
            }
        }
    }

    /**
     * Returns the one listener object created with the activity, so every call hands out the same
     * instance.
     */
    override fun getPriceListener(): PriceListener? {
        return priceListener
    }

    override fun finish() {
        super.finish()
    }

    /**
     * Reverses showLoading: hides the blocking overlay and dismisses the presenter's loading
     * display.
     */
    override fun hideLoading() {
        loadView.visibility = View.GONE
        presenter.dismiss()
    }

    /**
     * Back is reported as a billing failure before closing. The close button instead reports
     * trackCloseButtonAction.
     */
    override fun onBackPressed() {
        trackBillingFailed()
        finish()
    }

    /**
     * Builds the whole screen and must run before any price arrives or any plan is selected. The
     * lint suppression covers the loading overlay's touch listener, which consumes touches without
     * a click handler.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        // Must come first, because every findViewById below searches this inflated layout.
        setContentView(R.layout.activity_christmas_promotion_store)
        findViewById<AppCompatImageView>(R.id.iv_close_btn).setOnClickListener {
            trackCloseButtonAction()
            finish()
        }

        findViewById<AppCompatTextView>(R.id.tv_top_title).apply {
            tvTopTitle = this
            // The title and its shadow use the same cached font so the two layers line up.
            tvTopTitle.typeface =
                FontCache.getTypeface(this@ChristmasPromotionStoreActivity, "Exo2-Black.ttf")
            if (!AppVariant.isWeeklyPriceVariant()) {
                // Posting defers the countdown until the title view has been processed by the UI
                // thread's queue. The weekly-price variant shows no countdown.
                tvTopTitle.post { startCountdown() }
            }
        }
        findViewById<AppCompatTextView>(R.id.tv_top_title_shadow)?.apply {
            typeface = FontCache.getTypeface(this@ChristmasPromotionStoreActivity, "Exo2-Black.ttf")
        }
        // These two panels are resolved by name at runtime rather than through R.id constants.
        // They are kept in nullable fields, and selectPlan only touches them through safe calls.
        vipContent = findViewById(resources.getIdentifier(
            "cl_plan_content_vip",
            "id",
            packageName
        ))
        svipContent = findViewById(resources.getIdentifier(
            "cl_plan_content_svip",
            "id",
            packageName
        ))

        // Inside apply the receiver is the card, so findViewById searches only within that card.
        // This is what lets the week, year and month cards reuse the same child ids such as
        // tv_price_normal. The week card is optional, while the year and month cards are required.
        weekPlan = findViewById<View>(R.id.layout_plan_week)?.apply {
            weekNormal = findViewById(R.id.cl_week_normal)
            weekSelected = findViewById(R.id.cl_week_selected)
            weekPriceNormal = findViewById(R.id.tv_price_normal)
            weekPriceSelected = (findViewById(R.id.tv_price_selected))
            setOnClickListener {
                selectPlan(SubscriptionPlan.WEEKLY)
            }
        }
        yearlyPlan = findViewById<View>(R.id.layout_plan_year).apply {
            yearlyPlanNormal = findViewById(R.id.cl_year_normal)
            yearlyPlanSelected = (findViewById(R.id.cl_year_selected))
            tvYearlyPlanPriceNormal = findViewById(R.id.tv_price_normal)
            tvYearlyPlanPriceSelected = findViewById(R.id.tv_price_selected)
            tvYearlyPlanOriginalPriceNormal = findViewById(R.id.tv_original_price_normal)
            tvYearlyPlanOriginalPriceSelected = findViewById(R.id.tv_original_price_selected)
            setOnClickListener { selectPlan(SubscriptionPlan.YEARLY) }
        }
        // The original yearly price is struck through by adding the strike flag to the existing
        // paint flags. In the weekly-price variant this is skipped, since the slot then holds a
        // per-week price rather than a crossed-out one.
        if (!AppVariant.isWeeklyPriceVariant()) {
            tvYearlyPlanOriginalPriceNormal.paint.flags = tvYearlyPlanOriginalPriceNormal.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            tvYearlyPlanOriginalPriceSelected.paint.flags = tvYearlyPlanOriginalPriceSelected.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        if (AppVariant.isDiscountTestVariant()) {
            FirebaseRemoteConfigManager.instance().apply {
                // The remote flag falls back to the value in the config defaults map. The cast
                // assumes that default is stored as a Boolean. Only this variant overwrites
                // freeTrialEnabled; the field stays true otherwise.
                freeTrialEnabled = getBoolean(
                    "yearly_subscription_freetrial_enable",
                    defaults["yearly_subscription_freetrial_enable"] as Boolean
                );

                // Without a free trial, the yearly card is restyled with the monthly card
                // backgrounds. Its price text is moved down and the trial labels are hidden, so
                // the card no longer reserves room for trial wording.
                if (!freeTrialEnabled) {
                    val tvFreeTrial =
                        yearlyPlan.findViewById<View>(resources.getIdentifier(
                            "tv_free_trial",
                            "id",
                            packageName
                        ));
                    val tvFreeTrialNormal =
                        yearlyPlan.findViewById<View>(resources.getIdentifier(
                            "tv_free_trial_normal",
                            "id",
                            packageName
                        ));
                    val clYearNormal =
                        yearlyPlan.findViewById<View>(resources.getIdentifier(
                            "cl_year_normal",
                            "id",
                            packageName
                        ));
                    clYearNormal.setBackgroundResource(R.drawable.bg_promotion_store_monthly_normal);
                    val clYearSelected =
                        yearlyPlan.findViewById<View>(resources.getIdentifier(
                            "cl_year_selected",
                            "id",
                            packageName
                        ));
                    clYearSelected.setBackgroundResource(R.drawable.bg_promotion_store_monthly_selected);
                    val tvPriceNormal =
                        yearlyPlan.findViewById<View>(resources.getIdentifier(
                            "tv_price_normal",
                            "id",
                            packageName
                        ));
                    // setMargins replaces all four margins, so the price text ends with a 25dp top
                    // margin and zero left, right and bottom margins. It is only applied when the
                    // layout params support margins.
                    val topMargin = DimenUtils.dpToPx(25f).toInt();
                    val paramsNormal = tvPriceNormal.layoutParams
                    if (paramsNormal is ViewGroup.MarginLayoutParams) {
                        paramsNormal.setMargins(
                            0,
                            topMargin,
                            0,
                            0
                        );
                        tvPriceNormal.requestLayout();
                    }
                    val tvPriceSelected =
                        yearlyPlan.findViewById<View>(resources.getIdentifier(
                            "tv_price_selected",
                            "id",
                            packageName
                        ));
                    val select = DimenUtils.dpToPx(25f).toInt();
                    val params = tvPriceSelected.layoutParams
                    if (params is ViewGroup.MarginLayoutParams) {
                        params.setMargins(
                            0,
                            select,
                            0,
                            0
                        );
                        tvPriceSelected.requestLayout();
                    }
                    // Both trial labels are hidden with GONE so they free their space. The
                    // invalidate then redraws the card with the new backgrounds.
                    tvFreeTrial.visibility = View.GONE;
                    tvFreeTrialNormal.visibility = View.GONE;
                    yearlyPlan.invalidate();
                }
            };
        }
        monthlyPlan = findViewById<View>(R.id.layout_plan_month).apply {
            monthlyPlanNormal = findViewById(R.id.cl_month_normal)
            monthlyPlanSelected = findViewById(R.id.cl_month_selected)
            tvMonthlyPlanPriceNormal = findViewById(R.id.tv_price_normal)
            tvMonthlyPlanPriceSelected = findViewById(R.id.tv_price_selected)
            // The weekly-price variant binds the original-price views. The discount case binds the
            // main price views, so later per-week text replaces the shown price. Because && binds
            // tighter than ||, the test variant needs yearlyDiscountTestEnabled while the plain
            // discount variant does not. In every other case both fields stay null and the
            // listener's writes to them are skipped.
            if (AppVariant.isWeeklyPriceVariant()) {
                monthlyOriginalPriceNormal =
                    findViewById(R.id.tv_original_price_normal)
                monthlyOriginalPriceSelected = findViewById(R.id.tv_original_price_selected)
            } else if (AppVariant.isDiscountVariant() || AppVariant.isDiscountTestVariant() && yearlyDiscountTestEnabled) {
                monthlyOriginalPriceNormal = findViewById(R.id.tv_price_normal)
                monthlyOriginalPriceSelected = findViewById(R.id.tv_price_selected)
            }
            setOnClickListener { selectPlan(SubscriptionPlan.MONTHLY) }
        }
        // The click reads selectedPlan at tap time, so it always buys whichever plan selectPlan
        // last stored.
        findViewById<ShimmerFrameLayout>(R.id.cl_subscribe_button).apply {
            setOnClickListener {
                purchase(selectedPlan)
            }
        }
        subscribeButtonText = findViewById(R.id.tv_subscribe_button_text)
        subscribeRenewalText =
            findViewById<AppCompatTextView>(R.id.iv_subscribe_renewal_description)
        hintPlan12 = findViewById(R.id.hint_plan12)
        hintPlan50 = findViewById(R.id.hint_plan50)
        hintPlanUnlimited = findViewById(R.id.hint_plan_unlimited)
        hintPlanAd = findViewById(R.id.hint_plan_ad)
        hintPlanRemoveAd = findViewById(resources.getIdentifier(
            "hint_plan_remove_ad",
            "id",
            packageName
        ))
        // These action labels inside each hint card are where the price listener writes the
        // formatted prices.
        plan12Action = hintPlan12?.findViewById(R.id.tv_action)
        plan50Action = hintPlan50?.findViewById(R.id.tv_action)
        unlimitedAction = hintPlanUnlimited?.findViewById(R.id.tv_action)
        // The unlimited card always shows its sale badge and a struck-through original price, the
        // USD one until the price listener localizes it for a discounted sku.
        hintPlanUnlimited?.findViewById<AppCompatImageView>(R.id.iv_sale)?.visibility = View.VISIBLE
        unlimitedOriginalPrice = hintPlanUnlimited?.findViewById(R.id.tv_uh_original_price)
        unlimitedOriginalPrice?.visibility = View.VISIBLE
        unlimitedOriginalPrice?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        unlimitedOriginalPrice?.text = getString(R.string.promotion_store_unlimited_hints_original_price_USD)
        removeAdAction = hintPlanRemoveAd?.findViewById(R.id.tv_action)

        // Each purchasable card is bound to its product id with the "inapp" type. Cards missing
        // from the layout are skipped by the safe calls.
        hintPlanUnlimited?.let {
            bindPurchaseView(it, ProductIds.unlimitedHintsProductId(), "inapp", null)
        }

        hintPlan50?.let { bindPurchaseView(it, "5.99usd_50hints", "inapp", null) }

        hintPlan12?.let { bindPurchaseView(it, "1.99usd_12hints", "inapp", null) }

        // The ad card is bound with no product id and no type, unlike the purchasable cards.
        hintPlanAd?.let { bindPurchaseView(it, null, null, null) }

        hintPlanRemoveAd?.let { bindPurchaseView(it, ProductIds.removeAdsProductId(), "inapp", null) }

        loadView = findViewById(R.id.loading)
        // Returning true consumes every touch that reaches the overlay, so controls underneath
        // cannot be tapped while loading is shown.
        loadView.setOnTouchListener { _, _ -> true }

        // The terms and privacy links only report a tracking event here.
        findViewById<AppCompatTextView>(R.id.tv_terms_of_service).setOnClickListener {
            trackTermsOfServiceButtonAction()
        }

        findViewById<AppCompatTextView>(R.id.tv_privacy_policy).setOnClickListener {
            trackPrivacyPolicy()
        }

        hintImage = findViewById(R.id.light)
        hintAnimation = findViewById(R.id.hint_animation)
        tvHintCount = findViewById(R.id.tv_hint_count)

        // Picks the default plan after every card view is assigned, since selectPlan writes the
        // lateinit card fields. This also sets selectedPlan before the subscribe button can be
        // tapped. The discount-test choice takes precedence over the plain discount one.
        selectPlan(
            if (AppVariant.isDiscountTestVariant() && yearlyDiscountTestEnabled) {
                SubscriptionPlan.YEARLY_DISCOUNT_TEST
            } else if (AppVariant.isDiscountVariant()) {
                SubscriptionPlan.YEARLY_DISCOUNT
            } else {
                SubscriptionPlan.YEARLY
            }
        )

        // Same grouping as the monthly binding: either the discount variant, or the test variant
        // with yearlyDiscountTestEnabled, enables the description and preview list.
        if (AppVariant.isDiscountVariant() || AppVariant.isDiscountTestVariant() && yearlyDiscountTestEnabled) {
            val tvDescription =
                findViewById<TextView>(resources.getIdentifier(
            "tv_unlock_and_unlimited_hints_description",
            "id",
            packageName
        ));
            tvDescription?.let {
                val description: String = it.resources.getString(R.string.unlock_pics_and_unlimited_hints_description);
                // The description string is rendered as HTML. For the discount-test variant, one
                // colour value in it is swapped for another before parsing.
                it.text = HtmlCompat.fromHtml(if (AppVariant.isDiscountTestVariant()) description.replace("#F85D74", "#FFF754", false) else description, HtmlCompat.FROM_HTML_MODE_LEGACY);
            }

            val rv = findViewById<AutoScrollRecyclerView>(resources.getIdentifier(
                "rv_auto_scroll",
                "id",
                packageName
            ))
            // Auto-scroll restarts each time the adapter reports a list update, so freshly loaded
            // pages keep scrolling.
            val adapter = StorePreviewAdapter(this).apply {
                this.listener = object : StorePreviewAdapter.Listener {
                    override fun onListUpdated() {
                        AutoScrollRecyclerView.startAutoScroll(rv)
                    }
                }
            }
            rv.adapter = adapter
            // The store id passed to the gallery view model depends on the variant.
            val storeId = if (AppVariant.isDiscountTestVariant()) "ULypFlA-Zr" else if (AppVariant.isDiscountVariant()) "0zBHo6DD7G" else ""

            // The view model is scoped to this activity through its factory, and the observer is
            // tied to the activity's lifecycle.
            ViewModelProvider(
                this@ChristmasPromotionStoreActivity,
                GalleryViewModelFactory(application, storeId, "store")
            ).get(GalleryViewModel::class.java).getPagedListData()
                .observe(this@ChristmasPromotionStoreActivity) { pagingState ->
                    when (pagingState.status) {
                        // Only successful states reach the adapter, and a null data list is
                        // ignored. Loading and error states leave the current list as it is.
                        ResourceStatus.SUCCESS -> pagingState.data?.let { adapter.submitList(it) }
                        else -> Unit
                    }
                }
        }

        // Records that the promotion was shown. Below Android O this goes through PrefUtils; on
        // newer versions it is written directly to the "misc_prefs" file with an asynchronous
        // apply.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            PrefUtils.putBoolean("prefHalloweenPromotionShownWhenLaunchApp", true)
        } else {
            val sharedPreferences: SharedPreferences =
                applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            sharedPreferences.edit().putBoolean("prefHalloweenPromotionShownWhenLaunchApp", true).apply()
        }
    }

    override fun showHintAnimation(number: Int) {
        // The reward count is formatted into the achievement string before the overlay appears.
        tvHintCount.text =
            getString(
                R.string.achievement_task_list_get_hint_animation,
                number
            )
        // The cast requires hint_animation_change_image to inflate as an AnimationDrawable, and
        // the frame animation is started right after it is set.
        hintImage.setImageResource(R.drawable.hint_animation_change_image)
        (hintImage.drawable as AnimationDrawable).start()
        hintAnimation.visibility = View.VISIBLE
        val translateAnimation =
            AnimationUtils.loadAnimation(
                this,
                R.anim.hint_animation_scale
            )
        // The overlay is shown before the scale animation starts and hidden again when it ends.
        // Repeat and start need no handling.
        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                hintAnimation.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
        hintAnimation.startAnimation(translateAnimation)
    }

    /**
     * The presenter is attached to this activity before it is shown, and the overlay is made
     * visible so it blocks touches.
     */
    override fun showLoading() {
        loadView.visibility = View.VISIBLE
        presenter.attach(this)
        presenter.show(this)
    }

    /**
     * Shows the selected look for the chosen card and the normal look for the other two. INVISIBLE
     * keeps both versions' space, so the cards do not change size. Yearly plans switch the content
     * panels and the subscribe text to their yearly versions, while weekly and monthly share the
     * other panel. Any other plan changes no views but is still stored.
     */
    fun selectPlan(plan: SubscriptionPlan) {
        when (plan) {
            SubscriptionPlan.WEEKLY -> {
                weekNormal?.visibility = View.INVISIBLE
                weekSelected?.visibility = View.VISIBLE

                yearlyPlanNormal.visibility = View.VISIBLE
                yearlyPlanSelected.visibility = View.INVISIBLE

                monthlyPlanNormal.visibility = View.VISIBLE
                monthlyPlanSelected.visibility = View.INVISIBLE

                vipContent?.visibility = View.VISIBLE
                svipContent?.visibility = View.INVISIBLE
                subscribeButtonText?.text =
                    getString(R.string.christmas_promotion_store_btn_subscribe)
                subscribeRenewalText?.setText(R.string.promotion_store_subscribe_button_description_weekly)
            }
            SubscriptionPlan.MONTHLY,
            SubscriptionPlan.MONTHLY_DISCOUNT,
            SubscriptionPlan.MONTH_DISCOUNT_TEST -> {
                weekNormal?.visibility = View.VISIBLE
                weekSelected?.visibility = View.INVISIBLE

                yearlyPlanNormal.visibility = View.VISIBLE
                yearlyPlanSelected.visibility = View.INVISIBLE

                monthlyPlanNormal.visibility = View.INVISIBLE
                monthlyPlanSelected.visibility = View.VISIBLE

                vipContent?.visibility = View.VISIBLE
                svipContent?.visibility = View.INVISIBLE
                subscribeButtonText?.text =
                    getString(R.string.christmas_promotion_store_btn_subscribe)
                subscribeRenewalText?.setText(R.string.promotion_store_subscribe_button_description_monthly)
            }
            SubscriptionPlan.YEARLY,
            SubscriptionPlan.YEARLY_DISCOUNT,
            SubscriptionPlan.YEARLY_DISCOUNT_TEST -> {
                weekNormal?.visibility = View.VISIBLE
                weekSelected?.visibility = View.INVISIBLE

                yearlyPlanNormal.visibility = View.INVISIBLE
                yearlyPlanSelected.visibility = View.VISIBLE

                monthlyPlanNormal.visibility = View.VISIBLE
                monthlyPlanSelected.visibility = View.INVISIBLE

                vipContent?.visibility = View.INVISIBLE
                svipContent?.visibility = View.VISIBLE
                subscribeButtonText?.text =
                    getString(R.string.christmas_promotion_store_btn_subscribe_year)
                subscribeRenewalText?.setText(R.string.promotion_store_subscribe_button_description_yearly)
            }
            else -> Unit
        }

        // Each card is asked to lay out again after its children's visibility changes. The week
        // card may be absent, hence the safe call.
        weekPlan?.requestLayout()
        yearlyPlan.requestLayout()
        monthlyPlan.requestLayout()
        // The plan is stored last, after the views have been updated.
        selectedPlan = plan
    }

    /**
     * Every touch is first handed to DetectTouchUtils with a fixed tag, and normal dispatch then
     * proceeds unchanged.
     */
    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", me)
        return super.dispatchTouchEvent(me)
    }

    /**
     * Set only by selectPlan, which initViews calls, and read by the subscribe button's click
     * handler.
     */
    lateinit var selectedPlan: SubscriptionPlan

    /**
     * Nullable because the week card is looked up with a safe call and may be absent from the
     * layout.
     */
    var weekNormal: View? = null

    var weekSelected: View? = null

    lateinit var yearlyPlanNormal: View

    lateinit var yearlyPlanSelected: View

    lateinit var monthlyPlanNormal: View

    lateinit var monthlyPlanSelected: View

    /**
     * Written by the weekly price entry only when the week card exists.
     */
    var weekPriceNormal: AppCompatTextView? = null

    var weekPriceSelected: AppCompatTextView? = null

    lateinit var tvYearlyPlanPriceNormal: AppCompatTextView

    lateinit var tvYearlyPlanPriceSelected: AppCompatTextView

    lateinit var tvMonthlyPlanPriceNormal: AppCompatTextView

    lateinit var tvMonthlyPlanPriceSelected: AppCompatTextView

    /**
     * Null unless initViews bound them for the weekly-price or a discount case. The targets differ
     * by case, as described where they are assigned.
     */
    var monthlyOriginalPriceNormal: AppCompatTextView? = null

    var monthlyOriginalPriceSelected: AppCompatTextView? = null

    lateinit var tvYearlyPlanOriginalPriceNormal: AppCompatTextView

    lateinit var tvYearlyPlanOriginalPriceSelected: AppCompatTextView

    var subscribeButtonText: AppCompatTextView? = null

    var vipContent: View? = null

    var svipContent: View? = null

    var subscribeRenewalText: AppCompatTextView? = null

    var hintPlan12: HalloweenPromotionStoreHintsPlanView? = null

    var hintPlan50: HalloweenPromotionStoreHintsPlanView? = null

    var hintPlanUnlimited: HalloweenPromotionStoreHintsPlanView? = null

    var plan12Action: AppCompatTextView? = null

    var plan50Action: AppCompatTextView? = null

    var unlimitedAction: AppCompatTextView? = null

    var unlimitedOriginalPrice: AppCompatTextView? = null

    var hintPlanAd: HalloweenPromotionStoreHintsPlanView? = null

    var hintPlanRemoveAd: HalloweenPromotionStoreHintsPlanView? = null

    var removeAdAction: AppCompatTextView? = null

    var weekPlan: View? = null

    lateinit var yearlyPlan: View

    lateinit var monthlyPlan: View

    lateinit var tvTopTitle: AppCompatTextView

    /**
     * Defaults to true and is overwritten from remote config only in the discount-test variant.
     */
    var freeTrialEnabled = true

    /**
     * A single presenter serves the whole activity. showLoading attaches and shows it, and
     * hideLoading dismisses it.
     */
    var presenter: LoadingPresenter = LoadingPresenter()

    /**
     * Full-screen overlay shown while loading; its touch listener swallows all touches.
     */
    lateinit var loadView: View

    lateinit var hintImage: ImageView

    /**
     * Container shown while the hint reward animation plays and hidden when the animation ends.
     */
    lateinit var hintAnimation: RelativeLayout

    lateinit var tvHintCount: AppCompatTextView
}
