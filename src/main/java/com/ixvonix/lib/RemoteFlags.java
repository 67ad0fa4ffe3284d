package com.ixvonix.lib;

import com.norsalix.art.utils.FirebaseRemoteConfigManager;

/** Remote switches read once: the new event tab (props shared by all events, "new_event_tab_enable"). */
public final class RemoteFlags {
    public static Boolean enableNewEventTab = FirebaseRemoteConfigManager.getInstance().isNewEventTabEnabled();

    private RemoteFlags() {
    }
}
