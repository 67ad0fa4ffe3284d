/*
 * Shows a seasonal subscription store page with weekly, monthly and yearly plans and an optional
 * remove-ads item, and decides whether it should open at launch. initViews binds every view, wires
 * the plan cards to selectPlan, picks which of two yearly cards is visible, and preselects a plan
 * from the highlight_sku extra. selectPlan then swaps each card between its normal and selected
 * child and rewrites the subscribe button text. priceListener, handed out by getPriceListener,
 * writes store prices into the bound views by sku and relies on initViews having bound them. The
 * isHalloweenIapActive snapshot is read by all three, which keeps their yearly choices consistent.
 */
package com.norsalix.art.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.ixvonix.lib.AppConfig;
import com.ixvonix.lib.DataSyncManager;
import com.ixvonix.lib.FeatureFlags;
import com.ixvonix.lib.HalloweenClickListener;
import com.ixvonix.lib.PlanSelectionReporter;
import com.ixvonix.lib.PrefsUtils;
import com.ixvonix.lib.PriceInfo;
import com.ixvonix.lib.PromotionClickListener;
import com.ixvonix.lib.RemoveAdsViewModel;
import com.ixvonix.lib.StoreBannerObserver;
import com.ixvonix.lib.StoreClickListener;
import com.ixvonix.lib.SubscribeClickListener;
import com.ixvonix.lib.SubscriptionPlan;
import com.ixvonix.lib.TaskListObserver;
import com.ixvonix.lib.TaskListViewModel;
import com.ixvonix.lib.TaskListViewModelFactory;
import com.ixvonix.lib.FontCache;
import com.ixvonix.lib.TitleAnimationRunnable;
import com.norsalix.art.model.HalloweenActivityInterval;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.norsalix.art.view.PromotionRemoveAdsView;
import com.norsalix.art.view.StoreBannerView;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Store page built on BaseStoreActivity: initViews is the setup hook, and getPageName,
 * getPriceListener and getFromSource supply this page's name, its price listener and the launch
 * source read from the intent.
 */
public final class HalloweenPromotionActivity extends BaseStoreActivity {
    /**
     * Static switch read by Companion.shouldShowOnLaunch; while it is true the launch check
     * returns false, whatever the preferences and remote config say.
     */
    public static boolean suppressPromotion;
    /**
     * Last plan passed to selectPlan. It is written after the views are updated, so it also holds
     * plans that no view branch handles.
     */
    public SubscriptionPlan selectedPlan;
    public AppCompatImageView ivCloseBtn;
    public View weeklyPlan;
    public View planContentWeek;
    public View planContentYear;
    public View planContentMonth;
    /**
     * Each plan card holds a normal child and a selected child. For the weekly and monthly cards,
     * exactly one of the pair is visible after each handled plan. For the two yearly cards, whose
     * pairs also depend on isHalloweenIapActive, the inactive card's pair is hidden entirely.
     */
    public View weeklyPlanNormal;
    public View weeklyPlanSelected;
    public AppCompatTextView tvWeeklyPlanPriceNormal;
    public AppCompatTextView tvWeeklyPlanPriceSelected;

    public View yearlyPlan;
    public View yearlyPlanNormal;
    public View yearlyPlanSelected;
    /**
     * Second yearly card, shown instead of yearlyPlan when isHalloweenIapActive. It is built from
     * the same child ids, so its child fields are found inside this container rather than in the
     * whole activity.
     */
    public View yearlyPlanHalloween;
    public View yearlyPlanHalloweenNormal;
    public View yearlyPlanHalloweenSelected;

    public View monthlyPlan;
    public View monthlyPlanNormal;
    public View monthlyPlanSelected;
    /**
     * Null when the layout has no view named store_banner_view; finish checks it before removing
     * the lifecycle observer.
     */
    @Nullable
    public StoreBannerView storeBannerView;

