// Stand-in for MobileFuse's banner ad: b reloads it on refresh; counts the refreshes.
package com.mobilefuse.sdk;

public class MobileFuseBannerAd {
    public int refreshCount;

    public static void b(MobileFuseBannerAd ad) {
        ad.refreshCount++;
    }
}
