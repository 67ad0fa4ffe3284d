/*
 * Handles taps on the card event's get-more button. The first check that applies decides the
 * outcome. Once every item is unlocked, a tap does nothing. While the event is in its interval, a
 * tap opens the task list for the card event. Otherwise the activity's primaryTask runs a rewarded
 * ad, whose callback hides the loading view and then adds props or shows a toast.
 */
package com.ixvonix.lib;

import android.view.View;
import android.widget.Toast;

import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.norsalix.art.activity.CardEventActivity;
import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.model.CardEventInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The card event's get-more button (type 0). While the event runs, props are collected by colouring,
 * so it opens the task list on the event's pictures; otherwise a rewarded ad gives the event's
 * ad-free props.
 */
public final class GetMoreClickListener implements View.OnClickListener {
    private final int type;
    private final CardEventActivity activity;
    private final CardEventInfo info;

    public GetMoreClickListener(int type, CardEventActivity activity, CardEventInfo info) {
        this.type = type;
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        // Checked first, so a completed event ignores taps whether or not it is in its interval.
        if (info.isAllUnlocked()) {
            return;
        }
        // FeatureFlags.isEventEntryHidden always answers false, so only the interval decides this
        // branch.
        if (info.isInInterval() && !FeatureFlags.isEventEntryHidden()) {
            activity.startActivity(PaintingTaskListActivity.Companion.createIntent(activity, "card_event", info.getId()));
            return;
        }
        // The loading view is shown before the ad starts and hidden in the callback, on success
        // and on failure alike.
        activity.loadingView.setVisibility(View.VISIBLE);
        // Written as a Kotlin Lambda of arity 1 implementing Function1, so Java can pass it where
        // primaryTask.run expects a Kotlin function.
        final class AdWatched extends Lambda<Unit> implements Function1<Object, Unit> {
            AdWatched() {
                super(1);
            }

            @Override
            public Unit invoke(Object watched) {
                CardEventActivity.hideLoading(activity);
                // Only Boolean.TRUE counts as watched; null or any other value takes the toast
                // branch.
                if (Boolean.TRUE.equals(watched)) {
                    // The props are added before updateButtons runs, so the buttons redraw with
                    // the new count.
                    info.addItem(info.getAdFreePropsNum());
                    activity.updateButtons();
                } else {
                    ToastUtils.makeText(activity, R.string.toast_message_fail_try_again, Toast.LENGTH_SHORT).show();
                }
                return Unit.INSTANCE;
            }
        }
        activity.primaryTask.run(activity, new AdWatched());
    }
}
