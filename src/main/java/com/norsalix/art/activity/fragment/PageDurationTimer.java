package com.norsalix.art.activity.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;

import com.ixvonix.lib.AnalyticsHolder;

/**
 * Adds one to the fragment's pageSeconds per 1000 ms tick. On finish, it logs that count with
 * lastUrl and then resets the count to 0.
 */
public final class PageDurationTimer extends CountDownTimer {
    public final PaintingTaskListContainerFragment libraryFragment;

    public PageDurationTimer(PaintingTaskListContainerFragment paintingTaskListContainerFragment) {
        super(Long.MAX_VALUE, 1000L);
        this.libraryFragment = paintingTaskListContainerFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.libraryFragment.pageSeconds++;
    }

    @Override
    public void onFinish() {
        Bundle bundle = new Bundle();
        bundle.putString("total", String.valueOf(this.libraryFragment.pageSeconds));
        bundle.putString("cardName", this.libraryFragment.lastUrl);
        AnalyticsHolder.logEvent(bundle, "library_page_duration");
        // The reset comes after logging so that the event carries the full count.
        this.libraryFragment.pageSeconds = 0;
    }
}
