// Stand-in for HyBid's (PubNative) database: nukeTable empties its rows.
package net.pubnative.lite.sdk.db;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
    public final List<String> rows = new ArrayList<>();

    public void nukeTable() {
        rows.clear();
    }
}
