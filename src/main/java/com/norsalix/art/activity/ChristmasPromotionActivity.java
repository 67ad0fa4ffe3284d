/*
 * Shows a holiday subscription offer with three plan cards (weekly, yearly and monthly), fills in
 * their prices once the store reports them, and keeps track of the chosen plan. A nested factory
 * uses several configuration flags to decide which store or promotion screen to open. Only its
 * last branch sets the extras this screen reads: disable_back, from, highlight_sku and
 * launch_task_list_activity. initViews must run before selectPlan or the price listener is used,
 * because the view fields stay null until it looks them up, and most reads of a null view throw.
 * Opening the screen also selects a plan, saves a timestamp in preferences and marks preferences
 * as changed for syncing.
 */
package com.norsalix.art.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixvonix.lib.ClickAction;
import com.ixvonix.lib.DataSyncManager;
import com.ixvonix.lib.FeatureFlags;
import com.ixvonix.lib.FontCache;
import com.ixvonix.lib.MonthlyPlanClick;
import com.ixvonix.lib.NullChecks;
import com.ixvonix.lib.PriceInfo;
import com.ixvonix.lib.PrefsHelper;
import com.ixvonix.lib.RemoteConfig;
import com.ixvonix.lib.SubscriptionPlan;
import com.ixvonix.lib.SubscribeClick;
import com.ixvonix.lib.TermsClick;
import com.ixvonix.lib.TitleAnimationRunnable;
import com.ixvonix.lib.WeeklyPlanClick;
import com.ixvonix.lib.YearlyPlanClick;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Overrides hooks declared by BaseStoreActivity: view setup, page name, price listener and source.
 * Its own state is the looked-up views and the last selected plan.
 */
public final class ChristmasPromotionActivity extends BaseStoreActivity {

    /**
     * With a flags value of 0 like this one, createIntent keeps every argument it is given,
     * because none of bits 8, 32 or 64 is set.
     */
    public static final int defaultFlags = 0;

    // Builds the intent that opens the promotion or store page matching the current configuration.
    public final static class IntentFactory {

        /**
         * Each flag bit resets one argument before anything else runs: bit 8 clears highlightSku,
         * bit 32 clears extras, and bit 64 replaces from with "vip". For example, flags 72 (64 +
         * 8) drops the highlight, forces from to "vip" and keeps extras. The first true condition
         * below picks the target screen, and only the last branch uses disableBack, from,
         * highlightSku and extras.
         */
        public static Intent createIntent(Context context, boolean disableBack, String highlightSku, Intent extras, String from, int flags) {
            if ((flags & 8) != 0) {
                highlightSku = null;
            }
            if ((flags & 32) != 0) {
                extras = null;
            }
            if ((flags & 64) != 0) {
                from = "vip";
            }
            // These checks run after the flag defaults, so a null from is accepted only when bit
            // 64 has already replaced it. A null context or from throws here.
            NullChecks.checkParameter(context, "context");
            NullChecks.checkParameter(from, "from");
            final Intent intent;
            // The static flag on BaseStoreActivity is checked before FeatureFlags, so it wins
            // whenever it is set, whatever the other flags say.
            if (BaseStoreActivity.eventStoreEnabled) {
                if (RemoteConfig.enableNewEventTab.booleanValue()) {
                    intent = new Intent(context, EventStoreActivity.class);
                } else {
                    intent = new Intent(context, HalloweenPromotionStoreActivity.class);
                }
            } else if (FeatureFlags.isEventStoreEnabled()) {
                // The base helper builds this intent, and none of this method's other arguments
                // reach it.
                intent = BaseStoreActivity.StoreHelper.createStoreIntent(context, true);
            } else if (FeatureFlags.isChristmasStoreEnabled()) {
                // This branch sets only immediate_result. disableBack, from, highlightSku and
                // extras are dropped, so the opened screen sees their defaults.
                intent = new Intent(context, ChristmasPromotionStoreActivity.class);
                intent.putExtra("immediate_result", true);
            } else {
                // Only this branch sets the extras read by finish, onBackPressed, initViews and
                // getFromSource. Here launch_task_list_activity starts as false.
                final Class<?> cls = RemoteConfig.halloweenStore.booleanValue() ? HalloweenPromotionActivity.class : ChristmasPromotionActivity.class;
                intent = new Intent(context, cls);
                intent.putExtra("immediate_result", true);
                intent.putExtra("disable_back", disableBack);
                intent.putExtra("from", from);
                intent.putExtra("launch_task_list_activity", false);
                if (highlightSku != null) {
                    intent.putExtra("highlight_sku", highlightSku);
                }
                // The caller's extras are merged last, so any key they share with the values set
                // above replaces them. That includes launch_task_list_activity and disable_back.
                if (extras != null) {
                    intent.putExtras(extras);
                }
            }
            return intent;
        }
    }

    public AppCompatTextView tvTopTitle;

    /**
     * Both plan-content views are found by resource name at runtime. The yearly plan shows the
     * svip one, and weekly and monthly show the vip one.
     */
    public View planContentVip;
    public View planContentSvip;

    /**
     * Holds the last plan passed to selectPlan. It is null until initViews selects one, and it is
     * set only after all view updates succeed.
     */
    public SubscriptionPlan selectedPlan;

