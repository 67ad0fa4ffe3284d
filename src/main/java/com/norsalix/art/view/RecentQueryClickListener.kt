package com.norsalix.art.view

import android.view.View

/** A tap on a recent query searches it again. */
class RecentQueryClickListener(
    private val holder: SearchResultAdapter.RecentQueryHolder,
    private val queries: List<String>
) : MultipleTextViewGroup.OnMultipleTVItemClickListener {
    override fun onMultipleTVItemClick(view: View, position: Int) {
        queries.getOrNull(position)?.let { holder.actionListener?.onQueryClick(it) }
    }
}
