/*
 * Binds exhibition cards into a RecyclerView. Each adapter position is taken modulo the item
 * count, so the same card can come back as the list scrolls. A holder shows the task's name, its
 * frame when one is set, and a preview that Glide loads with a placeholder. Taps on the card or
 * its preview go to the base adapter's item listener.
 */
package com.ixvonix.lib

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.bumptech.glide.Glide
import com.norsalix.art.model.PaintingTaskBrief

/** The discover page's exhibition carousel: a card per picture, framed by its foreground mark. */
class ExhibitionAdapter : BaseTaskAdapter<ExhibitionAdapter.ExhibitionTask, ExhibitionAdapter.Holder>() {

    /** A carousel card: the picture and the frame drawn over it (0: none). */
    class ExhibitionTask(val taskInfo: PaintingTaskBrief) {
        /**
         * Starts at 0 and keeps that value unless a caller sets a frame after construction.
         */
        var foregroundResId = 0
    }

    /**
     * Looks up the three child views once per inflated item, so binding only sets their content.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val preview: ImageView = view.findViewById(R.id.iv_preview)
        val foreground: ImageView = view.findViewById(R.id.iv_foreground)
        val name: TextView = view.findViewById(R.id.tv_name)
    }

    /** The card at [position], counted round the list. */
    fun getTask(position: Int): ExhibitionTask = items[position % items.size]

    /**
     * Inflates against the parent for its layout params without attaching it, because RecyclerView
     * attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_exhibition, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val task = getTask(position)
        holder.name.text = task.taskInfo.name
        // The frame is cleared for 0 because a recycled holder may still show the frame of the
        // card it showed before.
        if (task.foregroundResId != 0) holder.foreground.setImageResource(task.foregroundResId)
        else holder.foreground.setImageDrawable(null)
        Glide.with(holder.preview).load(task.taskInfo.getPreview(false, false))
            .placeholder(R.drawable.img_lucky_flop_placeholder).into(holder.preview)
        // The position is read at click time, not at bind time, so the listener gets the holder's
        // current raw adapter position rather than the wrapped index that getTask uses.
        val click = View.OnClickListener { itemClickListener?.onItemClick(holder.bindingAdapterPosition, holder.itemView) }
        holder.itemView.setOnClickListener(click)
        // The preview gets the same listener, so a tap on the picture reports the same card as a
        // tap elsewhere on the item.
        holder.preview.setOnClickListener(click)
    }
}
