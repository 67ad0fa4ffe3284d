/*
 * Screen that explains how to add the app's home-screen widget and offers an ad reward and a hint
 * reward. onCreate binds the views and renders the step texts from HTML string resources,
 * recoloured under the alternate theme. It also seeds the view model's adReward and hintReward
 * LiveData from flags in "misc_prefs", and observers copy those values into the selected state of
 * adView and hintView. showRewardAdDialog depends on that selected state: a selected adView opens
 * a reward dialog whose callback credits the reward, clears the stored flag and posts false, which
 * deselects adView.
 */
package com.norsalix.art.activity;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;

import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.ixvonix.lib.RewardViewModelFactory;
import com.ixvonix.lib.FeatureFlags;
import com.ixvonix.lib.BundleFactory;
import com.ixvonix.lib.AnalyticsHolder;
import com.ixvonix.lib.BackClickListener;
import com.ixvonix.lib.AddWidgetViewModel;
import com.ixvonix.lib.AdClickListener;
import com.ixvonix.lib.ScrollChangeListener;
import com.ixvonix.lib.HintClickListener;
import com.ixvonix.lib.LegacyPrefs;
import com.ixvonix.lib.AdImageClickListener;
import com.ixvonix.lib.DateMonthItem;
import com.ixvonix.lib.RewardViewModel;
import com.norsalix.art.activity.fragment.RewardAdDialogFragment;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AddWidgetActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    @Nullable
    public AppCompatImageView adImage;
    @Nullable
    public View adView;
    @Nullable
    public View hintView;

    public boolean isRewardShown = false;

    @NotNull
    public final ViewModelLazy viewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(AddWidgetViewModel.class),
            new ViewModelStoreProvider(this),
            new ViewModelFactoryProvider(this),
            new CreationExtrasProvider(this));

    public final AddWidgetViewModel getViewModel() {
        return (AddWidgetViewModel) viewModel.getValue();
    }

    public final void showRewardAdDialog() {
        // The second value of the remote-config pair is read as a number and becomes the reward
        // count shown in the dialog.
        DateMonthItem rewardConfig = FirebaseRemoteConfigManager.Companion.getInstance().getWidgetRewardConfig();
        View selectedAdView = adView;
        // The dialog opens only when adView exists and is selected, which the adReward observer
        // sets when the flag is true.
        if (selectedAdView != null && selectedAdView.isSelected()) {
            int rewardCount = ((Number) rewardConfig.second).intValue();

            RewardAdDialogFragment.OnRewardListener listener = new RewardAdDialogFragment.OnRewardListener() {
                @Override
                public final void onReward(int amount, @NotNull String rewardType) {
                    final AddWidgetActivity activity = AddWidgetActivity.this;
                    Application application = getApplication();
                    // The reward view model is looked up through the activity's store with an
                    // application-based factory, and the dialog's amount is added to it.
                    new ViewModelProvider(activity, new RewardViewModelFactory(application))
                            .get(RewardViewModel.class)
                            .addReward(amount);

                    AddWidgetViewModel widgetViewModel = getViewModel();
                    // Below Android 8.0 (API 26) the flag is cleared through LegacyPrefs; from 8.0
                    // on it is written to the "misc_prefs" file.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        LegacyPrefs.putBoolean("prefAddWidgetAdReward", false);
                    } else {
                        SharedPreferences prefs = activity.getApplicationContext()
                                .getSharedPreferences("misc_prefs", Context.MODE_PRIVATE);
                        prefs.edit().putBoolean("prefAddWidgetAdReward", false).apply();
                    }
                    MutableLiveData<Boolean> adRewardData = widgetViewModel.adReward;
                    // adReward is only assigned in onCreate, so it is checked for null before
                    // false is posted; the observer then deselects adView.
                    if (adRewardData != null) {
                        adRewardData.setValue(Boolean.FALSE);
                    }
                }
            };

            RewardAdDialogFragment rewardDialogFragment = new RewardAdDialogFragment("ad", rewardCount, listener);

            // Back presses and outside touches cannot dismiss the dialog; it closes only through
            // its own controls.
            rewardDialogFragment.setCancelable(false);
            final FragmentManager supportFragmentManager = getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
            rewardDialogFragment.show(supportFragmentManager, "widget_ad_reward");
        }

        // The click event is logged on every call, whether or not the dialog was shown.
        AnalyticsHolder.logEventWithParams(BundleFactory.of("Button", "ad"), "AddWidget_Reward_onClick");
    }

    @Nullable
    public AppCompatTextView stepTwoText;
    @Nullable
    public AppCompatTextView stepThreeText;
    @Nullable
    public AppCompatTextView widgetNameText;
    @Nullable
    public AppCompatImageView backButton;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_widget);

        stepTwoText = findViewById(R.id.tv_step2);
        stepThreeText = findViewById(R.id.tv_step3);
        widgetNameText = findViewById(R.id.tv_widget_name);
        backButton = findViewById(R.id.iv_back);
        adView = findViewById(R.id.view_ad);
        hintView = findViewById(R.id.view_hint);
        adImage = findViewById(R.id.iv_ad);
        // hintView is reassigned to the hint icon
        hintView = findViewById(R.id.iv_hint);

        NestedScrollView scrollView = findViewById(R.id.view_scroll);
        if (scrollView != null) {
            scrollView.setOnScrollChangeListener(new ScrollChangeListener(this, 7));
        }

        String step2Content = getResources().getString(R.string.add_widget_step2_content);
        Intrinsics.checkNotNullExpressionValue(step2Content, "resources.getString(R.st\u2026add_widget_step2_content)");
        String step2Content1 = getResources().getString(R.string.add_widget_step2_content1);
        Intrinsics.checkNotNullExpressionValue(step2Content1, "resources.getString(R.st\u2026dd_widget_step2_content1)");

        if (FeatureFlags.isAlternateTheme()) {
            // Under the alternate theme, every "#D4448D" colour in both HTML strings becomes
            // "#A64E4E". The final false makes the match case-sensitive, so a lower-case spelling
            // of the colour is left as it is.
            step2Content = StringsKt.replace(step2Content, "#D4448D", "#A64E4E", false);
            step2Content1 = StringsKt.replace(step2Content1, "#D4448D", "#A64E4E", false);
            int backResId = getResources().getIdentifier("ic_widget_back", "drawable", getPackageName());
            // getIdentifier returns 0 when no drawable has that name, and then the layout's back
            // icon is kept.
            if (backResId != 0) {
                AppCompatImageView appCompatImageView = backButton;
                if (appCompatImageView != null) {
                    appCompatImageView.setImageResource(backResId);
                }
            }
        }

        // The legacy HTML mode turns the colour tags into spans. Note that the second string,
        // step2Content1, fills the step-three text.
        Spanned step2 = HtmlCompat.fromHtml(step2Content, HtmlCompat.FROM_HTML_MODE_LEGACY);
        Intrinsics.checkNotNullExpressionValue(step2, "fromHtml(source, HtmlCompat.FROM_HTML_MODE_LEGACY)");
        Spanned step3 = HtmlCompat.fromHtml(step2Content1, HtmlCompat.FROM_HTML_MODE_LEGACY);
        Intrinsics.checkNotNullExpressionValue(step3, "fromHtml(source2, HtmlCo\u2026at.FROM_HTML_MODE_LEGACY)");

        TextView textView;
        textView = stepTwoText;
        if (textView != null) {
            textView.setText(step2);
        }
        textView = stepThreeText;
        if (textView != null) {
            textView.setText(step3);
        }

        String sb = getResources().getString(R.string.app_name);
        Intrinsics.checkNotNullExpressionValue(sb, "resources.getString(R.string.app_name)");
        TextView textView3 = widgetNameText;
        if (textView3 != null) {
            // The app name is followed by " Widget"; an app name "A" gives "A Widget".
            textView3.setText(new StringBuilder(sb).append(" Widget"));
        }
        View view = backButton;
        if (view != null) {
            view.setOnClickListener(new BackClickListener(this, 4));
        }

        AddWidgetViewModel viewModel = getViewModel();
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("misc_prefs", Context.MODE_PRIVATE);
        // A missing key reads as false, so adView starts deselected.
        Boolean adReward = prefs.getBoolean("prefAddWidgetAdReward", false);

        // Each onCreate replaces the LiveData with a fresh one seeded from preferences, and the
        // observer is tied to this activity's lifecycle.
        viewModel.adReward = new MutableLiveData(adReward);
        viewModel.adReward.observe(this, new ObserverWrapper(new Function1() {
            public final Object invoke(Object o) {
                Boolean selected = (Boolean) o;
                if (adView != null) {
                    Intrinsics.checkNotNullExpressionValue(selected, "it");
                    adView.setSelected(selected);
                }
                return Unit.INSTANCE;
            }
        }));
        AddWidgetViewModel hintViewModel = getViewModel();
        SharedPreferences hintPrefs = getApplicationContext().getSharedPreferences("misc_prefs", Context.MODE_PRIVATE);
        // The hint flag follows the same pattern: default false, and the observer copies it into
        // hintView's selected state.
        boolean hintReward = hintPrefs.getBoolean("prefAddWidgetHintReward", false);

        hintViewModel.hintReward = new MutableLiveData(Boolean.valueOf(hintReward));
        hintViewModel.hintReward.observe(this, new ObserverWrapper(new Function1() {
            public final Object invoke(Object o) {
                Boolean selected = (Boolean) o;
                if (hintView != null) {
                    Intrinsics.checkNotNullExpressionValue(selected, "it");
                    hintView.setSelected(selected);
                }
                return Unit.INSTANCE;
            }
        }));

        View view2 = adView;
        if (view2 != null) {
            view2.setOnClickListener(new AdClickListener(this, 4));
        }
        View view3 = hintView;
        if (view3 != null) {
            view3.setOnClickListener(new HintClickListener(this, 4));
        }
        View view4 = adImage;
        if (view4 != null) {
            view4.setOnClickListener(new AdImageClickListener(this, 4));
        }
        // Marks the widget page as opened, through LegacyPrefs below API 26 and otherwise through
        // an asynchronous apply() to "misc_prefs".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LegacyPrefs.putBoolean("prefIsOpenWidgetPage", true);
        } else {
            Context applicationContext = getApplicationContext();
            SharedPreferences openPrefs = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(openPrefs, "context.applicationConte\u2026ME, Context.MODE_PRIVATE)");
            openPrefs.edit().putBoolean("prefIsOpenWidgetPage", true).apply();
        }

        AnalyticsHolder.logEvent("AddWidget_Show");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        DetectTouchUtils.activityOnTouch("bolts", me);
        return super.dispatchTouchEvent(me);
    }
}
