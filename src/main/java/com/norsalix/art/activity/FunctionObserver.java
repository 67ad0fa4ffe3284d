package com.norsalix.art.activity;

import androidx.lifecycle.Observer;

import com.ixvonix.lib.bd1;
import com.ixvonix.lib.od1;
import com.ixvonix.lib.rc1;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Wraps a function as a LiveData observer. Each change is forwarded to the function.
 */
public final class FunctionObserver implements Observer, od1 {
    public final rc1 function;

    public FunctionObserver(PreviewTaskFilter taskFilter) {
        this.function = taskFilter;
    }

    @Override
    @NotNull
    public final bd1<?> a() {
        return this.function;
    }

    @Override
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }

    /**
     * Two observers wrapping equal functions compare equal, and hashCode follows the same
     * function.
     */
    @Override
    public final boolean equals(@Nullable Object obj) {
        return (obj instanceof Observer) && (obj instanceof od1)
                ? Objects.equals(this.function, ((od1) obj).a()) : false;
    }

    @Override
    public final int hashCode() {
        return this.function.hashCode();
    }
}
