package com.ixvonix.lib

import androidx.lifecycle.Observer
import com.norsalix.art.activity.ModuleDetailActivity
import com.norsalix.art.database.entity.UnlockTaskInfo

/**
 * The unlocked tasks changed (type 3: module detail): the list shows them unlocked and the buy-all
 * bar leaves them out of its sum.
 */
class ThemeObserver(private val activity: ModuleDetailActivity, private val type: Int) : Observer<List<UnlockTaskInfo>> {
    override fun onChanged(value: List<UnlockTaskInfo>) {
        activity.unlockTaskInfos = value
        activity.paintingTaskAdapter.setUnlockTasks(value)
        activity.updateDiamondPrices()
    }
}
