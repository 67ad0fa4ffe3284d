package com.ixvonix.lib;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class CoroutineSupport {
    private CoroutineSupport() {
    }

    /** The continuation through the context's dispatcher (itself when there is none). */
    public static Continuation<Object> intercepted(Continuation<Object> completion) {
        return IntrinsicsKt.intercepted(completion);
    }
}
