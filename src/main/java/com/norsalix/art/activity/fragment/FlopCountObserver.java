/*
 * A one-argument Kotlin function object, written in Java, that copies a non-null count into the
 * discover page view model's flopCount as a long. Null input is ignored. It returns Unit, as
 * Kotlin expects from a function of this shape.
 */
package com.norsalix.art.activity.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** The repository's count of face-down lucky-flop cards reaches the discover page's count. */
public final class FlopCountObserver extends Lambda<Object> implements Function1<Object, Object> {
    private final DiscoverFragment fragment;

    public FlopCountObserver(DiscoverFragment fragment) {
        // Arity 1 tells the Lambda base class that invoke takes one parameter.
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object count) {
        if (count != null) {
            // Any Number is accepted and converted with longValue. A value that is not a Number
            // throws ClassCastException.
            fragment.getViewModel().flopCount.setValue(((Number) count).longValue());
        }
        return Unit.INSTANCE;
    }
}
