/*
 * A paged RecyclerView adapter that shows each loaded item as a square image view. Each view is
 * created showing the placeholder picture and is then bound through Glide to the item's finished
 * preview, and each time the paged list is replaced, the optional listener is told.
 */
package com.ixvonix.lib

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.bumptech.glide.Glide
import com.norsalix.art.model.PaintingTaskBrief

/** The store's preview pictures (each task's finished picture, the placeholder where it has none); tells its listener whenever a new list is shown. */
class StorePreviewAdapter(private val context: Context) :
    PagedListAdapter<Any, StorePreviewAdapter.Holder>(object : DiffUtil.ItemCallback<Any>() {
        /**
         * Items are compared with equals both for identity and for contents, so an item that
         * changed but still equals the old one is not rebound.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    }) {

    interface Listener {
        fun onListUpdated()
    }

    var listener: Listener? = null

    class Holder(val image: AppCompatImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        /**
         * Converts 96 dp to pixels: at density 3.0 each view is 288 by 288.
         */
        val size = (parent.resources.displayMetrics.density * 96).toInt()
        return Holder(AppCompatImageView(context).apply {
            layoutParams = RecyclerView.LayoutParams(size, size)
            setImageResource(R.drawable.img_store_preview)
        })
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // An item that is not a PaintingTaskBrief, or a paged-list slot not yet loaded, gives a
        // null task, so the view gets no description and Glide gets a null model.
        val task = getItem(position) as? PaintingTaskBrief
        holder.image.contentDescription = task?.name
        Glide.with(holder.image).load(task?.previewFinish).placeholder(R.drawable.img_store_preview).into(holder.image)
    }

    override fun onCurrentListChanged(previousList: PagedList<Any>?, currentList: PagedList<Any>?) {
        // Runs on every list swap, including a swap to or from null, and passes nothing, so the
        // listener must read the list itself.
        listener?.onListUpdated()
    }
}
