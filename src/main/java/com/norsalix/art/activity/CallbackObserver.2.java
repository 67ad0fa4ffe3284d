package com.norsalix.art.activity;

import androidx.lifecycle.Observer;

import com.ixvonix.lib.Function;
import com.ixvonix.lib.Function1;
import com.ixvonix.lib.FunctionAdapter;
import com.ixvonix.lib.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * LiveData observer that forwards each value to a Kotlin-style function. Two adapters wrapping the
 * same function compare equal and share a hash code.
 */
public final class CallbackObserver implements Observer, FunctionAdapter {

    public final Function1 callback;

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (obj instanceof Observer) {
            // Only another observer that is also a function adapter can be equal, and only when
            // both wrap the same callback.
            return (obj instanceof FunctionAdapter) && Intrinsics.areEqual(this.callback, ((FunctionAdapter) obj).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.callback.hashCode();
    }

    public CallbackObserver(Function1 function1) {
        this.callback = function1;
    }

    @Override
    @NotNull
    public final Function<?> getFunctionDelegate() {
        return this.callback;
    }

    @Override
    public final void onChanged(Object obj) {
        this.callback.invoke(obj);
    }
}
