/*
 * Shows each achievement's name as a badge in a RecyclerView; setItems swaps the list and redraws,
 * and each bound row forwards its tap to the current clickListener.
 */
package com.ixvonix.lib

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.norsalix.art.model.Achievement

/** The badge strip: a badge per earned achievement; a tap reaches [clickListener]. */
class AchievementAdapter(private val context: Context) : RecyclerView.Adapter<AchievementAdapter.Holder>() {

    fun interface OnAchievementClickListener {
        fun onAchievementClick(achievement: Achievement)
    }

    @JvmField
    var clickListener: OnAchievementClickListener? = null

    private var items: List<Achievement> = emptyList()

    fun setItems(list: List<Achievement>) {
        // Redraws every row because the whole list is replaced; no per-item change is worked out.
        items = list
        notifyDataSetChanged()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_badge_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_achievement_badge, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        // The listener is read at tap time, so one set after binding still takes effect; with none
        // set, a tap does nothing.
        holder.itemView.setOnClickListener { clickListener?.onAchievementClick(item) }
    }

    override fun getItemCount(): Int = items.size
}
