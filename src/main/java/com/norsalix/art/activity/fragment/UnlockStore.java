package com.norsalix.art.activity.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import com.norsalix.art.model.PaintingTaskBrief;

/**
 * Which tasks are locked behind an unlock ad, kept in SharedPreferences ("unlock_store") under
 * "locked_" + the task id. A task is unlocked unless set locked.
 */
public final class UnlockStore {
    private final SharedPreferences prefs;

    public UnlockStore(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences("unlock_store", Context.MODE_PRIVATE);
    }

    public static UnlockStore get(Context context) {
        return new UnlockStore(context);
    }

    public boolean isLocked(String id) {
        return prefs.getBoolean("locked_" + id, false);
    }

    public void setLocked(String id, boolean locked) {
        prefs.edit().putBoolean("locked_" + id, locked).apply();
    }

    /** The key an unlock of the task is recorded under. */
    public static String getUnlockKey(PaintingTaskBrief brief) {
        return "unlock_" + brief.getId();
    }
}