    /**
     * Each card holds a normal variant and a selected variant under the same child ids. selectPlan
     * shows exactly one variant per card.
     */
    public View weeklyPlan, yearlyPlan, monthlyPlan;
    public View weeklyPlanNormal, weeklyPlanSelected;
    public AppCompatTextView tvWeeklyPlanPriceNormal, tvWeeklyPlanPriceSelected;

    public View yearlyPlanNormal, yearlyPlanSelected;
    public AppCompatTextView tvYearlyPlanPriceNormal, tvYearlyPlanPriceSelected, tvYearlyPlanOriginalPriceNormal, tvYearlyPlanOriginalPriceSelected;

    public View monthlyPlanNormal, monthlyPlanSelected;
    public AppCompatTextView tvMonthlyPlanPriceNormal, tvMonthlyPlanPriceSelected;
    /**
     * These are looked up only when the price-format flag is on, so they stay null otherwise. The
     * price listener checks them for null instead of throwing.
     */
    @Nullable
    public AppCompatTextView tvMonthlyPlanOriginalPriceNormal, tvMonthlyPlanOriginalPriceSelected;

    /**
     * The subscribe button text, the price description (visible only for the yearly plan) and the
     * renewal note all change with the selected plan.
     */
    public AppCompatTextView tvSubscribeBtnText, tvSubscribeBtnDescription, tvSubscribeRenewalDescription;

    /**
     * Handles a map from SKU to price info by writing each known SKU's price into both the normal
     * and the selected view. That way the figure stays the same when the selection changes. SKUs
     * not matched by the switch are skipped, and an empty map changes nothing. Calling it before
     * initViews throws, because the price fields are still null.
     */
    @NotNull
    public final PriceListener priceListener = new PriceListener() {
        @Override
        public void onPricesLoaded(@NotNull final HashMap<String, PriceInfo> stringPriceInfoHashMap) {
            NullChecks.checkParameter(stringPriceInfoHashMap, "map");
            for (final Map.Entry<String, PriceInfo> entry : stringPriceInfoHashMap.entrySet()) {
                final String sku = entry.getKey();
                final PriceInfo priceInfo = entry.getValue();
                switch (sku) {
                    // The weekly plan shows only its price, with no derived per-week figure.
                    case "4.99usd_week": {
                        TextView textView = ChristmasPromotionActivity.this.tvWeeklyPlanPriceNormal;
                        if (textView == null) {
                            NullChecks.throwUninitialized("tvWeeklyPlanPriceNormal");
                            throw null;
                        }
                        textView.setText(priceInfo.getPrice());
                        TextView textView1 = ChristmasPromotionActivity.this.tvWeeklyPlanPriceSelected;
                        if (textView1 == null) {
                            NullChecks.throwUninitialized("tvWeeklyPlanPriceSelected");
                            throw null;
                        }
                        textView1.setText(priceInfo.getPrice());
                        continue;
                    }
                    // Besides its price, the yearly plan fills the secondary price line on both
                    // variants and rewrites the subscribe description with the real price.
                    case "89.99usd_year": {
                        TextView textView = ChristmasPromotionActivity.this.tvYearlyPlanPriceNormal;
                        if (textView == null) {
                            NullChecks.throwUninitialized("tvYearlyPlanPriceNormal");
                            throw null;
                        }
                        textView.setText(priceInfo.getPrice());
                        TextView textView1 = ChristmasPromotionActivity.this.tvYearlyPlanPriceSelected;
                        if (textView1 == null) {
                            NullChecks.throwUninitialized("tvYearlyPlanPriceSelected");
                            throw null;
                        }
                        textView1.setText(priceInfo.getPrice());
                        final String perWeekString3;
                        // When the flag is on, the secondary line is a per-week figure: micros /
                        // 1,000,000 / 52, with the currency code in front and the weekly label
                        // after. For example, 104,000,000 micros gives 104.0 / 52 = 2.00, shown as
                        // the code, then 2.00, then the label. If micros is missing, Formatter
                        // prints "null" in place of the number. The decimal separator follows the
                        // default locale.
                        if (FeatureFlags.isPriceFormatEnabled()) {
                            final Object[] formatArgs = new Object[3];
                            formatArgs[0] = priceInfo.getPriceCurrencyCode();
                            final Long priceMicros = priceInfo.getPriceAmountMicros();
                            formatArgs[1] = ((priceMicros != null) ? (priceMicros / 1_000_000.0f / 52.0f) : null);
                            formatArgs[2] = ChristmasPromotionActivity.this.getString(R.string.weekly);
                            perWeekString3 = String.format("%s%.2f%s", formatArgs);
                        } else {
                            // When the flag is off, the text comes from the base helper for this
                            // currency code. initViews draws it struck through in this mode.
                            perWeekString3 = BaseStoreActivity.getYearlyOriginalPrice(ChristmasPromotionActivity.this, priceInfo.getPriceCurrencyCode());
                        }
                        TextView textView2 = ChristmasPromotionActivity.this.tvYearlyPlanOriginalPriceNormal;
                        if (textView2 == null) {
                            NullChecks.throwUninitialized("tvYearlyPlanOriginalPriceNormal");
                            throw null;
                        }
                        textView2.setText(perWeekString3);
                        TextView textView3 = ChristmasPromotionActivity.this.tvYearlyPlanOriginalPriceSelected;
                        if (textView3 == null) {
                            NullChecks.throwUninitialized("tvYearlyPlanOriginalPriceSelected");
                            throw null;
                        }
                        textView3.setText(perWeekString3);
                        TextView textView4 = ChristmasPromotionActivity.this.tvSubscribeBtnDescription;
                        if (textView4 == null) {
                            NullChecks.throwUninitialized("tvSubscribeBtnDescription");
                            throw null;
                        }
                        // This replaces the fixed placeholder price that initViews set in the
                        // description, so the yearly plan's real price appears once it loads.
                        textView4.setText(ChristmasPromotionActivity.this.getString(R.string.christmas_promotion_store_btn_subscribe_description, priceInfo.getPrice()));
                        continue;
                    }
                    // The monthly plan fills its price and, only when the flag is on, a per-week
                    // figure.
                    case "12.99usd_month": {
                        TextView textView = ChristmasPromotionActivity.this.tvMonthlyPlanPriceNormal;
                        if (textView == null) {
                            NullChecks.throwUninitialized("tvMonthlyPlanPriceNormal");
                            throw null;
                        }
                        textView.setText(priceInfo.getPrice());
                        TextView textView1 = ChristmasPromotionActivity.this.tvMonthlyPlanPriceSelected;
                        if (textView1 == null) {
                            NullChecks.throwUninitialized("tvMonthlyPlanPriceSelected");
                            throw null;
                        }
                        textView1.setText(priceInfo.getPrice());
                        if (FeatureFlags.isPriceFormatEnabled()) {
                            final Object[] formatArgs2 = new Object[3];
                            formatArgs2[0] = priceInfo.getPriceCurrencyCode();
                            final Long priceMicros2 = priceInfo.getPriceAmountMicros();
                            // The monthly price is divided by 4 here, not 52. For example,
                            // 12,000,000 micros gives 12.0 / 4 = 3.00.
                            formatArgs2[1] = ((priceMicros2 != null) ? (priceMicros2 / 1_000_000.0f / 4.0f) : null);
                            formatArgs2[2] = ChristmasPromotionActivity.this.getString(R.string.weekly);
                            final String perWeekString2 = String.format("%s%.2f%s", formatArgs2);
                            TextView textView2 = ChristmasPromotionActivity.this.tvMonthlyPlanOriginalPriceNormal;
                            // Unlike the other price views, these may be null when the layout has
                            // no such child, so a missing view is skipped quietly.
                            if (textView2 != null) {
                                textView2.setText(perWeekString2);
                            }
                            textView2 = ChristmasPromotionActivity.this.tvMonthlyPlanOriginalPriceSelected;
                            if (textView2 != null) {
                                textView2.setText(perWeekString2);
                            }
                            continue;
                        }
                        continue;
                    }
                }
            }
        }
    };

