/*
 * Resets the sync state to NONE for the given activity when its option in AccountOptionsDialog is
 * selected.
 */
package com.norsalix.art.activity.fragment;

import androidx.fragment.app.FragmentActivity;

import com.ixvonix.lib.AccountSyncManager;

public final class SignOutCallback implements AccountOptionsDialog.OptionListener {
    public final FragmentActivity activity;

    @Override
    public final void onSelected() {
        AccountSyncManager.setSyncState(activity, "NONE");
    }

    public SignOutCallback(FragmentActivity activity) {
        super();
        this.activity = activity;
    }
}
