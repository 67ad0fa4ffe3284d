package com.ixvonix.lib;

/** A function of no arguments, usable wherever Kotlin expects `() -> R`. */
public interface Function0<R> extends kotlin.jvm.functions.Function0<R>, FunctionBase<R> {
}
