package com.ixvonix.lib;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.norsalix.art.activity.PuzzleEventActivity;
import com.norsalix.art.model.PaintingTaskBrief;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The puzzle event's unlock ad finished: watched, the picture is unlocked and handed to the
 * result (which opens it); not watched, the loading view goes and a toast says to try again.
 */
public final class UnlockTaskCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    private final PuzzleEventActivity activity;
    private final PaintingTaskBrief brief;

    public UnlockTaskCallback(PuzzleEventActivity activity, PaintingTaskBrief brief) {
        super(1);
        this.activity = activity;
        this.brief = brief;
    }

    @Override
    public Unit invoke(Object watched) {
        if (Boolean.TRUE.equals(watched)) {
            new ViewModelProvider(activity).get(UnlockTaskViewModel.class).unlockTask(brief.getId());
            activity.resultViewModel.result.setValue(brief);
        } else {
            activity.loadingView.setVisibility(View.GONE);
            ToastUtils.makeText(activity, R.string.toast_message_fail_try_again, Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }
}
