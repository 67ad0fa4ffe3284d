package com.norsalix.art.activity;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Wraps a function as a LiveData observer. Each change is forwarded to the function.
 * This wraps a plain function as an Observer<Any?> so a callback object can be passed to observe.
 */
public final class FunctionObserver implements Observer, FunctionAdapter {
	public final Function1 function;

	public FunctionObserver(Function1 function) {
		this.function = function;
	}

	/**
	 * Two observers wrapping equal functions compare equal, and hashCode follows the same
	 * function.
	 */
	@Override
	public final boolean equals(@Nullable Object other) {
		// Both interfaces are required. Any other object is unequal, even if it wraps the same
		// function.
		return other instanceof Observer && other instanceof FunctionAdapter ? Intrinsics.areEqual(this.function, ((FunctionAdapter) other).getFunctionDelegate()) : false;
	}

	@Override
	public final int hashCode() {
		return this.function.hashCode();
	}

	@Override
	public final void onChanged(Object value) {
		this.function.invoke(value);
	}

	@Override
	@NotNull
	public final Function<?> getFunctionDelegate() {
		return this.function;
	}
}
