package com.ixvonix.lib;

import kotlin.coroutines.Continuation;

/** A continuation that is resumed with a suspending call's outcome. */
public interface Continuation2<T> extends Continuation<T> {
}
