/*
 * Forwards Java callers to Kotlin's collection functions: membership in any Iterable, and the
 * first or last element of a list, or null when the list is empty.
 */
package com.ixvonix.lib;

import java.util.List;

/** List helpers as Kotlin's collections give them. */
public final class ListUtils {
    private ListUtils() {
    }

    public static <T> boolean contains(Iterable<? extends T> list, T element) {
        return kotlin.collections.CollectionsKt.contains(list, element);
    }

    public static <T> T firstOrNull(List<? extends T> list) {
        return kotlin.collections.CollectionsKt.firstOrNull(list);
    }

    public static <T> T lastOrNull(List<? extends T> list) {
        return kotlin.collections.CollectionsKt.lastOrNull(list);
    }
}
