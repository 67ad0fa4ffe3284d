package com.ixvonix.lib;

import android.app.Activity;
import android.os.CountDownTimer;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * Waits for the "unlock" ad while the loading overlay is up. On a tick where the host is resumed
 * and the ad is ready, it stops and shows the ad to the listener; when time runs out it shows the
 * ad if ready, else tells the listener {@code onAdFailedToLoad("Ad is not ready")}.
 */
public class InterstitialUnlockTimer extends CountDownTimer {
    private final Activity activity;
    private final NativeAdManager.AdListener listener;
    private final LifecycleOwner host;

    public InterstitialUnlockTimer(Activity activity, NativeAdManager.AdListener listener, LifecycleOwner host,
                                   long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.listener = listener;
        this.host = host;
    }

    private boolean isResumed() {
        return host.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED) && !activity.isFinishing();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (isResumed() && RewardAdManager.isAdReady("unlock")) {
            cancel();
            RewardAdManager.showWithListener(listener, "unlock", true);
        }
    }

    @Override
    public void onFinish() {
        if (!isResumed()) {
            return;
        }
        if (RewardAdManager.isAdReady("unlock")) {
            RewardAdManager.showWithListener(listener, "unlock", true);
        } else {
            listener.onAdFailedToLoad("Ad is not ready");
        }
    }
}
