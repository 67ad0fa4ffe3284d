/*
 * A Function1 callback run with a purchase result. Only Boolean.TRUE counts, so null, false or any
 * other value does nothing.
 */
package com.ixvonix.lib;

import com.norsalix.art.activity.CardEventActivity;
import com.norsalix.art.model.CardEventInfo;
import com.norsalix.art.model.PaintingTaskBrief;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Bought: every picture of the card event is unlocked and the slots and buttons refresh. */
public final class PurchaseStateCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    private final CardEventActivity activity;
    private final CardEventInfo info;

    public PurchaseStateCallback(CardEventActivity activity, CardEventInfo info) {
        super(1);
        this.activity = activity;
        this.info = info;
    }

    @Override
    public Unit invoke(Object bought) {
        if (Boolean.TRUE.equals(bought)) {
            // The unlocks run first; then the slots are rebound from the same list and the buttons
            // refresh.
            for (PaintingTaskBrief brief : info.getResList()) {
                info.unlockTask(brief.getId());
            }
            activity.bindTasks(info.getResList());
            activity.updateButtons();
        }
        // Unit is returned for every input.
        return Unit.INSTANCE;
    }
}
