// Stand-in for MobileFuse's ad refresher: its listener hears when an ad should refresh.
package com.mobilefuse.sdk.internal;

public class AdRefresher {
    public interface Listener {
        void onAdRefresh();
    }
}
