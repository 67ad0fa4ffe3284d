package com.ixvonix.lib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.norsalix.art.activity.CardEventActivity;
import com.norsalix.art.activity.EventStoreActivity;
import com.norsalix.art.model.CardEventInfo;
import com.norsalix.art.model.PaintingTaskBrief;

import java.util.ArrayList;
import java.util.List;

import kotlin.random.Random;

/**
 * The card event's start button (type 1): with enough props it spends the draw's cost, unlocks a
 * random locked picture of the event and opens the unlock dialog for it; without, it opens the
 * event store where props are sold.
 */
public final class StartClickListener implements View.OnClickListener {
    private final int type;
    private final CardEventActivity activity;
    private final CardEventInfo info;

    public StartClickListener(int type, CardEventActivity activity, CardEventInfo info) {
        this.type = type;
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        if (activity.isUnlockDialogShowing || info.isAllUnlocked()) {
            return;
        }
        if (!view.isActivated()) {
            activity.startActivity(new Intent(activity, EventStoreActivity.class));
            return;
        }
        List<PaintingTaskBrief> locked = new ArrayList<>();
        List<String> unlocked = info.getCardEventSaveInfo().getUnlockedTaskIdList();
        for (PaintingTaskBrief brief : info.getResList()) {
            if (!unlocked.contains(brief.getId())) {
                locked.add(brief);
            }
        }
        if (locked.isEmpty()) {
            return;
        }
        PaintingTaskBrief drawn = locked.get(Random.Default.nextInt(0, locked.size()));
        int cost = info.getLotteryPropsNum();
        if (!RemoteFlags.enableNewEventTab) {
            // Old tab: the event's own props.
            info.addItem(-cost);
        } else if (!activity.isUnlimitedPropsCount) {
            // New tab: the props shared by all events; unlimited props cost nothing.
            SharedPreferences prefs = PrefsHelper.getDefaultPrefs();
            prefs.edit().putInt("prefEventsPropsCount", Math.max(0, prefs.getInt("prefEventsPropsCount", 0) - cost)).apply();
        }
        info.unlockTask(drawn.getId());
        activity.bindTasks(info.getResList());
        activity.updateButtons();
        activity.isUnlockDialogShowing = true;
        activity.showUnlockDialog(drawn.getId());
    }
}