    // normal and select
    public AppCompatTextView tvMonthlyPlanPriceNormal;
    public AppCompatTextView tvMonthlyPlanPriceSelected;
    /**
     * Per-day price labels. They are bound only when the daily-price flag is on and the layout
     * defines them, and priceListener writes to them only when they are non-null.
     */
    @Nullable
    public AppCompatTextView tvMonthlyPriceDaysNormal;
    @Nullable
    public AppCompatTextView tvMonthlyPriceDaysSelected;
    /**
     * Struck-through monthly original prices, which the month card may lack, so every use is
     * null-checked.
     */
    @Nullable
    public AppCompatTextView tvMonthlyPlanOriginalPriceNormal;
    @Nullable
    public AppCompatTextView tvMonthlyPlanOriginalPriceSelected;

    public AppCompatTextView tvYearlyPlanPriceNormal;
    public AppCompatTextView tvYearlyPlanPriceSelected;
    public AppCompatTextView tvYearlyPlanOriginalPriceNormal;
    public AppCompatTextView tvYearlyPlanOriginalPriceSelected;

    public AppCompatTextView tvYearlyPlanHalloweenPriceNormal;
    public AppCompatTextView tvYearlyPlanHalloweenPriceSelected;
    public AppCompatTextView tvYearlyPlanHalloweenOriginalPriceNormal;
    public AppCompatTextView tvYearlyPlanHalloweenOriginalPriceSelected;

    public AppCompatTextView tvTopTitle;
    public AppCompatTextView tvTopTitleShadow;
    public AppCompatTextView tvDate;
    public AppCompatTextView tvSubscribeBtnText;
    public AppCompatTextView tvSubscribeBtnDescription;
    public AppCompatTextView tvSubscribeRenewalDescription;
    /**
     * Bound only when one of the remove-ads or Halloween sale flags is on; priceListener's
     * remove-ads branches test the same flags before touching it.
     */
    public PromotionRemoveAdsView removeAdView;

    /**
     * Computed once when the activity object is created, so later changes to the interval or flags
     * don't alter an open page. The yearly card choice, the default plan, the fallback description
     * price and the sku that writes the description all read this snapshot.
     */
    public boolean isHalloweenIapActive = HalloweenActivityInterval.Companion.isInHalloweenIAPInterval()
            || FeatureFlags.isHalloweenSaleEnabled() || FeatureFlags.isHalloweenSaleExtended();

    @Override
    public final void onPageIndexChanged(int position) {
    }

    @Override
    @NotNull
    public final String getPageName() {
        return "ChristmasPage";
    }

    @Nullable
    @Override
    public final PriceListener getPriceListener() {
        // Returns the same listener object on each call, created together with the activity.
        return priceListener;
    }

    @Nullable
    @Override
    public final String getFromSource() {
        // Null when there is no intent or no from extra; initViews compares the result with
        // Objects.equals, which tolerates null.
        Intent intent = getIntent();
        return intent != null ? intent.getStringExtra("from") : null;
    }

    @Override
    public final void finish() {
        // The activity finishes before the follow-up launch. The task list page is started with a
        // copy of every extra this page received, so highlight_sku and from are passed on too.
        super.finish();
        if (getIntent().getBooleanExtra("launch_task_list_activity", false)) {
            Intent intent = new Intent(HalloweenPromotionActivity.this,
                    PaintingTaskListActivity.class);
            intent.putExtras(getIntent());
            safedkStartActivity(this, intent);
        }
        // Undoes the addObserver from initViews; skipped when the banner was never found.
        if (storeBannerView != null) {
            getLifecycle().removeObserver(storeBannerView);
        }
    }

    @Override
    public final void onBackPressed() {
        // With disable_back set, the back button does nothing. The close button still leaves
        // through finish, which this check does not cover.
        if (!getIntent().getBooleanExtra("disable_back", false)) {
            super.onBackPressed();
        }
    }

