package com.ixvonix.lib;

/** A function value of the app; the Kotlin runtime's function type under this package's name. */
public interface Function<R> extends kotlin.Function<R> {
}
