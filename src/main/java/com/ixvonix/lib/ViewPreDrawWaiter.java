/*
 * Suspends a coroutine until the wrapped view's next pre-draw pass. awaitPreDraw first asks the
 * shared default implementation for an immediate result. Only when that result is null does it
 * build a cancellable continuation and add a pre-draw listener to the view's ViewTreeObserver. It
 * also registers a disposer that runs on cancellation. Equality and hashing both combine the view
 * and the visibleOnly flag.
 */
package com.ixvonix.lib;

import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Wraps a view and suspends until its next pre-draw pass.
 */
public final class ViewPreDrawWaiter<T extends View> implements PreDrawAwaitable<T> {

    public final boolean visibleOnly;

    @NotNull
    public final T view;

    public ViewPreDrawWaiter(@NotNull T view, boolean visibleOnly) {
        this.view = view;
        this.visibleOnly = visibleOnly;
    }

    @Override
    public final boolean isVisibleOnly() {
        return this.visibleOnly;
    }

    @Nullable
    @Override
    public final Object awaitPreDraw(@NotNull CoroutineFrame completion) {
        Object result = PreDrawAwaitable.DefaultImpls.awaitPreDraw(this);
        if (result != null) {
            return result;
        }

        CancellableSuspension continuation = new CancellableSuspension(1, IntrinsicsKt.intercepted(completion));
        continuation.initCancellability();
        // The observer is fetched once, and that same instance goes to both the listener and the
        // disposer. Both therefore act on the observer the listener was actually added to.
        ViewTreeObserver viewTreeObserver = this.view.getViewTreeObserver();
        PreDrawListener preDrawListener = new PreDrawListener(this, viewTreeObserver, continuation);
        viewTreeObserver.addOnPreDrawListener(preDrawListener);
        continuation.invokeOnCancellation(new PreDrawDisposer((PreDrawAwaitable<View>) (PreDrawAwaitable) this, viewTreeObserver, preDrawListener));
        return continuation.getResult();
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof ViewPreDrawWaiter)) return false;
        ViewPreDrawWaiter<?> waiter = (ViewPreDrawWaiter<?>) o;
        return Intrinsics.areEqual(view, waiter.view) && visibleOnly == waiter.visibleOnly;
    }

    @NotNull
    @Override
    public T getView() {
        return view;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal waiters always produce equal hash codes.
        return 31 * view.hashCode() + Boolean.hashCode(visibleOnly);
    }
}
