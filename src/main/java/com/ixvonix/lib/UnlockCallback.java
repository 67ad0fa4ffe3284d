/*
 * A one-argument Kotlin function object that stores each value it receives as the badge event
 * activity's list of unlocked tasks.
 */
package com.ixvonix.lib;

import com.norsalix.art.activity.BadgeEventActivity;
import com.norsalix.art.database.entity.UnlockTaskInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Keeps the badge event's copy of the unlocked tasks current. */
public final class UnlockCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    private final BadgeEventActivity activity;

    public UnlockCallback(BadgeEventActivity activity) {
        // Gives the Lambda base its arity of one argument.
        super(1);
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Unit invoke(Object value) {
        // Null becomes a new empty list, so this never sets unlockTasks to null; any other value
        // is cast unchecked.
        activity.unlockTasks = value == null ? new ArrayList<>() : (List<UnlockTaskInfo>) value;
        return Unit.INSTANCE;
    }
}
