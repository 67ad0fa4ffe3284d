/*
 * An unlock-flow task for the module-event colouring screen. When run, it unlocks the item named
 * by its tag, reports and tracks the unlock, and only then opens that item.
 */
package com.ixvonix.lib;

import com.norsalix.art.activity.ModuleEventColorNextActivity;

public final class ModuleEventUnlockTask extends UnlockFlow.BaseTask {

    public final ModuleEventColorNextActivity activity;
    public final String tag;

    public ModuleEventUnlockTask(ModuleEventColorNextActivity moduleEventColorNextActivity, String tag) {
        this.activity = moduleEventColorNextActivity;
        this.tag = tag;
    }

    @Override
    public void run() {
        ModuleEventColorNextActivity.applyUnlock(this.activity, this.tag);
        UnlockReporter.report(this.activity, "unlock", false, 12);
        AnalyticsTracker.track(ModuleEventColorNextActivity.getTrackingName());
        this.activity.openItem(this.tag);
    }
}
