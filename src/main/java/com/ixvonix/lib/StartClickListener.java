package com.ixvonix.lib;

import android.content.Intent;
import android.view.View;

import com.norsalix.art.activity.CardEventActivity;
import com.norsalix.art.activity.EventStoreActivity;
import com.norsalix.art.model.CardEventInfo;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.view.CardEventTaskView;

import java.util.ArrayList;
import java.util.List;

/**
 * The card event's start button (type 1): with enough props it spends the draw's cost, unlocks a
 * random locked picture of the shown slots and opens the unlock dialog for it; without, it opens
 * the event store where props are sold.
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
        for (int i = 1; i < 10; i++) {
            CardEventTaskView taskView = activity.getTaskView(i);
            if (taskView != null && taskView.getVisibility() == View.VISIBLE && taskView.isLock() && taskView.getTaskBrief() != null) {
                locked.add(taskView.getTaskBrief());
            }
        }
        if (locked.isEmpty()) {
            return;
        }
        PaintingTaskBrief drawn = locked.get(RandomUtil.randomInt(0, locked.size()));
        // Unlimited props (new event tab only) cost nothing.
        if (!(RemoteFlags.enableNewEventTab && activity.isUnlimitedPropsCount)) {
            info.useItem(info.getLotteryPropsNum());
        }
        info.unlockTask(drawn.getId());
        activity.bindTasks(info.getResList());
        activity.updateButtons();
        activity.isUnlockDialogShowing = true;
        activity.showUnlockDialog(drawn.getId());
    }
}
