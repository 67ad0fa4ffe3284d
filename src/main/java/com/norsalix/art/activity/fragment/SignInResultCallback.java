/*
 * Handles the result of a sign-in activity, which MyWorksFragment.onActivityResult passes through
 * AccountHelper. Success clears the fragment's loggingIn flag, marks the sync state SYNCING,
 * starts a sync reported to SyncCallback and recreates the fragment's view. Failure shows a long
 * toast and clears the flag.
 */
package com.norsalix.art.activity.fragment;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.ixvonix.lib.AccountHelper;
import com.ixvonix.lib.AccountSyncManager;
import com.ixvonix.lib.ToastUtils;

import kotlin.jvm.internal.Intrinsics;

public final class SignInResultCallback implements AccountHelper.Callback {
    public final MyWorksFragment fragment;
    public final FragmentActivity activity;

    @Override
    public final void onSuccess() {
        fragment.loggingIn = false;
        AccountSyncManager.setSyncState(activity, "SYNCING");
        AccountSyncManager.sync(activity, new SyncCallback(activity, fragment));
        // The account panel is wired only in a view made while signed in: make the view again.
        fragment.getParentFragmentManager().beginTransaction().detach(fragment).commitNow();
        // commitNow runs each transaction at once, so the detach finishes and the old view is
        // destroyed before the attach builds a new one through onCreateView and onViewCreated.
        fragment.getParentFragmentManager().beginTransaction().attach(fragment).commitNow();
    }

    @Override
    public final void onFailed() {
        Context context = activity;
        String message = context.getString(R.string.log_in_failed);
        Intrinsics.checkNotNullExpressionValue(message, "parentActivity.getString(R.string.log_in_failed)");
        ToastUtils.makeText(context, message, Toast.LENGTH_LONG).show();

        fragment.loggingIn = false;
    }

    public SignInResultCallback(FragmentActivity activity, MyWorksFragment fragment) {
        super();
        this.fragment = fragment;
        this.activity = activity;
    }
}
