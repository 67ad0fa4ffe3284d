package com.norsalix.art.activity.fragment;

import androidx.lifecycle.Observer;

import com.ixvonix.lib.Function;
import com.ixvonix.lib.Function1;
import com.ixvonix.lib.FunctionAdapter;
import com.ixvonix.lib.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adapts a Function1 to a LiveData Observer, forwarding each change to the wrapped function.
 */
public final class FunctionObserver implements Observer, FunctionAdapter {
    public final Function1 function;

    public FunctionObserver(Function1 function) {
        this.function = function;
    }

    @Override
    @NotNull
    public final Function<?> getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }

    /**
     * Two wrappers around the same function are equal, so removeObserver with a fresh wrapper
     * still finds the registered one.
     */
    @Override
    public final boolean equals(@Nullable Object obj) {
        return obj instanceof Observer && obj instanceof FunctionAdapter
                ? Intrinsics.areEqual(this.function, ((FunctionAdapter) obj).getFunctionDelegate())
                : false;
    }

    /**
     * Hashes the wrapped function to stay consistent with equals.
     */
    @Override
    public final int hashCode() {
        return this.function.hashCode();
    }
}
