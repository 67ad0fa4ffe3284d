package com.ixvonix.lib;

import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** On cancellation, removes the pre-draw listener from the observer it was added to. */
public final class PreDrawDisposer implements kotlin.jvm.functions.Function1<Throwable, Unit> {
    private final PreDrawAwaitable<View> awaitable;
    private final ViewTreeObserver observer;
    private final PreDrawListener listener;

    public PreDrawDisposer(PreDrawAwaitable<View> awaitable, ViewTreeObserver observer, PreDrawListener listener) {
        this.awaitable = awaitable;
        this.observer = observer;
        this.listener = listener;
    }

    static void remove(PreDrawAwaitable<?> awaitable, ViewTreeObserver observer, ViewTreeObserver.OnPreDrawListener listener) {
        // A dead observer was replaced; the listener then sits on the view's current one.
        if (observer.isAlive()) observer.removeOnPreDrawListener(listener);
        else awaitable.getView().getViewTreeObserver().removeOnPreDrawListener(listener);
    }

    @Override
    public Unit invoke(Throwable cause) {
        remove(awaitable, observer, listener);
        return Unit.INSTANCE;
    }
}
