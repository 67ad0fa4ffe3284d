/*
 * Reacts to each state value posted for the badge poster save: the saving state shows the
 * activity's loading view, and the saved or failed state hides it through
 * BadgeEventActivity.hideLoading and shows a short toast chosen by the outcome. A value that is
 * not an Integer is read as 0 and handled like whichever state has that number, if any.
 */
package com.ixvonix.lib;

import android.view.View;
import android.widget.Toast;

import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.norsalix.art.activity.BadgeEventActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Shows the badge poster download's state: loading while saving, then a toast. */
public final class StateCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    private final BadgeEventActivity activity;

    public StateCallback(BadgeEventActivity activity) {
        // super(1) gives the Lambda base its arity of one argument, matching Function1.
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(Object value) {
        int state = value instanceof Integer ? (Integer) value : 0;
        if (state == BadgeStateViewModel.SAVING) {
            activity.loadingView.setVisibility(View.VISIBLE);
        } else if (state == BadgeStateViewModel.SAVED || state == BadgeStateViewModel.FAILED) {
            BadgeEventActivity.hideLoading(activity);
            Toast.makeText(activity, state == BadgeStateViewModel.SAVED ? R.string.event_poster_saved
                    : R.string.toast_message_fail_try_again, Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }
}
