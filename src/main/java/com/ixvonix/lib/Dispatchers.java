package com.ixvonix.lib;

import kotlinx.coroutines.CoroutineDispatcher;

/** kotlinx.coroutines' dispatchers under the names the Java callers use. */
public final class Dispatchers {
    public static final CoroutineDispatcher io = kotlinx.coroutines.Dispatchers.getIO();

    /** The scope writer coroutines run in (see {@link CoroutineBuilders#launchWriter}). */
    public static final kotlinx.coroutines.CoroutineScope scope =
            kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(io.plus(kotlinx.coroutines.SupervisorKt.SupervisorJob(null)));

    private Dispatchers() {
    }
}
