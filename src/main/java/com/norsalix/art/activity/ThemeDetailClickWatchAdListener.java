package com.norsalix.art.activity;

import androidx.fragment.app.FragmentManager;

import com.norsalix.art.ad.AdManager;
import com.norsalix.art.model.PaintingTaskBrief;

/** The loading-dialog listener of a plain task tap: the ad goes through the reward manager or AdManager. */
public final class ThemeDetailClickWatchAdListener extends ThemeDetailWatchAdListener {
    public ThemeDetailClickWatchAdListener(ThemeDetailActivity activity, PaintingTaskBrief task, FragmentManager fragmentManager) {
        super(activity, task, fragmentManager);
    }

    @Override
    protected void showAd() {
        if (AdManager.usesRewardManager("unlock")) {
            activity.showRewardAdUnlock(activity, task);
        } else {
            activity.showRewardAdUnlockAdmob(activity, task);
        }
    }
}
