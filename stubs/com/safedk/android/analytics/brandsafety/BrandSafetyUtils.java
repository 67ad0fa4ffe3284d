// Stand-in for SafeDK's brand-safety hook, which the app calls before starting an activity so the
// SDK can tell ad clicks apart. There is no SafeDK here: the call only logs the intent.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;
import android.util.Log;

public final class BrandSafetyUtils {
    private BrandSafetyUtils() {
    }

    public static void detectAdClick(Intent intent, String sdkPackage) {
        Log.d("SafeDK", "detectAdClick " + sdkPackage + " " + intent);
    }
}