    /**
     * Closes first and then may open the task list with a copy of this screen's extras. The
     * factory sets this extra to false, so the chain runs only when the caller's extras or another
     * source set it to true.
     */
    @Override
    public final void finish() {
        super.finish();
        if (getIntent().getBooleanExtra("launch_task_list_activity", false)) {
            startActivitySafely(this, new Intent(this, PaintingTaskListActivity.class).putExtras(getIntent()));
        }
    }

    /**
     * When disable_back is true, the back press is ignored entirely. If the extra is absent, the
     * default of false keeps normal back behavior.
     */
    @Override
    public final void onBackPressed() {
        if (!getIntent().getBooleanExtra("disable_back", false)) {
            super.onBackPressed();
        }
    }

    /**
     * Builds the screen in a fixed order. It inflates the layout, looks up every view and attaches
     * listeners, sets a placeholder description, selects the initial plan, then saves the
     * timestamp. Every field that selectPlan reads must be assigned before it is called. The
     * checks throw if a layout lacks an expected view.
     */
    @Override
    public final void initViews() {
        setContentView(R.layout.activity_christmas_promotion);
        ((AppCompatImageView) findViewById(R.id.iv_close_btn)).setOnClickListener(new ClickAction(this, 0));
        final AppCompatTextView tvTopTitle = (AppCompatTextView)findViewById(R.id.tv_top_title);
        this.tvTopTitle = tvTopTitle;
        tvTopTitle.setTypeface(FontCache.getTypeface(this, "Exo2-Black.ttf"));
        final AppCompatTextView tvTopTitle2 = this.tvTopTitle;
        if (tvTopTitle2 != null) {
            // post queues the title animation on the view's message queue, so it runs after
            // initViews returns and not during setup.
            tvTopTitle2.post(new TitleAnimationRunnable(this, 6));
        }
        else {
            NullChecks.throwUninitialized("tvTopTitle");
            throw null;
        }
        ((AppCompatTextView)findViewById(R.id.tv_top_title_shadow)).setTypeface(FontCache.getTypeface(this, "Exo2-Black.ttf"));
        // The id is found by name. A name the resources lack gives id 0, and the expression check
        // throws if no view comes back.
        final View viewById = findViewById(getResources().getIdentifier("cl_plan_content_vip", "id", getPackageName()));
        NullChecks.checkExpression(viewById, "findViewById(resources.g\u2026vip\", \"id\", packageName))");
        this.planContentVip = viewById;
        final View viewById2 = findViewById(getResources().getIdentifier("cl_plan_content_svip", "id", getPackageName()));
        NullChecks.checkExpression(viewById2, "findViewById(resources.g\u2026vip\", \"id\", packageName))");
        this.planContentSvip = viewById2;
        // The cards reuse the same child ids, such as tv_price_normal. Each lookup is therefore
        // scoped to its own card; an activity-wide lookup would return only one match.
        final View viewById3 = this.findViewById(R.id.layout_plan_week);
        NullChecks.checkExpression(viewById3, "findViewById(R.id.layout_plan_week)");
        this.weeklyPlan = viewById3;
        final View viewById4 = viewById3.findViewById(R.id.cl_week_normal);
        NullChecks.checkExpression(viewById4, "weeklyPlan.findViewById(R.id.cl_week_normal)");
        this.weeklyPlanNormal = viewById4;
        final View weeklyPlan = this.weeklyPlan;
        if (weeklyPlan == null) {
            NullChecks.throwUninitialized("weeklyPlan");
            throw null;
        }
        final View viewById5 = weeklyPlan.findViewById(R.id.cl_week_selected);
        NullChecks.checkExpression(viewById5, "weeklyPlan.findViewById(R.id.cl_week_selected)");
        this.weeklyPlanSelected = viewById5;
        final View weeklyPlan2 = this.weeklyPlan;
        if (weeklyPlan2 == null) {
            NullChecks.throwUninitialized("weeklyPlan");
            throw null;
        }
        final View viewById6 = weeklyPlan2.findViewById(R.id.tv_price_normal);
        NullChecks.checkExpression(viewById6, "weeklyPlan.findViewById(R.id.tv_price_normal)");
        this.tvWeeklyPlanPriceNormal = (AppCompatTextView) viewById6;
        final View weeklyPlan3 = this.weeklyPlan;
        if (weeklyPlan3 == null) {
            NullChecks.throwUninitialized("weeklyPlan");
            throw null;
        }
        final View viewById7 = weeklyPlan3.findViewById(R.id.tv_price_selected);
        NullChecks.checkExpression(viewById7, "weeklyPlan.findViewById(R.id.tv_price_selected)");
        this.tvWeeklyPlanPriceSelected = (AppCompatTextView) viewById7;
        final View weeklyPlan4 = this.weeklyPlan;
        if (weeklyPlan4 == null) {
            NullChecks.throwUninitialized("weeklyPlan");
            throw null;
        }
        weeklyPlan4.setOnClickListener(new WeeklyPlanClick(this, 4));
        final View viewById8 = this.findViewById(R.id.layout_plan_year);
        NullChecks.checkExpression(viewById8, "findViewById(R.id.layout_plan_year)");
        this.yearlyPlan = viewById8;
        final View viewById9 = viewById8.findViewById(R.id.cl_year_normal);
        NullChecks.checkExpression(viewById9, "yearlyPlan.findViewById(R.id.cl_year_normal)");
        this.yearlyPlanNormal = viewById9;
        final View yearlyPlan = this.yearlyPlan;
        if (yearlyPlan == null) {
            NullChecks.throwUninitialized("yearlyPlan");
            throw null;
        }
        final View viewById10 = yearlyPlan.findViewById(R.id.cl_year_selected);
        NullChecks.checkExpression(viewById10, "yearlyPlan.findViewById(R.id.cl_year_selected)");
        this.yearlyPlanSelected = viewById10;
        final View yearlyPlan2 = this.yearlyPlan;
        if (yearlyPlan2 == null) {
            NullChecks.throwUninitialized("yearlyPlan");
            throw null;
        }
        final View viewById11 = yearlyPlan2.findViewById(R.id.tv_price_normal);
        NullChecks.checkExpression(viewById11, "yearlyPlan.findViewById(R.id.tv_price_normal)");
        this.tvYearlyPlanPriceNormal = (AppCompatTextView) viewById11;
        final View yearlyPlan3 = this.yearlyPlan;
        if (yearlyPlan3 == null) {
            NullChecks.throwUninitialized("yearlyPlan");
            throw null;
        }
        final View viewById12 = yearlyPlan3.findViewById(R.id.tv_price_selected);
        NullChecks.checkExpression(viewById12, "yearlyPlan.findViewById(R.id.tv_price_selected)");
        this.tvYearlyPlanPriceSelected = (AppCompatTextView) viewById12;
        final View yearlyPlan4 = this.yearlyPlan;
        if (yearlyPlan4 == null) {
            NullChecks.throwUninitialized("yearlyPlan");
            throw null;
        }
        final View viewById13 = yearlyPlan4.findViewById(R.id.tv_original_price_normal);
        NullChecks.checkExpression(viewById13, "yearlyPlan.findViewById(\u2026tv_original_price_normal)");
        this.tvYearlyPlanOriginalPriceNormal = (AppCompatTextView) viewById13;
        final View yearlyPlan5 = this.yearlyPlan;
        if (yearlyPlan5 == null) {
            NullChecks.throwUninitialized("yearlyPlan");
            throw null;
        }
        final View viewById14 = yearlyPlan5.findViewById(R.id.tv_original_price_selected);
        NullChecks.checkExpression(viewById14, "yearlyPlan.findViewById(\u2026_original_price_selected)");
        this.tvYearlyPlanOriginalPriceSelected = (AppCompatTextView) viewById14;
        final View yearlyPlan6 = this.yearlyPlan;
        if (yearlyPlan6 == null) {
            NullChecks.throwUninitialized("yearlyPlan");
            throw null;
        }
        yearlyPlan6.setOnClickListener(new YearlyPlanClick(this, 7));
        // With the price-format flag off, the yearly secondary line shows an original price and is
        // struck through. With it on, the line shows a per-week figure and is left plain.
        if (!FeatureFlags.isPriceFormatEnabled()) {
            final TextView tvYearlyPlanOriginalPriceSelected = this.tvYearlyPlanOriginalPriceSelected;
            if (tvYearlyPlanOriginalPriceSelected == null) {
                NullChecks.throwUninitialized("tvYearlyPlanOriginalPriceSelected");
                throw null;
            }
            tvYearlyPlanOriginalPriceSelected.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            final TextView tvYearlyPlanOriginalPriceNormal = this.tvYearlyPlanOriginalPriceNormal;
            if (tvYearlyPlanOriginalPriceNormal == null) {
                NullChecks.throwUninitialized("tvYearlyPlanOriginalPriceNormal");
                throw null;
            }
            tvYearlyPlanOriginalPriceNormal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        final View viewById15 = this.findViewById(R.id.layout_plan_month);
        NullChecks.checkExpression(viewById15, "findViewById(R.id.layout_plan_month)");
        this.monthlyPlan = viewById15;
        final View viewById16 = viewById15.findViewById(R.id.cl_month_normal);
        NullChecks.checkExpression(viewById16, "monthlyPlan.findViewById(R.id.cl_month_normal)");
        this.monthlyPlanNormal = viewById16;
        final View monthlyPlan = this.monthlyPlan;
        if (monthlyPlan == null) {
            NullChecks.throwUninitialized("monthlyPlan");
            throw null;
        }
        final View viewById17 = monthlyPlan.findViewById(R.id.cl_month_selected);
        NullChecks.checkExpression(viewById17, "monthlyPlan.findViewById(R.id.cl_month_selected)");
        this.monthlyPlanSelected = viewById17;
        final View monthlyPlan2 = this.monthlyPlan;
        if (monthlyPlan2 == null) {
            NullChecks.throwUninitialized("monthlyPlan");
            throw null;
        }
        final View viewById18 = monthlyPlan2.findViewById(R.id.tv_price_normal);
        NullChecks.checkExpression(viewById18, "monthlyPlan.findViewById(R.id.tv_price_normal)");
        this.tvMonthlyPlanPriceNormal = (AppCompatTextView) viewById18;
        final View monthlyPlan3 = this.monthlyPlan;
        if (monthlyPlan3 == null) {
            NullChecks.throwUninitialized("monthlyPlan");
            throw null;
        }
        final View viewById19 = monthlyPlan3.findViewById(R.id.tv_price_selected);
        NullChecks.checkExpression(viewById19, "monthlyPlan.findViewById(R.id.tv_price_selected)");
        this.tvMonthlyPlanPriceSelected = (AppCompatTextView) viewById19;
        // These two lookups have no expression check, so a card without these children leaves the
        // fields null. The listener tolerates that.
        if (FeatureFlags.isPriceFormatEnabled()) {
            final View monthlyPlan4 = this.monthlyPlan;
            if (monthlyPlan4 == null) {
                NullChecks.throwUninitialized("monthlyPlan");
                throw null;
            }
            this.tvMonthlyPlanOriginalPriceNormal = (AppCompatTextView)monthlyPlan4.findViewById(R.id.tv_original_price_normal);
            final View monthlyPlan5 = this.monthlyPlan;
            if (monthlyPlan5 == null) {
                NullChecks.throwUninitialized("monthlyPlan");
                throw null;
            }
            this.tvMonthlyPlanOriginalPriceSelected = (AppCompatTextView)monthlyPlan5.findViewById(R.id.tv_original_price_selected);
        }
        final View monthlyPlan6 = this.monthlyPlan;
        if (monthlyPlan6 == null) {
            NullChecks.throwUninitialized("monthlyPlan");
            throw null;
        }
        monthlyPlan6.setOnClickListener(new MonthlyPlanClick(this, 6));
        ((ShimmerFrameLayout)this.findViewById(R.id.cl_subscribe_button)).setOnClickListener(new SubscribeClick(this, 6));
        final View viewById20 = this.findViewById(R.id.tv_subscribe_button_text);
        NullChecks.checkExpression(viewById20, "findViewById(R.id.tv_subscribe_button_text)");
        this.tvSubscribeBtnText = (AppCompatTextView) viewById20;
        final View viewById21 = this.findViewById(R.id.iv_subscribe_description);
        NullChecks.checkExpression(viewById21, "findViewById(R.id.iv_subscribe_description)");
        this.tvSubscribeBtnDescription = (AppCompatTextView) viewById21;
        final View viewById22 = this.findViewById(R.id.iv_subscribe_renewal_description);
        NullChecks.checkExpression(viewById22, "findViewById(R.id.iv_sub\u2026ribe_renewal_description)");
        this.tvSubscribeRenewalDescription = (AppCompatTextView) viewById22;
        final TextView tvSubscribeBtnDescription = this.tvSubscribeBtnDescription;
        if (tvSubscribeBtnDescription != null) {
            // This placeholder price stays until the listener receives the yearly SKU and writes
            // the real one.
            tvSubscribeBtnDescription.setText(this.getString(R.string.christmas_promotion_store_btn_subscribe_description, "$59.99"));
            ((AppCompatTextView)this.findViewById(R.id.tv_terms_of_service)).setOnClickListener(new TermsClick(this, 6));
            ((AppCompatTextView)this.findViewById(R.id.tv_privacy_policy)).setOnClickListener(new ClickAction(this, 1));
            // highlight_sku chooses the first selected plan. For example, "4.99usd_week" selects
            // weekly, while an unmatched value or a missing extra falls back to yearly.
            final String stringExtra = this.getIntent().getStringExtra("highlight_sku");
            if (stringExtra != null) {
                switch (stringExtra) {
                    case "89.99usd_year":
                        this.selectPlan(SubscriptionPlan.YEARLY);
                        break;
                    case "4.99usd_week":
                        this.selectPlan(SubscriptionPlan.WEEKLY);
                        break;
                    case "12.99usd_month":
                        this.selectPlan(SubscriptionPlan.MONTHLY);
                        break;
                    default:
                        this.selectPlan(SubscriptionPlan.YEARLY);
                        break;
                }
            }
            else {
                this.selectPlan(SubscriptionPlan.YEARLY);
            }
            // The timestamp is the moment the screen finished setting up. Below API 26 it goes
            // through PrefsHelper; from API 26 it goes straight into the private "misc_prefs" file
            // with apply, which writes in the background.
            final long now = System.currentTimeMillis();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                PrefsHelper.putLong("prefLastChristmasPromotionTimestamp", now);
            }
            else {
                final SharedPreferences sharedPreferences = this.getApplicationContext().getSharedPreferences("misc_prefs", Context.MODE_PRIVATE);
                NullChecks.checkExpression(sharedPreferences, "context.applicationConte\u2026ME, Context.MODE_PRIVATE)");
                sharedPreferences.edit().putLong("prefLastChristmasPromotionTimestamp", now).apply();
            }
            // Marked changed for the next sync once the timestamp is written, either way.
            DataSyncManager.markChanged(this, "type_shared_preference");
            return;
        }
        NullChecks.throwUninitialized("tvSubscribeBtnDescription");
        throw null;
    }

