// Stand-in for Google Mobile Ads' entry point, as the developer screen calls it: there is no ad
// inspector here, so it reports at once that the inspector closed.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    /** Told when the inspector closes; the argument is the error, null here. */
    public interface InspectorClosedListener {
        void onClosed(Object error);
    }

    public static void openAdInspector(Context context, InspectorClosedListener listener) {
        if (listener != null) {
            listener.onClosed(null);
        }
    }
}