    @Override
    public final void initViews() {
        // The lookups below depend on this layout, and every field they fill must be set before
        // selectPlan runs near the end of this method.
        setContentView(R.layout.activity_halloween_promotion);
        // ViewModelProvider returns one TaskListViewModel per activity for a given class, so this
        // observer and the banner's observer below watch the same task list.
        if (FeatureFlags.isTaskListPreloadEnabled()) {
            TaskListViewModel viewModel = (new ViewModelProvider(this, new TaskListViewModelFactory()).get(TaskListViewModel.class));
            viewModel.getTasks().observe(this, new TaskListObserver(this, 2));
        }
        this.ivCloseBtn = findViewById(R.id.iv_close_btn);
        this.ivCloseBtn.setOnClickListener(v -> finish());
        this.ivCloseBtn.setImageResource(R.drawable.ic_back_premium_halloween_mirror);

        tvTopTitle = findViewById(R.id.tv_top_title);
        tvTopTitle.setTypeface(FontCache.getTypeface(this, "Exo2-Black.ttf"));
        // Posted rather than run directly, so the animation starts on a later pass of the UI
        // thread after this setup returns.
        tvTopTitle.post(new TitleAnimationRunnable(this, 2));
        tvTopTitleShadow = findViewById(R.id.tv_top_title_shadow);
        tvTopTitleShadow.setTypeface(FontCache.getTypeface(this, "Exo2-Black.ttf"));
        tvDate = findViewById(R.id.tv_date);

        planContentWeek = findViewById(R.id.cl_plan_content_week);
        planContentMonth = findViewById(R.id.cl_plan_content_month);
        planContentYear = findViewById(R.id.cl_plan_content_year);

        // Looked up by name at runtime, so a layout without the banner leaves the field null and
        // skips the block. The observer and lifecycle registration happen only when the banner
        // exists.
        storeBannerView = (StoreBannerView) findViewById(getResources().getIdentifier("store_banner_view", "id", getPackageName()));
        if (storeBannerView != null) {
            TaskListViewModel viewModel = (new ViewModelProvider(this, new TaskListViewModelFactory()).get(TaskListViewModel.class));
            viewModel.getTasks().observe(this, new StoreBannerObserver(0, this, storeBannerView));
            getLifecycle().addObserver(storeBannerView);
        }

        weeklyPlan = findViewById(R.id.layout_plan_week);
        // The plan layouts reuse child ids such as tv_price_normal. Each child is therefore
        // searched inside its own container, because a search over the activity would return the
        // first match.
        weeklyPlanNormal = weeklyPlan.findViewById(R.id.cl_week_normal);
        weeklyPlanSelected = weeklyPlan.findViewById(R.id.cl_week_selected);
        tvWeeklyPlanPriceNormal = weeklyPlan.findViewById(R.id.tv_price_normal);
        tvWeeklyPlanPriceSelected = weeklyPlan.findViewById(R.id.tv_price_selected);
        // Tapping a card only changes the selection. The monthly card always uses MONTHLY_DISCOUNT
        // and the plain yearly card always uses YEARLY_DISCOUNT, whichever sku preselected the
        // page.
        weeklyPlan.setOnClickListener(v -> selectPlan(SubscriptionPlan.WEEKLY));

        yearlyPlan = findViewById(R.id.layout_plan_year);
        yearlyPlanNormal = yearlyPlan.findViewById(R.id.cl_year_normal);
        yearlyPlanSelected = yearlyPlan.findViewById(R.id.cl_year_selected);
        tvYearlyPlanPriceNormal = yearlyPlan.findViewById(R.id.tv_price_normal);
        tvYearlyPlanPriceSelected = yearlyPlan.findViewById(R.id.tv_price_selected);
        tvYearlyPlanOriginalPriceNormal = yearlyPlan.findViewById(R.id.tv_original_price_normal);
        tvYearlyPlanOriginalPriceSelected = yearlyPlan.findViewById(R.id.tv_original_price_selected);
        yearlyPlan.setOnClickListener(v -> selectPlan(SubscriptionPlan.YEARLY_DISCOUNT));
        // Original prices are drawn struck through next to the discounted price.
        tvYearlyPlanOriginalPriceSelected.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvYearlyPlanOriginalPriceNormal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        yearlyPlanHalloween = findViewById(R.id.layout_plan_year_halloween);
        yearlyPlanHalloweenNormal = yearlyPlanHalloween.findViewById(R.id.cl_year_normal);
        yearlyPlanHalloweenSelected = yearlyPlanHalloween.findViewById(R.id.cl_year_selected);
        tvYearlyPlanHalloweenPriceNormal = yearlyPlanHalloween.findViewById(R.id.tv_price_normal);
        tvYearlyPlanHalloweenPriceSelected = yearlyPlanHalloween.findViewById(R.id.tv_price_selected);
        tvYearlyPlanHalloweenOriginalPriceNormal = yearlyPlanHalloween.findViewById(R.id.tv_original_price_normal);
        tvYearlyPlanHalloweenOriginalPriceSelected = yearlyPlanHalloween.findViewById(R.id.tv_original_price_selected);
        // Unlike the other cards, this one does not call selectPlan directly here; its click is
        // handled by HalloweenClickListener.
        yearlyPlanHalloween.setOnClickListener(new HalloweenClickListener(HalloweenPromotionActivity.this, 1));
        tvYearlyPlanHalloweenOriginalPriceSelected.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvYearlyPlanHalloweenOriginalPriceNormal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        monthlyPlan = findViewById(R.id.layout_plan_month);
        monthlyPlanNormal = monthlyPlan.findViewById(R.id.cl_month_normal);
        monthlyPlanSelected = monthlyPlan.findViewById(R.id.cl_month_selected);

        if (FeatureFlags.isDailyPriceEnabled()) {
            int tvPriceDaysSelectedId = getResources().getIdentifier("tv_price_days_select", "id", getPackageName());
            // getIdentifier returns 0 when no such id exists, which leaves the field null.
            if (tvPriceDaysSelectedId != 0) {
                tvMonthlyPriceDaysSelected = monthlyPlan.findViewById(tvPriceDaysSelectedId);
            }
            int tvPriceDaysNormalId = getResources().getIdentifier("tv_price_days_normal", "id", getPackageName());
            if (tvPriceDaysNormalId != 0) {
                tvMonthlyPriceDaysNormal = monthlyPlan.findViewById(tvPriceDaysNormalId);
            }
        }

        tvMonthlyPlanPriceNormal = monthlyPlan.findViewById(R.id.tv_price_normal);
        tvMonthlyPlanPriceSelected = monthlyPlan.findViewById(R.id.tv_price_selected);
        tvMonthlyPlanOriginalPriceNormal = monthlyPlan.findViewById(R.id.tv_original_price_normal);
        tvMonthlyPlanOriginalPriceSelected = monthlyPlan.findViewById(R.id.tv_original_price_selected);
        if (tvMonthlyPlanOriginalPriceNormal != null) {
            tvMonthlyPlanOriginalPriceNormal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        if (tvMonthlyPlanOriginalPriceSelected != null) {
            tvMonthlyPlanOriginalPriceSelected.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        monthlyPlan.setOnClickListener(v -> selectPlan(SubscriptionPlan.MONTHLY_DISCOUNT));

        // Only one yearly card is shown. INVISIBLE, unlike GONE, keeps the hidden card's space in
        // the layout.
        if (isHalloweenIapActive) {
            yearlyPlan.setVisibility(View.INVISIBLE);
            yearlyPlanHalloween.setVisibility(View.VISIBLE);
        } else {
            yearlyPlan.setVisibility(View.VISIBLE);
            yearlyPlanHalloween.setVisibility(View.INVISIBLE);
        }
        // With daily pricing on, the weekly card keeps whatever visibility the layout gives it.
        if (!FeatureFlags.isDailyPriceEnabled()) {
            weeklyPlan.setVisibility(View.VISIBLE);
        }
        monthlyPlan.setVisibility(View.VISIBLE);

        // Remove ad view
        boolean enableRemoveAd = FeatureFlags.isRemoveAdsSaleEnabled() || FeatureFlags.isHalloweenSaleEnabled()
                || FeatureFlags.isRemoveAdsEnabled() || FeatureFlags.isHalloweenSaleExtended();
        // The view is found by name and fed by RemoveAdsViewModel's removeAdsState. When none of
        // the four flags is on, the field stays null and nothing here uses it.
        if (enableRemoveAd) {
            removeAdView = findViewById(getResources().getIdentifier("remove_ad", "id", getPackageName()));
            removeAdView.setOnClickListener(new StoreClickListener(this, 1));
            RemoveAdsViewModel promotionViewModel = new ViewModelProvider(this).get(RemoveAdsViewModel.class);
            promotionViewModel.removeAdsState.observe(this, removeAdView.createObserver(promotionViewModel));
        }

        // Subscribe
        findViewById(R.id.cl_subscribe_button).setOnClickListener(new SubscribeClickListener(this, 11));
        tvSubscribeBtnText = findViewById(R.id.tv_subscribe_button_text);
        tvSubscribeBtnDescription = findViewById(R.id.iv_subscribe_description);
        tvSubscribeRenewalDescription = findViewById(R.id.iv_subscribe_renewal_description);
        // Placeholder price chosen by isHalloweenIapActive; priceListener overwrites it with the
        // store price of the matching yearly sku.
        tvSubscribeBtnDescription.setText(getString(R.string.christmas_promotion_store_btn_subscribe_description,
                isHalloweenIapActive ? "$39.99" : "$59.99"));

        findViewById(R.id.tv_terms_of_service).setOnClickListener(new HalloweenClickListener(HalloweenPromotionActivity.this, 0));
        findViewById(R.id.tv_privacy_policy).setOnClickListener(new PromotionClickListener(HalloweenPromotionActivity.this, 0));

        // Preselects the card named by the sku extra. A missing extra and an unknown sku end the
        // same way: the default is reported, and the yearly plan matching isHalloweenIapActive is
        // chosen.
        String highlightSku = getIntent().getStringExtra("highlight_sku");
        if (highlightSku != null) {
            switch (highlightSku) {
                case "4.99usd_week": {
                    selectPlan(SubscriptionPlan.WEEKLY);
                    break;
                }
                case "5.99usd_month_discount": {
                    // This sku and 9.99usd_month_discount both land in selectPlan's monthly
                    // branch; only selectedPlan differs.
                    selectPlan(SubscriptionPlan.MONTHLY_XMAS_DISCOUNT);
                    break;
                }
                case "9.99usd_month_discount": {
                    selectPlan(SubscriptionPlan.MONTHLY_DISCOUNT);
                    break;
                }
                case "59.99usd_year_discount": {
                    selectPlan(SubscriptionPlan.YEARLY_DISCOUNT);
                    break;
                }
                case "39.99usd_year_xmas": {
                    selectPlan(SubscriptionPlan.YEARLY_XMAS_DISCOUNT_3999);
                    break;
                }
                case "9.99usd_year_discount": {
                    // All four yearly plans, including this one, share selectPlan's yearly branch,
                    // which shows whichever yearly card is active.
                    selectPlan(SubscriptionPlan.YEARLY_XMAS_DISCOUNT);
                    break;
                }
                case "39.99usd_year": {
                    selectPlan(SubscriptionPlan.YEARLY_DISCOUNT_3999);
                    break;
                }
                default: {
                    PlanSelectionReporter.Companion.onDefaultPlan();
                    selectPlan(isHalloweenIapActive ? SubscriptionPlan.YEARLY_DISCOUNT_3999 : SubscriptionPlan.YEARLY_DISCOUNT);
                    break;
                }
            }
        } else {
            PlanSelectionReporter.Companion.onDefaultPlan();
            selectPlan(isHalloweenIapActive ? SubscriptionPlan.YEARLY_DISCOUNT_3999 : SubscriptionPlan.YEARLY_DISCOUNT);
        }

        // Records when the page was last built, in milliseconds since the epoch.
        PrefsUtils.putLong(this, "prefLastChristmasPromotionTimestamp", System.currentTimeMillis());

        DataSyncManager.markChanged(this, "type_shared_preference");

        // Only launches from first_open or openscreen set the key that
        // Companion.shouldShowOnLaunch checks before offering the page at launch.
        if (Objects.equals(getFromSource(), "first_open") || Objects.equals(getFromSource(), "openscreen")) {
            PrefsUtils.putBoolean(this, "prefHalloweenPromotionShownWhenLaunchApp", true);
        }
        // Inside the fixed calendar window below, the Christmas art replaces both the close icon
        // set earlier and the top banner.
        if (FeatureFlags.isChristmasThemeEnabled()) {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.set(2021, Calendar.DECEMBER, 1, 0, 0, 0);
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.set(2022, Calendar.JANUARY, 6, 0, 0, 0);

            Date now = new Date();
            Date end = endCalendar.getTime();
            Date start = startCalendar.getTime();
            // Only while now lies strictly between start and end
            if (!((end != null && !now.before(end)) || (start != null && !start.before(now)))) {
                ivCloseBtn.setImageResource(R.drawable.ic_back_premium_christmas);
                ((AppCompatImageView)findViewById(R.id.iv_top_banner)).setImageResource(R.drawable.img_promotion_top_banner_christmas);
            }
        }
        // Tests the IAP interval alone, not the sale flags folded into isHalloweenIapActive. The
        // flags can therefore show the Halloween yearly card without the Halloween title and date.
        if (HalloweenActivityInterval.Companion.isInHalloweenIAPInterval()) {
            tvTopTitle.setText(getString(R.string.halloween_promotion_store_premium));
            tvTopTitleShadow.setText(getString(R.string.halloween_promotion_store_premium));
            tvDate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run after initViews has bound every view it touches. For example, selectPlan(WEEKLY)
     * with isHalloweenIapActive true shows weeklyPlanSelected and yearlyPlanHalloweenNormal, hides
     * both children of yearlyPlan, shows the week content panel and hides the subscribe
     * description.
     */
    public final void selectPlan(@NotNull SubscriptionPlan plan) {
        // A plan matching no branch leaves every view as it was, but still becomes selectedPlan.
        switch (plan) {
            case WEEKLY:
                // weekly plan
                weeklyPlanNormal.setVisibility(View.INVISIBLE);
                weeklyPlanSelected.setVisibility(View.VISIBLE);
                yearlyPlanNormal.setVisibility(isHalloweenIapActive ? View.INVISIBLE : View.VISIBLE);
                yearlyPlanSelected.setVisibility(View.INVISIBLE);
                yearlyPlanHalloweenNormal.setVisibility(isHalloweenIapActive ? View.VISIBLE : View.INVISIBLE);
                yearlyPlanHalloweenSelected.setVisibility(View.INVISIBLE);
                monthlyPlanNormal.setVisibility(View.VISIBLE);
                monthlyPlanSelected.setVisibility(View.INVISIBLE);
                // The description line, which carries a yearly price, is GONE outside the yearly
                // branch, so it takes no space.
                tvSubscribeBtnDescription.setVisibility(View.GONE);
                planContentWeek.setVisibility(View.VISIBLE);
                planContentYear.setVisibility(View.INVISIBLE);
                planContentMonth.setVisibility(View.INVISIBLE);

                tvSubscribeBtnText.setText(getString(R.string.christmas_promotion_btn_subscribe));
                tvSubscribeRenewalDescription.setText(R.string.promotion_store_subscribe_button_description_weekly);
                break;

            case MONTHLY_DISCOUNT:
            case MONTHLY_XMAS_DISCOUNT:
                // monthly plan
                weeklyPlanNormal.setVisibility(View.VISIBLE);
                weeklyPlanSelected.setVisibility(View.INVISIBLE);
                yearlyPlanNormal.setVisibility(isHalloweenIapActive ? View.INVISIBLE : View.VISIBLE);
                yearlyPlanSelected.setVisibility(View.INVISIBLE);
                yearlyPlanHalloweenNormal.setVisibility(isHalloweenIapActive ? View.VISIBLE : View.INVISIBLE);
                yearlyPlanHalloweenSelected.setVisibility(View.INVISIBLE);
                monthlyPlanNormal.setVisibility(View.INVISIBLE);
                monthlyPlanSelected.setVisibility(View.VISIBLE);
                tvSubscribeBtnDescription.setVisibility(View.GONE);

                planContentWeek.setVisibility(View.INVISIBLE);
                planContentYear.setVisibility(View.INVISIBLE);
                planContentMonth.setVisibility(View.VISIBLE);
                tvSubscribeBtnText.setText(getString(R.string.christmas_promotion_btn_subscribe));
                tvSubscribeRenewalDescription.setText(R.string.promotion_store_subscribe_button_description_monthly);
                break;

            case YEARLY_DISCOUNT:
            case YEARLY_DISCOUNT_3999:
            case YEARLY_XMAS_DISCOUNT:
            case YEARLY_XMAS_DISCOUNT_3999:
                // yearly plans
                weeklyPlanNormal.setVisibility(View.VISIBLE);
                weeklyPlanSelected.setVisibility(View.INVISIBLE);
                yearlyPlanNormal.setVisibility(View.INVISIBLE);
                // When isHalloweenIapActive is false, yearlyPlanSelected shows and both Halloween
                // children stay hidden; when it is true, the reverse holds.
                yearlyPlanSelected.setVisibility(isHalloweenIapActive ? View.INVISIBLE : View.VISIBLE);
                yearlyPlanHalloweenNormal.setVisibility(View.INVISIBLE);
                yearlyPlanHalloweenSelected.setVisibility(isHalloweenIapActive ? View.VISIBLE : View.INVISIBLE);
                monthlyPlanNormal.setVisibility(View.VISIBLE);
                monthlyPlanSelected.setVisibility(View.INVISIBLE);
                tvSubscribeBtnDescription.setVisibility(View.VISIBLE);

                planContentWeek.setVisibility(View.INVISIBLE);
                planContentMonth.setVisibility(View.INVISIBLE);
                planContentYear.setVisibility(View.VISIBLE);
                // The button text depends on the daily-price flag only in this branch; weekly and
                // monthly use the same string either way.
                if (FeatureFlags.isDailyPriceEnabled()) {
                    tvSubscribeBtnText.setText(getString(R.string.christmas_promotion_store_btn_subscribe_year_large));
                } else {
                    tvSubscribeBtnText.setText(getString(R.string.christmas_promotion_store_btn_subscribe_year));
                }
                tvSubscribeRenewalDescription.setText(R.string.promotion_store_subscribe_button_description_yearly);
                break;

            default:
                break;
        }
        // All four containers are asked to lay out again, because their children changed
        // visibility.
        weeklyPlan.requestLayout();
        yearlyPlan.requestLayout();
        monthlyPlan.requestLayout();
        yearlyPlanHalloween.requestLayout();

        selectedPlan = plan;
    }

    /**
     * Returns without launching on a null intent, though the log line is written first. Otherwise
     * the intent goes to BrandSafetyUtils.detectAdClick before Context.startActivity.
     */
    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        context.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Every touch reaches DetectTouchUtils before normal dispatch, and the superclass's return
        // value is passed back unchanged.
        DetectTouchUtils.activityOnTouch("bolts", me);
        return super.dispatchTouchEvent(me);
    }

    @NotNull
    public final PriceListener priceListener = new PriceListener() {
        @Override
        public final void onPricesLoaded(@NotNull HashMap<String, PriceInfo> map) {
            for (Map.Entry<String, PriceInfo> entry : map.entrySet()) {
                String sku = entry.getKey();
                PriceInfo priceInfoData = entry.getValue();
                switch (sku) {
                    case "6.99_remove_ads": {
                        // This four-flag test mirrors the one in initViews that decides whether
                        // removeAdView is bound.
                        if ((!FeatureFlags.isRemoveAdsEnabled())
                                && (!FeatureFlags.isRemoveAdsSaleEnabled()) && (!FeatureFlags.isHalloweenSaleEnabled())
                                && (!FeatureFlags.isHalloweenSaleExtended())) {
                            break;
                        }
                        // Inside the interval, this sku's price becomes the original price. The
                        // 5.99usd_removeads entry below supplies the selling price when the
                        // remove-ads sale flag is also on.
                        if (HalloweenActivityInterval.Companion.isInHalloweenIAPInterval()) {
                            removeAdView.setOriginalPrice(priceInfoData.getPrice());
                        } else {
                            removeAdView.setPrice(priceInfoData.getPrice());
                        }
                        break;
                    }
                    case "4.99usd_week": {
                        tvWeeklyPlanPriceNormal.setText(priceInfoData.getPrice());
                        tvWeeklyPlanPriceSelected.setText(priceInfoData.getPrice());
                        break;
                    }
                    case "9.99usd_month_discount": {
                        tvMonthlyPlanPriceNormal.setText(priceInfoData.getPrice());
                        tvMonthlyPlanPriceSelected.setText(priceInfoData.getPrice());
                        if (priceInfoData.getPriceAmountMicros() != null) {
                            long priceMicros = priceInfoData.getPriceAmountMicros();
                            // Spreads the monthly price over 30 days. For example, 9990000 micros
                            // gives 9.99 / 30 = 0.333, which is formatted as 0.33 and prefixed
                            // with the currency symbol.
                            double formatPrice = priceMicros / 1000000.0 / 30.0;

                            // Uses the default locale, so the decimal separator follows the device
                            // setting.
                            String format = String.format("%.2f", formatPrice);
                            if (tvMonthlyPriceDaysSelected != null) {
                                tvMonthlyPriceDaysSelected.setText(getResources().getString(R.string.one_day, priceInfoData.getCurrencySymbol() + format));
                            }
                            if (tvMonthlyPriceDaysNormal != null) {
                                tvMonthlyPriceDaysNormal.setText(getResources().getString(R.string.one_day, priceInfoData.getCurrencySymbol() + format));
                            }
                        }
                        break;
                    }
                    case "89.99usd_year": {
                        // The yearly suffix string is appended directly to the store price, with
                        // no separator added.
                        String originalPrice = String.format("%s%s", priceInfoData.getPrice(), getString(R.string.yearly));
                        tvYearlyPlanOriginalPriceNormal.setText(originalPrice);
                        tvYearlyPlanOriginalPriceSelected.setText(originalPrice);
                        break;
                    }
                    case "5.99usd_removeads": {
                        if (FeatureFlags.isRemoveAdsSaleEnabled() && HalloweenActivityInterval.Companion.isInHalloweenIAPInterval()) {
                            removeAdView.setPrice(priceInfoData.getPrice());
                        }
                        break;
                    }
                    case "59.99usd_year_discount": {
                        tvYearlyPlanPriceNormal.setText(priceInfoData.getPrice());
                        tvYearlyPlanPriceSelected.setText(priceInfoData.getPrice());

                        // Only the sku of the visible yearly card rewrites the subscribe
                        // description, so this entry and 39.99usd_year never both write it.
                        if (!isHalloweenIapActive) {
                            tvSubscribeBtnDescription.setText(getString(R.string.christmas_promotion_store_btn_subscribe_description, priceInfoData.getPrice()));
                        }
                        break;
                    }
                    case "39.99usd_year": {
                        tvYearlyPlanHalloweenPriceNormal.setText(priceInfoData.getPrice());
                        tvYearlyPlanHalloweenPriceSelected.setText(priceInfoData.getPrice());

                        if (isHalloweenIapActive) {
                            tvSubscribeBtnDescription.setText(getString(R.string.christmas_promotion_store_btn_subscribe_description, priceInfoData.getPrice()));
                        }
                        break;
                    }
                    case "12.99usd_month": {
                        String originalPrice = String.format("%s%s", priceInfoData.getPrice(), getString(R.string.monthly));
                        if (tvMonthlyPlanOriginalPriceNormal != null) {
                            tvMonthlyPlanOriginalPriceNormal.setText(originalPrice);
                        }
                        if (tvMonthlyPlanOriginalPriceSelected != null) {
                            tvMonthlyPlanOriginalPriceSelected.setText(originalPrice);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    };

    public static final class Companion {
        /**
         * Returns true only when all of these hold: the new-event-tab check passes or is switched
         * off, the Halloween store is on, suppressPromotion is false, the launch-shown preference
         * is unset, and remote config enables the promotion. Any failing step yields false.
         */
        public static boolean shouldShowOnLaunch(@NotNull Context context) {
            boolean shouldShow = false;
            if (AppConfig.enableNewEventTab) {
                if (!FirebaseRemoteConfigManager.Companion.getInstance(context).isNewEventTabEnabled()) {
                    return false;
                }
            }
            if (AppConfig.halloweenStore && !HalloweenPromotionActivity.suppressPromotion) {
                SharedPreferences sharedPreferences = context.getApplicationContext()
                        .getSharedPreferences("misc_prefs", Context.MODE_PRIVATE);
                if (!sharedPreferences.getBoolean("prefHalloweenPromotionShownWhenLaunchApp", false)) {
                    if (FirebaseRemoteConfigManager.Companion.getInstance(context).isHalloweenPromotionEnabled()) {
                        shouldShow = true;
                    }
                }
            }
            return shouldShow;
        }
    }
}
