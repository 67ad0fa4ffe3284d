/*
 * Fullscreen activity for a finished achievement: onCreate switches to immersive mode, reads the
 * achievement id from the intent, logs it and finishes at once, and finish() turns off the exit
 * transition. A countdown timer checks whether the "achievement" reward ad is ready and reads
 * isResumed, which onResume sets and onPause clears. onDestroy cancels the timer. The nested
 * IntentHelper builds the launch intent and decides whether an ad may be shown for a given
 * achievement id.
 */
package com.norsalix.art.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.ixvonix.lib.FeatureFlags;
import com.ixvonix.lib.LogUtils;
import com.ixvonix.lib.ToastUtils;
import com.ixvonix.lib.AdType;
import com.ixvonix.lib.BundleFactory;
import com.ixvonix.lib.AdLocationConfig;
import com.ixvonix.lib.RewardAdManager;
import com.ixvonix.lib.AnalyticsTracker;
import com.ixvonix.lib.AnalyticsHolder;
import com.ixvonix.lib.UnlockReporter;
import com.ixvonix.lib.AdConfig;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AchievementFinishActivity extends BaseActivity {

    /**
     * Ad types read from the "ad_location_achievement" config key; being static, the lookup runs
     * once, when the class is initialised.
     */
    @NotNull
    public static final List<AdType> AD_LOCATIONS = AdLocationConfig.getAdTypes("ad_location_achievement");

    @NotNull
    public final CountDownTimer rewardTimer = new CountDownTimer(7000, 700) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (!isResumed) {
                Intrinsics.throwUninitializedPropertyAccessException("loadingAdView");
                throw null;
            }
            // Once the "achievement" reward ad is ready, the unlock is reported and both show
            // events are logged.
            if (RewardAdManager.isAdReady("achievement")) {
                UnlockReporter.report("achievement", true, null, 4);
                AnalyticsTracker.track("ad_hint");
                AnalyticsHolder.logEvent("RewardVideo_Honor_show");
                Intrinsics.throwUninitializedPropertyAccessException("loadingAdView");
                throw null;
            }
        }

        @Override
        public void onFinish() {
            if (!isResumed) {
                Intrinsics.throwUninitializedPropertyAccessException("loadingAdView");
                throw null;
            }
            // Last check when the timer runs out: a ready ad is reported as shown; otherwise the
            // user gets a failure toast and an "ErrorMessage_onCreate" event is logged with type
            // "Ad is not ready".
            if (RewardAdManager.isAdReady("achievement")) {
                UnlockReporter.report("achievement", true, null, 4);
                AnalyticsTracker.track("ad_hint");
                AnalyticsHolder.logEvent("RewardVideo_Honor_show");
            } else {
                ToastUtils.makeText(AchievementFinishActivity.this, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show();
                Bundle bundle = BundleFactory.of("type", "Ad is not ready");
                AnalyticsHolder.logEventWithParams(bundle, "ErrorMessage_onCreate");
            }
            Intrinsics.throwUninitializedPropertyAccessException("loadingAdView");
            throw null;
        }
    };
    /**
     * True only between onResume and onPause; both timer callbacks test it before they look at the
     * ad.
     */
    public boolean isResumed = false;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flags are OR-ed into one mask, which hides the status and navigation bars and keeps
        // them hidden in immersive mode.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE);

        // Falls back to 0 when the launching intent carries no id.
        int achievementId = getIntent().getIntExtra(IntentHelper.EXTRA_ACHIEVEMENT_ID, 0);
        LogUtils.log("AchievementFinishActivity", "achievement is null " + achievementId);
        finish();
    }

    @Override
    public final void onStart() {
        super.onStart();
        Intrinsics.throwUninitializedPropertyAccessException("badgeAnimator");
        throw null;
    }

    @Override
    public final void onStop() {
        super.onStop();
        Intrinsics.throwUninitializedPropertyAccessException("badgeAnimator");
        throw null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so no timer callback runs against a destroyed activity.
        rewardTimer.cancel();
    }

    @Override
    public final void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animation resources means the activity closes with no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Each touch goes to DetectTouchUtils first and is then dispatched normally; the return
        // value comes from the normal dispatch.
        DetectTouchUtils.activityOnTouch("bolts", me);
        return super.dispatchTouchEvent(me);
    }

    public static final class IntentHelper {
        public static final String EXTRA_ACHIEVEMENT_ID = "extra_achievement_id";

        @NotNull
        public static Intent createIntent(int achievementId, @NotNull BaseActivity context) {
            return new Intent(context, AchievementFinishActivity.class)
                    .putExtra(EXTRA_ACHIEVEMENT_ID, achievementId)
                    .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }

        /**
         * Returns false when ads are disabled. When the first-achievement skip flag is set, it
         * returns false only for id 1, so id 1 gives false and id 2 gives true. In every other
         * case it returns true.
         */
        public static boolean shouldShowAd(final int achievementId) {
            if (!AdConfig.enabled) {
                return false;
            }
            if (FeatureFlags.isFirstAchievementAdSkipped()) {
                return achievementId != 1;
            }
            return true;
        }
    }
}
