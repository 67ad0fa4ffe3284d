package com.ixvonix.lib;

/** The Kotlin Unit value under the names the app's code reads. */
public final class Unit {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;
    public static final kotlin.Unit a = INSTANCE;

    private Unit() {
    }
}
