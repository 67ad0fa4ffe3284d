package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.ad.AdNetwork;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardAdManagerTest {
    private final List<String> heard = new ArrayList<>();
    private final NativeAdManager.AdListener listener = new NativeAdManager.AdListener() {
        @Override public void onAdShown() { heard.add("shown"); }
        @Override public void onRewarded(int amount, String type) { heard.add("rewarded"); }
        @Override public void onAdClosed() { heard.add("closed"); }
        @Override public void onAdFailedToLoad(String error) { heard.add(error); }
    };

    @After
    public void allReady() {
        AdNetwork.setReady(true);
    }

    @Test
    public void shownAdRewardsTheRegisteredListenerOnce() {
        RewardAdManager.registerListener(listener, "unlock", true);
        UnlockReporter.show("unlock", false, null, 6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("shown", "rewarded", "closed"), heard);

        UnlockReporter.show("unlock", false, null, 6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, heard.size());
    }

    @Test
    public void unlockTimerReportsAnAdThatNeverGetsReady() {
        AdNetwork.setReady("unlock", false);
        PaintingTaskListActivity activity = Robolectric.buildActivity(PaintingTaskListActivity.class).setup().get();
        new InterstitialUnlockTimer(activity, listener, activity, 7000, 700).start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(List.of("Ad is not ready"), heard);
    }
}
