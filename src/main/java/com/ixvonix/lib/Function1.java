package com.ixvonix.lib;

/** A function of one argument, usable wherever Kotlin expects `(P1) -> R`. */
public interface Function1<P1, R> extends kotlin.jvm.functions.Function1<P1, R>, FunctionBase<R> {
}
