package com.ixvonix.lib;

import kotlinx.coroutines.CoroutineDispatcher;

/** kotlinx.coroutines' dispatchers under the names the Java callers use. */
public final class Dispatchers {
    public static final CoroutineDispatcher io = kotlinx.coroutines.Dispatchers.getIO();

    private Dispatchers() {
    }
}
