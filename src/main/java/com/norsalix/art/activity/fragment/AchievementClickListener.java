/*
 * Opens the achievement screen when an item in the achievement list is tapped. The adapter calls
 * onAchievementClick, which builds an explicit intent for AchievementActivity from the hosting
 * activity. It starts that intent through the fragment by way of safeStartActivity, then logs a
 * click event.
 */
package com.norsalix.art.activity.fragment;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvonix.lib.AchievementAdapter;
import com.ixvonix.lib.AnalyticsHolder;
import com.norsalix.art.activity.AchievementActivity;
import com.norsalix.art.model.Achievement;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AchievementClickListener implements AchievementAdapter.OnAchievementClickListener {
    public final MyWorksFragment fragment;
    public final FragmentActivity parentActivity;

    @Override
    public final void onAchievementClick(@NotNull Achievement achievement) {
        FragmentActivity context = parentActivity;
        Intrinsics.checkNotNullParameter(context, "context");
        Intent intent = new Intent(context, AchievementActivity.class);
        intent.putExtra("key_achievement_type", (Serializable) null);

        safeStartActivity(this.fragment, intent);

        AnalyticsHolder.logEvent("MyWorks_Honor_onClick");
    }

    public AchievementClickListener(FragmentActivity activity, MyWorksFragment fragment) {
        super();
        this.fragment = fragment;
        this.parentActivity = activity;
    }

    /**
     * A null intent is skipped without any effect. Otherwise the intent goes through the brand
     * safety ad-click check before the fragment starts it. The fragment must still be attached,
     * because Fragment.startActivity throws when it has no host.
     */
    public static void safeStartActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        fragment.startActivity(intent);
    }
}
