package com.norsalix.art.view

import android.view.View
import com.norsalix.art.model.HotWord

/** A tap on a hot word searches its query. */
class HotWordClickListener(
    private val actionListener: SearchResultAdapter.SearchActionListener?,
    private val words: List<HotWord>,
    val holder: SearchResultAdapter.RecommendHolder
) : MultipleTextViewGroup.OnMultipleTVItemClickListener {
    override fun onMultipleTVItemClick(view: View, position: Int) {
        words.getOrNull(position)?.let { actionListener?.onQueryClick(it.query) }
    }
}