    // Shows the selected variant of the chosen plan and the normal variant of the others.
    public final void selectPlan(final SubscriptionPlan selectedPlan) {
        // Exactly one plan shows its selected variant and the others show their normal variant.
        // Hidden variants use INVISIBLE so each card keeps its size, while the subscribe
        // description uses GONE so its space collapses. The yearly plan alone shows the
        // description and the svip content; weekly and monthly show the vip content. A null plan
        // makes the switch throw a NullPointerException.
        switch (selectedPlan) {
            // The yearly plan is the only one that uses the dedicated yearly button text.
            case YEARLY:
                final View weeklyPlanNormal = this.weeklyPlanNormal;
                if (weeklyPlanNormal == null) {
                    NullChecks.throwUninitialized("weeklyPlanNormal");
                    throw null;
                }
                weeklyPlanNormal.setVisibility(View.VISIBLE);
                final View weeklyPlanSelected = this.weeklyPlanSelected;
                if (weeklyPlanSelected == null) {
                    NullChecks.throwUninitialized("weeklyPlanSelected");
                    throw null;
                }
                weeklyPlanSelected.setVisibility(View.INVISIBLE);
                final View yearlyPlanNormal = this.yearlyPlanNormal;
                if (yearlyPlanNormal == null) {
                    NullChecks.throwUninitialized("yearlyPlanNormal");
                    throw null;
                }
                yearlyPlanNormal.setVisibility(View.INVISIBLE);
                final View yearlyPlanSelected = this.yearlyPlanSelected;
                if (yearlyPlanSelected == null) {
                    NullChecks.throwUninitialized("yearlyPlanSelected");
                    throw null;
                }
                yearlyPlanSelected.setVisibility(View.VISIBLE);
                final View monthlyPlanNormal = this.monthlyPlanNormal;
                if (monthlyPlanNormal == null) {
                    NullChecks.throwUninitialized("monthlyPlanNormal");
                    throw null;
                }
                monthlyPlanNormal.setVisibility(View.VISIBLE);
                final View monthlyPlanSelected = this.monthlyPlanSelected;
                if (monthlyPlanSelected == null) {
                    NullChecks.throwUninitialized("monthlyPlanSelected");
                    throw null;
                }
                monthlyPlanSelected.setVisibility(View.INVISIBLE);
                final TextView tvSubscribeBtnDescription = this.tvSubscribeBtnDescription;
                if (tvSubscribeBtnDescription == null) {
                    NullChecks.throwUninitialized("tvSubscribeBtnDescription");
                    throw null;
                }
                tvSubscribeBtnDescription.setVisibility(View.VISIBLE);
                final View planContentVip = this.planContentVip;
                if (planContentVip == null) {
                    NullChecks.throwUninitialized("planContentVip");
                    throw null;
                }
                planContentVip.setVisibility(View.INVISIBLE);
                final View planContentSvip = this.planContentSvip;
                if (planContentSvip == null) {
                    NullChecks.throwUninitialized("planContentSvip");
                    throw null;
                }
                planContentSvip.setVisibility(View.VISIBLE);
                final TextView tvSubscribeBtnText = this.tvSubscribeBtnText;
                if (tvSubscribeBtnText == null) {
                    NullChecks.throwUninitialized("tvSubscribeBtnText");
                    throw null;
                }
                tvSubscribeBtnText.setText(this.getString(R.string.christmas_promotion_store_btn_subscribe_year));
                final TextView tvSubscribeRenewalDescription = this.tvSubscribeRenewalDescription;
                if (tvSubscribeRenewalDescription == null) {
                    NullChecks.throwUninitialized("tvSubscribeRenewalDescription");
                    throw null;
                }
                tvSubscribeRenewalDescription.setText(R.string.promotion_store_subscribe_button_description_yearly);
                break;
            // Monthly and weekly share the button text and the vip content. They differ only in
            // which card is selected and in the renewal note.
            case MONTHLY:
                final View weeklyPlanNormal2 = this.weeklyPlanNormal;
                if (weeklyPlanNormal2 == null) {
                    NullChecks.throwUninitialized("weeklyPlanNormal");
                    throw null;
                }
                weeklyPlanNormal2.setVisibility(View.VISIBLE);
                final View weeklyPlanSelected2 = this.weeklyPlanSelected;
                if (weeklyPlanSelected2 == null) {
                    NullChecks.throwUninitialized("weeklyPlanSelected");
                    throw null;
                }
                weeklyPlanSelected2.setVisibility(View.INVISIBLE);
                final View yearlyPlanNormal2 = this.yearlyPlanNormal;
                if (yearlyPlanNormal2 == null) {
                    NullChecks.throwUninitialized("yearlyPlanNormal");
                    throw null;
                }
                yearlyPlanNormal2.setVisibility(View.VISIBLE);
                final View yearlyPlanSelected2 = this.yearlyPlanSelected;
                if (yearlyPlanSelected2 == null) {
                    NullChecks.throwUninitialized("yearlyPlanSelected");
                    throw null;
                }
                yearlyPlanSelected2.setVisibility(View.INVISIBLE);
                final View monthlyPlanNormal2 = this.monthlyPlanNormal;
                if (monthlyPlanNormal2 == null) {
                    NullChecks.throwUninitialized("monthlyPlanNormal");
                    throw null;
                }
                monthlyPlanNormal2.setVisibility(View.INVISIBLE);
                final View monthlyPlanSelected2 = this.monthlyPlanSelected;
                if (monthlyPlanSelected2 == null) {
                    NullChecks.throwUninitialized("monthlyPlanSelected");
                    throw null;
                }
                monthlyPlanSelected2.setVisibility(View.VISIBLE);
                final TextView tvSubscribeBtnDescription2 = this.tvSubscribeBtnDescription;
                if (tvSubscribeBtnDescription2 == null) {
                    NullChecks.throwUninitialized("tvSubscribeBtnDescription");
                    throw null;
                }
                tvSubscribeBtnDescription2.setVisibility(View.GONE);
                final View planContentVip2 = this.planContentVip;
                if (planContentVip2 == null) {
                    NullChecks.throwUninitialized("planContentVip");
                    throw null;
                }
                planContentVip2.setVisibility(View.VISIBLE);
                final View planContentSvip2 = this.planContentSvip;
                if (planContentSvip2 == null) {
                    NullChecks.throwUninitialized("planContentSvip");
                    throw null;
                }
                planContentSvip2.setVisibility(View.INVISIBLE);
                final TextView tvSubscribeBtnText2 = this.tvSubscribeBtnText;
                if (tvSubscribeBtnText2 == null) {
                    NullChecks.throwUninitialized("tvSubscribeBtnText");
                    throw null;
                }
                tvSubscribeBtnText2.setText(this.getString(R.string.christmas_promotion_btn_subscribe));
                final TextView tvSubscribeRenewalDescription2 = this.tvSubscribeRenewalDescription;
                if (tvSubscribeRenewalDescription2 == null) {
                    NullChecks.throwUninitialized("tvSubscribeRenewalDescription");
                    throw null;
                }
                // The renewal note is a resource id per plan: yearly, monthly or weekly wording.
                tvSubscribeRenewalDescription2.setText(R.string.promotion_store_subscribe_button_description_monthly);
                break;
            case WEEKLY:
                final View weeklyPlanNormal3 = this.weeklyPlanNormal;
                if (weeklyPlanNormal3 == null) {
                    NullChecks.throwUninitialized("weeklyPlanNormal");
                    throw null;
                }
                weeklyPlanNormal3.setVisibility(View.INVISIBLE);
                final View weeklyPlanSelected3 = this.weeklyPlanSelected;
                if (weeklyPlanSelected3 == null) {
                    NullChecks.throwUninitialized("weeklyPlanSelected");
                    throw null;
                }
                weeklyPlanSelected3.setVisibility(View.VISIBLE);
                final View yearlyPlanNormal3 = this.yearlyPlanNormal;
                if (yearlyPlanNormal3 == null) {
                    NullChecks.throwUninitialized("yearlyPlanNormal");
                    throw null;
                }
                yearlyPlanNormal3.setVisibility(View.VISIBLE);
                final View yearlyPlanSelected3 = this.yearlyPlanSelected;
                if (yearlyPlanSelected3 == null) {
                    NullChecks.throwUninitialized("yearlyPlanSelected");
                    throw null;
                }
                yearlyPlanSelected3.setVisibility(View.INVISIBLE);
                final View monthlyPlanNormal3 = this.monthlyPlanNormal;
                if (monthlyPlanNormal3 == null) {
                    NullChecks.throwUninitialized("monthlyPlanNormal");
                    throw null;
                }
                monthlyPlanNormal3.setVisibility(View.VISIBLE);
                final View monthlyPlanSelected3 = this.monthlyPlanSelected;
                if (monthlyPlanSelected3 == null) {
                    NullChecks.throwUninitialized("monthlyPlanSelected");
                    throw null;
                }
                monthlyPlanSelected3.setVisibility(View.INVISIBLE);
                final TextView tvSubscribeBtnDescription3 = this.tvSubscribeBtnDescription;
                if (tvSubscribeBtnDescription3 == null) {
                    NullChecks.throwUninitialized("tvSubscribeBtnDescription");
                    throw null;
                }
                tvSubscribeBtnDescription3.setVisibility(View.GONE);
                final View planContentVip3 = this.planContentVip;
                if (planContentVip3 == null) {
                    NullChecks.throwUninitialized("planContentVip");
                    throw null;
                }
                planContentVip3.setVisibility(View.VISIBLE);
                final View planContentSvip3 = this.planContentSvip;
                if (planContentSvip3 == null) {
                    NullChecks.throwUninitialized("planContentSvip");
                    throw null;
                }
                planContentSvip3.setVisibility(View.INVISIBLE);
                final TextView tvSubscribeBtnText3 = this.tvSubscribeBtnText;
                if (tvSubscribeBtnText3 == null) {
                    NullChecks.throwUninitialized("tvSubscribeBtnText");
                    throw null;
                }
                tvSubscribeBtnText3.setText(this.getString(R.string.christmas_promotion_btn_subscribe));
                final TextView tvSubscribeRenewalDescription3 = this.tvSubscribeRenewalDescription;
                if (tvSubscribeRenewalDescription3 == null) {
                    NullChecks.throwUninitialized("tvSubscribeRenewalDescription");
                    throw null;
                }
                tvSubscribeRenewalDescription3.setText(R.string.promotion_store_subscribe_button_description_weekly);
                break;
        }
        // Each card is re-laid out after its variants change visibility. selectedPlan is saved
        // only after all three calls, so a throw leaves the old value in place.
        final View weeklyPlan = this.weeklyPlan;
        if (weeklyPlan != null) {
            weeklyPlan.requestLayout();
            final View yearlyPlan = this.yearlyPlan;
            if (yearlyPlan != null) {
                yearlyPlan.requestLayout();
                final View monthlyPlan = this.monthlyPlan;
                if (monthlyPlan != null) {
                    monthlyPlan.requestLayout();
                    this.selectedPlan = selectedPlan;
                    return;
                }
                NullChecks.throwUninitialized("monthlyPlan");
                throw null;
            }
            NullChecks.throwUninitialized("yearlyPlan");
            throw null;
        }
        NullChecks.throwUninitialized("weeklyPlan");
        throw null;
    }

