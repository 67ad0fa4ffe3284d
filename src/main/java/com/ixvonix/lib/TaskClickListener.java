/*
 * Routes a tap on an event task tile to the screen passed as target, chosen by the type number.
 * The tap is dropped if the view is not a tile or the tile has no brief. The target is then cast
 * to the screen class that the type names, so a wrong pairing throws ClassCastException.
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.BadgeEventActivity;
import com.norsalix.art.activity.CardEventActivity;
import com.norsalix.art.activity.PuzzleEventActivity;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.view.CardEventTaskView;
import com.norsalix.art.view.EventTaskTileView;

/**
 * Click on an event screen's task tile; the type says whose: 1 badge (opens the painting), 6 card
 * (opens an unlocked picture, marks a locked one), 7 puzzle (the screen's own task click).
 */
public final class TaskClickListener implements View.OnClickListener {
    private final Object target;
    private final int type;

    public TaskClickListener(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        if (!(view instanceof EventTaskTileView)) {
            return;
        }
        PaintingTaskBrief brief = ((EventTaskTileView) view).getTaskBrief();
        if (brief == null) {
            return;
        }
        switch (type) {
            case 1:
                ((BadgeEventActivity) target).openTaskPainting(brief);
                break;
            case 6:
                CardEventActivity activity = (CardEventActivity) target;
                // For type 6 the view must also be a CardEventTaskView, or this cast throws.
                if (((CardEventTaskView) view).isLock()) {
                    activity.highlightTask(brief.getId());
                } else {
                    activity.openTask(brief);
                }
                break;
            case 7:
                ((PuzzleEventActivity) target).onTaskClicked(brief);
                break;
            default:
                break;
        }
    }
}
