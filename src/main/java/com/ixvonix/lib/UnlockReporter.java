package com.ixvonix.lib;

import android.content.Context;

/**
 * Loads, shows and reports the unlock rewarded ads of {@link RewardAdManager}. The context forms
 * ({@code load}, {@code report(context, ...)}) load the placement's next ad; the placement forms
 * ({@code show}, {@code report(placement, ...)}) show it to the listener registered there;
 * {@code report(placement)} records that an ad was shown. The trailing ints are the callers'
 * option bits and change nothing here.
 */
public final class UnlockReporter {
    private UnlockReporter() {
    }

    public static void load(Context context, String placement, boolean force, int flags) {
        RewardAdManager.load(context, placement);
    }

    public static void report(Context context, String placement, boolean force, int flags) {
        load(context, placement, force, flags);
    }

    public static boolean show(String placement, boolean withLoading, Object extra, int flags) {
        return RewardAdManager.show(placement);
    }

    public static boolean report(String placement, boolean withLoading, Object extra, int flags) {
        return show(placement, withLoading, extra, flags);
    }

    public static void report(String placement) {
        AnalyticsHolder.logEvent(BundleFactory.of("placement", placement), "RewardVideo_show");
    }
}
