package com.ixvonix.lib;

import java.util.List;

/** List helpers of the Kotlin standard library. */
public final class CollectionsKt {
    private CollectionsKt() {
    }

    public static Object getOrNull(int index, List list) {
        return kotlin.collections.CollectionsKt.getOrNull(list, index);
    }
}
