package com.ixvonix.lib;

/** Base of the app's function objects; the arity is the number of arguments. */
public abstract class Lambda<R> extends kotlin.jvm.internal.Lambda<R> implements FunctionBase<R> {
    public Lambda(int arity) {
        super(arity);
    }
}
