package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.CardEventActivity;

/** The card event's buy-all button (type 0): buys the pictures of the event with this key. */
public final class PurchaseClickListener implements View.OnClickListener {
    private final int type;
    private final CardEventActivity activity;
    private final String eventKey;

    public PurchaseClickListener(int type, CardEventActivity activity, String eventKey) {
        this.type = type;
        this.activity = activity;
        this.eventKey = eventKey;
    }

    @Override
    public void onClick(View view) {
        activity.buyEvent(eventKey);
    }
}
