package com.ixvonix.lib;

import com.norsalix.art.activity.CardEventActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Refreshes the card event's buttons when the props count changed. */
public final class ProgressStateCallback extends Lambda<kotlin.Unit> implements Function1<Object, kotlin.Unit> {
    private final CardEventActivity activity;

    public ProgressStateCallback(CardEventActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public kotlin.Unit invoke(Object value) {
        activity.updateButtons();
        return kotlin.Unit.INSTANCE;
    }
}
