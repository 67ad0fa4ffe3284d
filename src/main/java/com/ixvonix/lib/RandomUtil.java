package com.ixvonix.lib;

import kotlin.random.Random;

/** The default random source. */
public final class RandomUtil {
    public static final Random Default = Random.Default;
    public static final Random DEFAULT = Default;

    private RandomUtil() {
    }

    /** A random int from `from` (inclusive) to `until` (exclusive). */
    public static int randomInt(int from, int until) {
        return Default.nextInt(from, until);
    }
}
