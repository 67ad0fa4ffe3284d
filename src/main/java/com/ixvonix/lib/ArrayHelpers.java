package com.ixvonix.lib;

/** The smallest or largest value of an int array, or null when it is empty. */
public final class ArrayHelpers {
    private ArrayHelpers() {
    }

    public static Integer minOrNull(int[] values) {
        return kotlin.collections.ArraysKt.minOrNull(values);
    }

    public static Integer maxOrNull(int[] values) {
        return kotlin.collections.ArraysKt.maxOrNull(values);
    }
}
