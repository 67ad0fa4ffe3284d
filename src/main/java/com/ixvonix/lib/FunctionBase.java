package com.ixvonix.lib;

/** A function with a fixed number of arguments. */
public interface FunctionBase<R> extends Function<R> {
}
