package com.ixvonix.lib;

import kotlin.coroutines.Continuation;

/** The continuation of an interruptible block, kept by its {@link CancellationState}. */
public final class WrappedContinuation {
    public final Continuation<?> delegate;

    public WrappedContinuation(Continuation<?> delegate) {
        this.delegate = delegate;
    }
}
