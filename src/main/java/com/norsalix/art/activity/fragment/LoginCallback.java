/*
 * Receives the outcome of the account sync that MyWorksFragment.onActivityResult starts after a
 * sign-in activity returns. Each handler hands control back to the fragment. A login request
 * restarts sign-in with or without a prompt, and a sync request re-runs the sync check. An error
 * is logged, shown as a long toast and recorded as the FAILED sync state.
 */
package com.norsalix.art.activity.fragment;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.ixvonix.lib.AccountSyncManager;
import com.ixvonix.lib.BundleFactory;
import com.ixvonix.lib.LogUtil;
import com.ixvonix.lib.ToastUtils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LoginCallback implements AccountSyncManager.Callback {
    public final MyWorksFragment fragment;
    public final FragmentActivity activity;

    @Override
    public final void onLoginWithPrompt() {
        MyWorksFragment.startLogin(fragment, true);
    }

    @Override
    public final void onLoginWithoutPrompt() {
        MyWorksFragment.startLogin(fragment, false);
    }

    @Override
    public final void onSyncRequired() {
        MyWorksFragment.startSync(fragment);
    }

    @Override
    public final void onError(@NotNull Throwable error) {
        // Only the error's message reaches the log, not its stack trace.
        LogUtil.error(MyWorksFragment.TAG, BundleFactory.createBuilder("check device info failed: ").append(error.getMessage()).toString());
        Context context = activity;
        String message = context.getString(R.string.log_in_failed);

        Intrinsics.checkNotNullExpressionValue(message, "parentActivity.getString(R.string.log_in_failed)");
        ToastUtils.makeText(context, message, Toast.LENGTH_LONG).show();

        // FAILED replaces the SYNCING state that onActivityResult set just before it started this
        // sync.
        AccountSyncManager.setSyncState(activity, "FAILED");
    }

    public LoginCallback(FragmentActivity activity, MyWorksFragment fragment) {
        super();
        this.fragment = fragment;
        this.activity = activity;
    }
}
