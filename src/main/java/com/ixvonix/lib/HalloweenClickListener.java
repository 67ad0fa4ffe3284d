/*
 * Handles taps on Halloween promotion controls, choosing what to do from an integer action fixed
 * at construction. The first constructor binds the promotion activity, which the terms and
 * plan-selection branches use. The second keeps only the action and leaves the activity null, for
 * the list row. A tap launches the store screen, opens the terms page through the activity, or
 * selects the yearly discounted plan and logs an analytics event.
 */
package com.ixvonix.lib;

import android.os.Bundle;
import android.view.View;

import com.norsalix.art.activity.BaseStoreActivity;
import com.norsalix.art.activity.HalloweenPromotionActivity;

import kotlin.jvm.internal.Intrinsics;

public final class HalloweenClickListener implements View.OnClickListener {

    public final int action;
    public final HalloweenPromotionActivity activity;

    public HalloweenClickListener(HalloweenPromotionActivity halloweenPromotionActivity, int action) {
        this.action = action;
        this.activity = halloweenPromotionActivity;
    }

    /** A task list's Halloween row (action 17): a tap opens the store. */
    public HalloweenClickListener(Object adapterCallback, int action) {
        this.action = action;
        this.activity = null;
    }

    @Override
    public void onClick(View view) {
        // Action 17 opens the store screen, action 0 the terms page. Every other value selects the
        // yearly plan and logs the click.
        switch (action) {
            case 17:
                // Needs only the clicked view's context, not the activity field, and tags the
                // launch with the source "halloween_list".
                view.getContext().startActivity(com.norsalix.art.activity.ChristmasPromotionActivity.IntentFactory.createIntent(
                        view.getContext(), false, null, null, "halloween_list", com.norsalix.art.activity.ChristmasPromotionActivity.defaultFlags));
                return;
            case 0:
                BaseStoreActivity baseStoreActivity = this.activity;
                Intrinsics.checkNotNullParameter(baseStoreActivity, "this$0");
                baseStoreActivity.openUrl("https://docs.example/coloring_kids_terms.html");
                return;
            default:
                HalloweenPromotionActivity halloweenPromotionActivity = this.activity;
                Intrinsics.checkNotNullParameter(halloweenPromotionActivity, "this$0");
                halloweenPromotionActivity.selectPlan(SubscriptionPlan.YEARLY_DISCOUNT_3999);
                // The event bundle carries the button label "year" and the activity's source
                // screen, and is logged under the Christmas page click event name.
                Bundle bundle = BundleFactory.of("btn_text", "year");
                bundle.putString("from", halloweenPromotionActivity.getFromSource());
                AnalyticsHolder.logEvent(bundle, "ChristmasPage_onClick");
                return;
        }
    }
}
