package com.ixvonix.lib

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of a grid of [spanCount] columns: [verticalSpacing] above each cell and
 * [horizontalHalfMargin] on both sides of each cell (so two cells are twice that apart).
 */
class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val verticalSpacing: Int,
    private val horizontalHalfMargin: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(horizontalHalfMargin, verticalSpacing, horizontalHalfMargin, horizontalHalfMargin)
    }
}
