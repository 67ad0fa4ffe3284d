/*
 * Binds each lucky-flop card from its task's flipped and rare flags. Only those flags decide what
 * a card shows, so rebinding after a flag changes redraws the card.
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

/** The lucky-flop cards: face down until turned, then the picture (with a tag when rare). */
class LuckyFlopAdapter : BaseTaskAdapter<PaintingTaskBrief, LuckyFlopAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView = view.findViewById(R.id.iv_cover)
        val rareTag: View = view.findViewById(R.id.iv_rare_tag)
        val name: TextView = view.findViewById(R.id.tv_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_lucky_flop, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val task = items[position]
        if (task.isFlipped) {
            Glide.with(holder.cover).load(task.getPreview(false, false))
                .placeholder(R.drawable.img_lucky_flop_placeholder).into(holder.cover)
            holder.name.text = task.name
        } else {
            // Clearing the Glide request first stops a picture load, started when this recycled
            // holder showed a turned card, from landing over the cover.
            Glide.with(holder.cover).clear(holder.cover)
            holder.cover.setImageResource(R.drawable.img_lucky_flop_cover)
            holder.name.text = ""
        }
        // The rare tag shows only on a turned card, so a face-down card never reveals its rarity.
        holder.rareTag.visibility = if (task.isFlipped && task.isRare) View.VISIBLE else View.GONE
        // bindingAdapterPosition is read when tapped rather than captured at bind time, so the
        // index stays right if items move; the item and its cover share one listener.
        val click = View.OnClickListener { itemClickListener?.onItemClick(holder.bindingAdapterPosition, holder.itemView) }
        holder.itemView.setOnClickListener(click)
        holder.cover.setOnClickListener(click)
    }
}
