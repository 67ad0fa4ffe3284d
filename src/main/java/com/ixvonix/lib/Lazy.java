package com.ixvonix.lib;

/** A value computed on first use. */
public interface Lazy<T> extends kotlin.Lazy<T> {
}
