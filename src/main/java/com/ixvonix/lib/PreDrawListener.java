/*
 * Ends a suspension that waits for a view's next pre-draw. On the first pre-draw the listener
 * detaches through PreDrawDisposer.remove, which uses the view's current observer if the stored
 * one has died, and then resumes the continuation.
 */
package com.ixvonix.lib;

import android.view.ViewTreeObserver;

import kotlin.Unit;

/** Resumes the waiter once, at the view's next pre-draw, and removes itself. */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final PreDrawAwaitable<?> awaitable;
    private final ViewTreeObserver observer;
    private final CancellableSuspension continuation;
    /**
     * Set at the first pre-draw so the continuation is resumed at most once.
     */
    private boolean resumed;

    public PreDrawListener(PreDrawAwaitable<?> awaitable, ViewTreeObserver observer, CancellableSuspension continuation) {
        this.awaitable = awaitable;
        this.observer = observer;
        this.continuation = continuation;
    }

    @Override
    public boolean onPreDraw() {
        PreDrawDisposer.remove(awaitable, observer, this);
        if (!resumed) {
            resumed = true;
            continuation.resumeWith(Unit.INSTANCE);
        }
        // Returning true lets this frame go on to draw.
        return true;
    }
}
