/*
 * A Kotlin function object with no arguments that reads a new Calendar on each invoke and returns
 * the current year as a boxed Integer. instance is a shared copy.
 */
package com.ixvonix.lib;

import java.util.Calendar;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the current year on each call.
 */
public final class CurrentYearProvider extends Lambda implements Function0 {
    public static final CurrentYearProvider instance = new CurrentYearProvider();

    @Override
    public Object invoke() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public CurrentYearProvider() {
        super(0);
    }
}
