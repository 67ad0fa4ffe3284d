package com.ixvonix.lib;

/** Whether a task can be unlocked by watching an ad; a test may set it. */
public final class AdUnlockConfig {
    private AdUnlockConfig() {
    }

    public static boolean enabled = true;
}
