package com.ixvonix.lib;

import android.view.View;

import kotlin.Unit;

/** Something that can wait for its view's next pre-draw pass. */
public interface PreDrawAwaitable<T extends View> {
    T getView();

    boolean isVisibleOnly();

    Object awaitPreDraw(CoroutineFrame completion);

    final class DefaultImpls {
        private DefaultImpls() {
        }

        /**
         * Unit when there is nothing to wait for: a visible-only waiter whose view is not shown
         * never gets a pre-draw. Null means wait.
         */
        public static Object awaitPreDraw(PreDrawAwaitable<?> awaitable) {
            return awaitable.isVisibleOnly() && !awaitable.getView().isShown() ? Unit.INSTANCE : null;
        }
    }
}
