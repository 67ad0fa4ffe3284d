// Stand-in for HyBid's (PubNative) session impression prefs: nukePrefs forgets them.
package net.pubnative.lite.sdk.prefs;

import java.util.HashMap;
import java.util.Map;

public class SessionImpressionPrefs {
    public final Map<String, Integer> impressions = new HashMap<>();

    public void nukePrefs() {
        impressions.clear();
    }
}
