package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norsalix.art.utils.FirebaseRemoteConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {
    @Test
    public void unlockAdFollowsItsRemoteKeyAndAdUnlocksAreCounted() {
        Context context = RuntimeEnvironment.getApplication();
        FirebaseRemoteConfigManager config = FirebaseRemoteConfigManager.getInstance(context);
        assertTrue(AnalyticsTracker.shouldShowUnlockAd(context, "ad_special_card", true));
        config.getRemoteValues().put("ad_special_card", false);
        try {
            assertFalse(AnalyticsTracker.shouldShowUnlockAd(context, "ad_special_card", true));
        } finally {
            config.getRemoteValues().remove("ad_special_card");
        }

        AnalyticsTracker.recordAdUnlock("ad_special_card");
        AnalyticsTracker.saveKey("ad_special_card");
        assertEquals(2, context.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                .getInt("prefAdUnlockCount_ad_special_card", 0));
    }
}
