/*
 * Copies each Boolean that a LiveData emits into the theme detail activity's hasHalfPrice flag.
 */
package com.ixvonix.lib;

import androidx.lifecycle.Observer;

import com.norsalix.art.activity.ThemeDetailActivity;

/** Type 3: the half-price state of the theme detail page's diamond prices. */
public final class EventStateObserver implements Observer<Boolean> {
    private final ThemeDetailActivity activity;
    private final int type;

    public EventStateObserver(ThemeDetailActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onChanged(Boolean halfPrice) {
        // A null value counts as false, so only an explicit true turns the half price on.
        activity.hasHalfPrice = Boolean.TRUE.equals(halfPrice);
    }
}
