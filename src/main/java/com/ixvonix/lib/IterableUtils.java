package com.ixvonix.lib;

import java.util.Collection;

/** Iterable helpers as Kotlin's collections use them. */
public final class IterableUtils {
    private IterableUtils() {
    }

    /** The size of a collection, else the default (a capacity hint for a new list). */
    public static int collectionSizeOrDefault(Iterable<?> iterable, int defaultValue) {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : defaultValue;
    }
}
