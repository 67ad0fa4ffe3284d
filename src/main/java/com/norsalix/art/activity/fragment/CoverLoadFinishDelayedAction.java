/*
 * A Kotlin no-argument function that, when invoked, schedules CoverLoadFinishDelayedActionRunnable
 * for the dialog 300 ms later through coverLoadFinishView.postDelayed, then returns Unit; the
 * dialog's binding must already be set when it is called.
 */
package com.norsalix.art.activity.fragment;

import android.view.View;

import com.ixvonix.lib.CoverLoadFinishDelayedActionRunnable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CoverLoadFinishDelayedAction extends Lambda implements Function0 {
    public final LuckyFlopDialog dialog;

    public CoverLoadFinishDelayedAction(LuckyFlopDialog luckyFlopDialog) {
        super(0);
        this.dialog = luckyFlopDialog;
    }

    @Override
    public final Object invoke() {
        View view = this.dialog.binding.coverLoadFinishView;
        view.postDelayed(new CoverLoadFinishDelayedActionRunnable(this.dialog), 300L);
        return Unit.INSTANCE;
    }
}
