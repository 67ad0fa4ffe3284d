package com.ixvonix.lib;

import com.norsalix.art.activity.CardEventActivity;
import com.norsalix.art.model.CardEventInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Hears the billing result on the card event: when the buy-all flow for an event ends bought
 * (response code 0), that event's purchase is reported on its purchase live data.
 */
public final class BillingStateCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    private final CardEventActivity activity;

    public BillingStateCallback(CardEventActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(Object code) {
        String key = CardEventActivity.purchasingEventKey;
        if (Integer.valueOf(0).equals(code) && key != null) {
            CardEventInfo event = CardEventInfo.Companion.getEvent(key);
            if (event != null) {
                event.getPurchaseLiveData().setValue(true);
            }
            CardEventActivity.purchasingEventKey = null;
        }
        return Unit.INSTANCE;
    }
}
