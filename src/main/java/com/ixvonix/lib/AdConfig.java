package com.ixvonix.lib;

/** Whether ads run in this build (they do, against the ad stand-in); a test may set a field. */
public final class AdConfig {
    private AdConfig() {
    }

    public static boolean adsEnabled = true;
    public static boolean enabled = true;
    /** The "video" label on tasks unlocked by an ad. */
    public static boolean showVideoAdLabel = true;
}