    @Override
    @NotNull
    public final String getPageName() {
        return "ChristmasPage";
    }

    /**
     * Ignores the index, so page changes have no effect on this screen.
     */
    @Override
    public final void onPageIndexChanged(int n) {
    }

    /**
     * Always returns the same field instance, so every caller gets one listener that is bound to
     * this activity's views.
     */
    @Override
    @Nullable
    public final PriceListener getPriceListener() {
        return this.priceListener;
    }

    /**
     * Returns the from extra, or null when there is no intent or no such extra. Only the factory's
     * last branch sets it, and bit 64 makes it "vip".
     */
    @Override
    @Nullable
    public final String getFromSource() {
        final Intent intent = this.getIntent();
        return (intent != null) ? intent.getStringExtra("from") : null;
    }

    /**
     * Static, so it works with any context. A null intent is skipped silently after the log line.
     * Otherwise the intent goes to the brand-safety click check and is then started. Any exception
     * from startActivity, such as no matching activity, is passed on to the caller.
     */
    public static void startActivitySafely(final Context context, final Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        context.startActivity(intent);
    }

    /**
     * Passes each touch event to the touch detector before normal dispatch, and returns the normal
     * dispatch result unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent motionEvent) {
        DetectTouchUtils.activityOnTouch("bolts", motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

}
