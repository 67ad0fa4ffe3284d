package com.ixvonix.lib;

import android.os.CountDownTimer;

/** An event screen's countdown to the event's end; the screen cancels it when paused. */
public abstract class EventCountDownTimer extends CountDownTimer {
    public EventCountDownTimer(long millisInFuture, long interval) {
        super(millisInFuture, interval);
    }
}
