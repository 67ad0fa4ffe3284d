package com.ixvonix.lib;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.DisposableHandle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class stores cancellation state
 */
public final class CancellationState implements Function1 {

    /**
     * State moves 0 to 1 on dispose, or 0 to 2 to 3 on cancellation. Both leave 0 only by
     * compare-and-set, so when they race exactly one path wins.
     */
    @NotNull
    public static final AtomicIntegerFieldUpdater stateUpdater;

    /**
     * Initial state: no work has been done
     */
    private static final int CANCELLATION_STATE_INITIAL = 0;

    /**
     * State Dispose: disposeable has called
     */
    private static final int CANCELLATION_STATE_DISPOSE = 1;

    /**
     * State Interrupting: interruption of current thread is in progress
     */
    private static final int CANCELLATION_STATE_INTERRUPTING = 2;

    /**
     * State Interrupted: interruption has successfully completed
     */
    private static final int CANCELLATION_STATE_INTERRUPTED = 3;

    static {
        stateUpdater = AtomicIntegerFieldUpdater.newUpdater(CancellationState.class, "_state");
    }

    @NotNull
    public final WrappedContinuation continuation;

    @Nullable
    public DisposableHandle disposableHandle;

    /**
     * Must stay a volatile int named exactly "_state". The updater finds it by that string when
     * the class loads.
     */
    private volatile int _state;

    public final Thread thread;

    public CancellationState(@NotNull WrappedContinuation wrappedContinuation) {
        this.continuation = wrappedContinuation;
        // The constructing thread is stored, and invoke interrupts that thread rather than the
        // caller.
        Thread current = Thread.currentThread();
        this.thread = current;
    }

    public static void illegalState(int i) {
        throw new IllegalStateException(("Illegal state " + i).toString());
    }

    public final void dispose() {
        while (true) {
            int i = stateUpdater.get(this);

            switch (i) {

                case CANCELLATION_STATE_INITIAL:
                    // Start disposing
                    if (stateUpdater.compareAndSet(this, i, CANCELLATION_STATE_DISPOSE)) {

                        DisposableHandle disposableHandle = CancellationState.this.disposableHandle;
                        if (disposableHandle != null) {
                            // Dispose
                            disposableHandle.dispose();
                        }
                        return;
                    }

                    // If we here, concurrent state changed, try to restart cycle
                    continue;

                // Spin until invoke has finished interrupting and published INTERRUPTED. Returning
                // earlier could leave the flag set after this call.
                case CANCELLATION_STATE_INTERRUPTING:

                    // Interrupting thread
                    continue;

                // Thread.interrupted() clears the flag of the calling thread. That is the
                // interrupted thread only when dispose runs on the thread captured at
                // construction.
                case CANCELLATION_STATE_INTERRUPTED:

                    // Clear interrupt flag of current thread after current job complete
                    Thread.interrupted();
                    return;
                default:
                    illegalState(i);
                    return;
            }
        }
    }

    @Override
    public final Object invoke(Object cause) {
        while (true) {
            int i = stateUpdater.get(this);

            switch (i) {
                // A cancellation arriving after dispose or an earlier cancellation does nothing.
                case CANCELLATION_STATE_DISPOSE:
                case CANCELLATION_STATE_INTERRUPTING:
                case CANCELLATION_STATE_INTERRUPTED:
                    // Too late, already cancelled
                    break;
                case CANCELLATION_STATE_INITIAL:
                    // Start cancellation
                    if (stateUpdater.compareAndSet(this, i, CANCELLATION_STATE_INTERRUPTING)) {
                        thread.interrupt();
                        // INTERRUPTED is published only after interrupt() returns, so a spinning
                        // dispose clears a flag that is already set.
                        stateUpdater.set(this, CANCELLATION_STATE_INTERRUPTED);
                        break;
                    }
                    // If we here, concurrent state changed, try to restart cycle
                    continue;
                default:
                    illegalState(i);
                    break;
            }
            return Unit.INSTANCE;
        }
    }
}
