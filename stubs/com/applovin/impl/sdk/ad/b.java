// Stand-in for an AppLovin SDK internal (a loaded ad): N maps one of its resources; nothing to map here.
package com.applovin.impl.sdk.ad;

public class b {
    public static Object N(b ad, com.applovin.impl.ql resource) {
        return null;
    }
}
