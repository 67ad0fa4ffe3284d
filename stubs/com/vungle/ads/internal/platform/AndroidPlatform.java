// Stand-in for Vungle's platform info: b keeps the app set id Play services answered.
package com.vungle.ads.internal.platform;

import com.google.android.gms.appset.AppSetIdInfo;

public class AndroidPlatform {
    public String appSetId;

    public static void b(AndroidPlatform platform, AppSetIdInfo info) {
        platform.appSetId = info != null ? info.getId() : null;
    }
}
