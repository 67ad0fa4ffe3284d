package com.ixvonix.lib;

import java.util.List;

/** String helpers of the Kotlin standard library. */
public final class StringsKt {
    private StringsKt() {
    }

    public static List<String> split(CharSequence text, String[] delimiters) {
        return kotlin.text.StringsKt.split(text, delimiters, false, 0);
    }
}
