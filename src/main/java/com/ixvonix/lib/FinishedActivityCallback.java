/*
 * When a result arrives, hides the held activity's loading view if it has one. The result is cast
 * to Throwable, so a non-null result of any other type throws ClassCastException.
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FinishedActivityCallback implements ResultCallback {
    public final TaskFinishedWithRecommendListActivity activity;

    public FinishedActivityCallback(TaskFinishedWithRecommendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        TaskFinishedWithRecommendListActivity activity = this.activity;
        Throwable throwable = (Throwable) result;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        View view = activity.loadingView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
