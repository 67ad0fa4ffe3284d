package com.ixvonix.lib

import com.norsalix.art.activity.ModuleDetailActivity
import com.norsalix.art.activity.fragment.DiamondConfirmDialog
import com.norsalix.art.model.PaintingTaskBrief

/** The user confirmed paying [cost] diamonds for [task]: pay, keep it unlocked, open it. */
class DiamondConfirmListener(
    private val activity: ModuleDetailActivity,
    private val cost: Int,
    private val task: PaintingTaskBrief
) : DiamondConfirmDialog.ConfirmListener {
    override fun onConfirm() {
        if (activity.diamondViewModel?.consumeDiamonds(cost) != true) return
        activity.unlockTaskViewModel.unlockTask(task.id)
        activity.openTask(task, true)
    }
}
