package com.ixvonix.lib;

/** A Kotlin continuation, as Java code that calls suspend functions passes it. */
public interface Continuation<T> extends kotlin.coroutines.Continuation<T> {
}
