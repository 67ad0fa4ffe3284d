package com.ixvonix.lib

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.norsalix.art.activity.ModuleDetailActivity
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The module's tasks arrived (type 3: module detail): the buy-all bar sums the prices of the
 * unfinished ones, an empty list shows the empty state, else the collected marks are looked up
 * and the list is shown.
 */
class TasksObserver(private val activity: ModuleDetailActivity, private val type: Int) : Observer<PagedList<PaintingTaskBrief>> {
    override fun onChanged(value: PagedList<PaintingTaskBrief>) {
        show(activity, value, ModuleDetailActivity.ModuleDetailCollectCallback(activity, value))
    }

    companion object {
        @JvmStatic
        fun show(activity: ModuleDetailActivity, list: PagedList<PaintingTaskBrief>, callback: CollectQuery.Callback) {
            activity.hasLoaded = true
            activity.pricedTasks = list.filter { it.diamondPrice > 0 && it.executeStatus != ExecuteStatus.Done }.mapTo(ArrayList()) { it.id to it.diamondPrice }
            activity.updateDiamondPrices()
            if (list.isEmpty()) {
                activity.showEmptyState()
                return
            }
            activity.showLoadingState()
            CollectQuery.query(activity, callback)
        }
    }
}
