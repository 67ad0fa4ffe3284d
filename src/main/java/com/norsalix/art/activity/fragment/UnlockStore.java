package com.norsalix.art.activity.fragment;

import android.content.Context;

import com.ixvonix.lib.AdUnlockConfig;
import com.ixvonix.lib.AppConfig;
import com.ixvonix.lib.PrefsUtils;
import com.norsalix.art.database.TaskDatabase;
import com.norsalix.art.database.entity.UnlockTaskInfo;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;

import java.util.HashSet;

/**
 * Which tasks are locked, decided as the theme detail decides it: a finished task is open; a
 * diamond-priced one is locked until its unlock is stored (the "unlock_task" rows); any other is
 * locked while the ad unlock is on and its enter ad was not shown ("misc_prefs",
 * "prefTaskIdSetShownEnterAd").
 */
public final class UnlockStore {
    private static final String KEY_SHOWN_ENTER_AD = "prefTaskIdSetShownEnterAd";
    private final Context context;

    public UnlockStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UnlockStore get(Context context) {
        return new UnlockStore(context);
    }

    public boolean isLocked(PaintingTaskBrief brief) {
        if (brief.getExecuteStatus() == ExecuteStatus.Done) return false;
        if (brief.getDiamondPrice() > 0) {
            for (UnlockTaskInfo info : TaskDatabase.get(context).getUnlockTasks()) {
                if (info.taskId.equals(brief.getId())) return false;
            }
            return true;
        }
        return AdUnlockConfig.enabled
                && !(AppConfig.checkShownEnterAd && PrefsUtils.getStringSet(context, KEY_SHOWN_ENTER_AD).contains(brief.getId()));
    }

    /**
     * Unlocked: the enter ad counts as shown. Locked: it counts as not shown. A diamond price stays
     * unpaid: only its purchase stores the unlock.
     */
    public void setLocked(String id, boolean locked) {
        HashSet<String> shown = PrefsUtils.getStringSet(context, KEY_SHOWN_ENTER_AD);
        if (locked) shown.remove(id);
        else shown.add(id);
        PrefsUtils.putStringSet(context, KEY_SHOWN_ENTER_AD, shown);
    }

    /** The key an unlock of the task is recorded under. */
    public static String getUnlockKey(PaintingTaskBrief brief) {
        return "unlock_" + brief.getId();
    }
}
