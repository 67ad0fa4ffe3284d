// Stand-in for SafeDK's touch hook, which the app calls from dispatchTouchEvent. There is no
// SafeDK here: the call does nothing.
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;

public final class DetectTouchUtils {
    private DetectTouchUtils() {
    }

    public static void activityOnTouch(String sdkPackage, MotionEvent event) {
    }
}
