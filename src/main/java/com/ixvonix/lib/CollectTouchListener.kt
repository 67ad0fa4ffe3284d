package com.ixvonix.lib

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.SearchResultAdapter

/**
 * Touch on a cell's collect icon: a release over the icon toggles the task's collect state and
 * its icon, then tells the search screen, with the cell's place on screen and its preview bitmap.
 */
class CollectTouchListener @JvmOverloads constructor(
    private val holder: RecyclerView.ViewHolder,
    private val brief: PaintingTaskBrief,
    val columnCount: Int = 2
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_UP) {
            return true
        }
        brief.setCollect(if (brief.isCollect == 0) 1 else 0)
        (v as? ImageView)?.setImageResource(
            if (brief.isCollect == 0) R.drawable.ic_collect_inactivated else R.drawable.ic_collect_activated
        )
        if (holder is SearchResultAdapter.BriefHolder) {
            val location = IntArray(2)
            holder.itemView.getLocationOnScreen(location)
            val bitmap: Bitmap = (holder.previewImage.drawable as? BitmapDrawable)?.bitmap ?: return true
            holder.actionListener?.onTaskCollectChanged(location, brief, bitmap, brief.isCollect != 0)
        }
        return true
    }
}
