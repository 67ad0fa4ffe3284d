package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.List;

/** List helpers of the Kotlin standard library. */
public final class CollectionsKt {
    private CollectionsKt() {
    }

    public static Object getOrNull(int index, List list) {
        return kotlin.collections.CollectionsKt.getOrNull(list, index);
    }

    /** A new list with the items of the iterable. */
    public static <T> ArrayList<T> toList(Iterable<T> items) {
        return new ArrayList<>(kotlin.collections.CollectionsKt.toList(items));
    }
}
