package com.ixvonix.lib;

/** Hears the result of a load: the error, or null on success. */
public interface ResultCallback {
    void onResult(Object result);
}
