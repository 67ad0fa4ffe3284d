package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.BadgeShare;
import com.norsalix.art.activity.BadgeEventActivity;
import com.norsalix.art.model.BadgeEventInfo;

/** Type 0: the badge event's share button shares the event's poster. */
public final class ColorizeClickListener implements View.OnClickListener {
    private final int type;
    private final Object first;
    private final Object second;

    public ColorizeClickListener(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(View view) {
        if (type == 0) {
            BadgeShare.share((BadgeEventActivity) first, ((BadgeEventInfo) second).getBadgePoster());
        }
    }
}
