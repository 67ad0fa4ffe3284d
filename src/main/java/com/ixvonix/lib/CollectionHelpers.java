package com.ixvonix.lib;

import java.util.List;

/** List helpers: an element by index, or the first one, or null. */
public final class CollectionHelpers {
    private CollectionHelpers() {
    }

    public static Object getOrNull(int index, List list) {
        return kotlin.collections.CollectionsKt.getOrNull(list, index);
    }

    public static <T> T peekOrNull(List<T> list) {
        return kotlin.collections.CollectionsKt.firstOrNull(list);
    }
}
