package com.ixvonix.lib;

/** An object that stands for a function, such as an observer wrapping one. */
public interface FunctionAdapter extends kotlin.jvm.internal.FunctionAdapter {
    @Override
    Function<?> getFunctionDelegate();
}
