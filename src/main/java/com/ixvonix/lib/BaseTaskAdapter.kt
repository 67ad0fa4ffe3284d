package com.ixvonix.lib

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A task list adapter: its [items] and the listener its rows report clicks to. */
abstract class BaseTaskAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    /** A row was clicked at [position]; [view] is the row. */
    fun interface OnItemClickListener {
        fun onItemClick(position: Int, view: View)
    }

    @JvmField
    var items: MutableList<T> = ArrayList()

    @JvmField
    var itemClickListener: OnItemClickListener? = null

    fun setItems(list: List<T>?) {
        items = ArrayList(list ?: emptyList())
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size
}
