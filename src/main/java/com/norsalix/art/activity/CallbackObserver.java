/*
 * Wraps a one-argument Kotlin function as a LiveData Observer: onChanged passes each value to the
 * function, and equality follows the wrapped function.
 */
package com.norsalix.art.activity;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CallbackObserver implements Observer, FunctionAdapter {
    public final Function1 callback;

    @Override
    public final boolean equals(@Nullable Object o) {
        // Equal only to another function-adapting observer whose function equals this callback, so
        // wrappers around one callback count as one observer.
        return o instanceof Observer && o instanceof FunctionAdapter ? Intrinsics.areEqual(callback, ((FunctionAdapter) o).getFunctionDelegate()) : false;
    }

    @Override
    public final int hashCode() {
        return callback.hashCode();
    }

    public CallbackObserver(Function1 function) {
        callback = function;
    }

    @Override
    @NotNull
    public final Function<?> getFunctionDelegate() {
        return callback;
    }

    @Override
    public final void onChanged(Object value) {
        callback.invoke(value);
    }
}
