package com.ixvonix.lib;

/** Whether event pictures are gated behind an unlock (the first free, the rest after an ad). */
public final class UnlockConfig {
    public static boolean enabled = true;

    private UnlockConfig() {
    }
}
