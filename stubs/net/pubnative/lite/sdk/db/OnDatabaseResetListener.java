// Stand-in for HyBid's (PubNative) database reset callback.
package net.pubnative.lite.sdk.db;

public interface OnDatabaseResetListener {
    void onDatabaseReset();
}
