package com.norsalix.art.stubs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stands in for the sync server's account records: no sync server can be reached here. Each
 * account's record (finished pictures, badges, last sync time), keyed by the user's id, is kept on
 * this device in the prefs file "sync_server_records".
 */
public final class SyncServer {
    private SyncServer() {
    }

    /** An account's record as last synced. */
    public static final class Record {
        public final int finished;
        public final int badges;
        public final long lastSync;

        Record(int finished, int badges, long lastSync) {
            this.finished = finished;
            this.badges = badges;
            this.lastSync = lastSync;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("sync_server_records", Context.MODE_PRIVATE);
    }

    /** The account's record; null when it was never synced. */
    public static Record read(Context context, String uid) {
        SharedPreferences p = prefs(context);
        if (!p.contains(uid + "_last_sync")) return null;
        return new Record(p.getInt(uid + "_finished", 0), p.getInt(uid + "_badges", 0), p.getLong(uid + "_last_sync", 0L));
    }

    public static void write(Context context, String uid, int finished, int badges, long time) {
        prefs(context).edit().putInt(uid + "_finished", finished).putInt(uid + "_badges", badges)
                .putLong(uid + "_last_sync", time).apply();
    }
}
