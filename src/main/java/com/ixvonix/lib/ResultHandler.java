package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.PuzzleEventActivity;
import com.norsalix.art.model.PaintingTaskBrief;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Opens the task an unlock made available on the puzzle event, once, and hides the loading view. */
public final class ResultHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    private final PuzzleEventActivity activity;

    public ResultHandler(PuzzleEventActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(Object value) {
        if (value instanceof PaintingTaskBrief) {
            activity.resultViewModel.result.setValue(null);
            activity.loadingView.setVisibility(View.GONE);
            activity.openTask((PaintingTaskBrief) value);
        }
        return Unit.INSTANCE;
    }
}
