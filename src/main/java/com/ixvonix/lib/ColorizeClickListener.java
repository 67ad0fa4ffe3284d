package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.BadgeEventActivity;
import com.norsalix.art.activity.BadgeShare;
import com.norsalix.art.model.BadgeEventInfo;
import com.norsalix.art.model.PaintingTaskBrief;

/**
 * Type 17: a transfer cell's close icon opens the transfer's url. The form with a daily task
 * (the colorize daily list's today picture) opens that task. Type 0: the badge event's share
 * button shares the event's poster. Type 5: the princess event's start button.
 */
public final class ColorizeClickListener implements View.OnClickListener {
    private final int type;
    private final Object first;
    private final Object second;

    public ColorizeClickListener(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    public ColorizeClickListener(PaintingTaskBrief brief, SpecialDayAdapter.ColorizeTodayViewHolder holder) {
        this(-1, brief, holder);
    }

    @Override
    public void onClick(View view) {
        if (type == 17) {
            UrlOpener.open(view.getContext(), (String) first);
        } else if (type == -1) {
            SpecialDayAdapter.ColorizeTodayViewHolder holder = (SpecialDayAdapter.ColorizeTodayViewHolder) second;
            PaintingTaskListAdapter.AdapterCallback callback = holder.getAdapterCallback();
            if (callback != null) {
                callback.onCollectChanged(holder.getBindingAdapterPosition(), (PaintingTaskBrief) first);
            }
        } else if (type == 0) {
            BadgeShare.share((BadgeEventActivity) first, ((BadgeEventInfo) second).getBadgePoster());
        } else if (type == 5) {
            PrincessEventActions.start((com.norsalix.art.activity.fragment.PrincessEventFragment) first);
        }
    }
}
