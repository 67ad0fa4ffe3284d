package com.ixvonix.lib;

/** Lazy values and ranged random numbers. */
public final class LazyKt {
    private LazyKt() {
    }

    public static <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        kotlin.Lazy<? extends T> lazy = kotlin.LazyKt.lazy(initializer);
        return new Lazy<T>() {
            @Override
            public T getValue() {
                return lazy.getValue();
            }

            @Override
            public boolean isInitialized() {
                return lazy.isInitialized();
            }
        };
    }

    public static <T> Lazy<T> J(Function0<? extends T> initializer) {
        return lazy(initializer);
    }

    /** A random int in the closed range. */
    public static int randomInRange(kotlin.random.Random random, RandomRange range) {
        return kotlin.ranges.RangesKt.random(new kotlin.ranges.IntRange(range.first, range.last), random);
    }
}
