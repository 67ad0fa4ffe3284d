package com.ixvonix.lib;

import kotlin.coroutines.Continuation;

/** The caller's continuation handed to a suspending call written in Java. */
public interface CoroutineFrame extends Continuation<Object> {
}
