package com.ixvonix.lib

import android.view.View
import com.norsalix.art.view.SearchResultAdapter

/** The delete button of the recent-queries title: asks the screen to clear the recent queries. */
class RecentDeleteClickListener(private val holder: SearchResultAdapter.RecentHeaderHolder, val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        holder.actionListener?.onClearRecent()
    }
}
