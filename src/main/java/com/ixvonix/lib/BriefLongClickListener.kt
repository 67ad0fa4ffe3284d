package com.ixvonix.lib

import android.view.View
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.SearchResultAdapter

/**
 * Long press on a search cell: marks the adapter as previewing and asks the screen to expand the
 * cell's preview image.
 */
class BriefLongClickListener(
    private val adapter: SearchResultAdapter,
    private val holder: SearchResultAdapter.BriefHolder,
    val position: Int,
    val brief: PaintingTaskBrief
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        adapter.isPreviewing = true
        adapter.listener.onTaskViewToggle(true, holder.itemView, holder.previewImage)
        return true
    }
}
