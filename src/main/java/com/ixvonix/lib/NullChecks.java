/*
 * Thin aliases over Kotlin's Intrinsics null checks. Each parameter pair and each expression pair
 * calls the same check, so both names behave identically and throw when the value is null.
 * throwUninitialized always throws, as for a lateinit property read before it was set.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;

/** The Kotlin runtime's null checks under the names some of the app's Java calls; see {@link Intrinsics}. */
public final class NullChecks {
    private NullChecks() {
    }

    public static void checkParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkParameterNotNull(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkExpression(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkExpressionNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
