package com.ixvonix.lib;

import com.norsalix.art.activity.CardEventActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Refreshes the card event's buttons when a reward was granted (props may have come with it). */
public final class RewardStateCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    private final CardEventActivity activity;

    public RewardStateCallback(CardEventActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(Object value) {
        activity.updateButtons();
        return Unit.INSTANCE;
    }
}
