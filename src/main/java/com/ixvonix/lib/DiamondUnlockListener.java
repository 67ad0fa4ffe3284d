/*
 * Handles the confirm button of the theme screen's diamond dialog. It charges the price through
 * the diamond view model, then records the unlock, then opens the task, so a task is unlocked only
 * after the payment went through.
 */
package com.ixvonix.lib;

import com.norsalix.art.activity.ThemeDetailActivity;
import com.norsalix.art.activity.fragment.DiamondConfirmDialog;
import com.norsalix.art.model.PaintingTaskBrief;

/** The user confirmed paying [price] diamonds for a task: they are taken, the unlock stored, the task opened. */
public final class DiamondUnlockListener implements DiamondConfirmDialog.ConfirmListener {
    private final ThemeDetailActivity activity;
    private final int price;
    private final PaintingTaskBrief task;

    public DiamondUnlockListener(ThemeDetailActivity activity, int price, PaintingTaskBrief task) {
        this.activity = activity;
        this.price = price;
        this.task = task;
    }

    @Override
    public void onConfirm() {
        DiamondViewModel diamonds = activity.diamondViewModel;
        // A missing view model or a short balance returns here with nothing stored or opened; e.g.
        // a price of 20 against 15 diamonds leaves the balance at 15 and the task locked.
        if (diamonds == null || !diamonds.consumeDiamonds(price)) {
            return;
        }
        activity.unlockTaskViewModel.unlockTask(task.getId());
        activity.openTaskDetail(task, true);
    }
}
