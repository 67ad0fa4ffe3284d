/*
 * Binds each ScratchcardReward to a TextView built in code that shows the reward's name string.
 * selectedIndex decides which card gets the yellow background. A click on another card moves
 * selectedIndex, rebinds every card and calls onCardClick, while a click on the selected card
 * calls onCardSelect. Callers replace rewards and must notify the adapter themselves.
 */
package com.norsalix.art.activity

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.norsalix.art.model.ScratchcardReward
import com.norsalix.art.view.ScratchcardScratchAreaView

/**
 * The grid of scratched cards. A tap selects the card and reports [Listener.onCardClick], a tap on the
 * selected card [Listener.onCardSelect]; the selected card is framed, claimed ones are grey.
 */
class ScratchcardRewardAdapter(private val context: Context) :
    RecyclerView.Adapter<ScratchcardRewardAdapter.Holder>() {

    interface Listener {
        fun onCardClick(reward: ScratchcardReward)
        fun onCardSelect(reward: ScratchcardReward)
    }

    var listener: Listener? = null
    var rewards: List<ScratchcardReward> = emptyList()
    /**
     * Starts at 0, so the first card is selected before any click; it is not checked against the
     * size of rewards.
     */
    var selectedIndex = 0

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val density = context.resources.displayMetrics.density
        val text = TextView(context).apply {
            id = R.id.tv_scratchcard_card
            gravity = Gravity.CENTER
            // Height is 64 dp converted to pixels, e.g. 128 px at density 2.0; the margins of 6
            // are raw pixels.
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (64 * density).toInt())
                .apply { setMargins(6, 6, 6, 6) }
        }
        return Holder(text)
    }

    override fun getItemCount(): Int = rewards.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val reward = rewards[position]
        holder.text.text = context.getString(ScratchcardScratchAreaView.rewardName(reward.rewardType))
        holder.text.setTextColor(Color.BLACK)
        // Selection is checked first, so a selected redeemed card is yellow, not grey.
        holder.text.setBackgroundColor(when {
            position == selectedIndex -> Color.rgb(0xFF, 0xD5, 0x4F)
            reward.redeemed -> Color.LTGRAY
            else -> Color.WHITE
        })
        holder.text.setOnClickListener {
            // Reads the holder's position at click time rather than at bind time, while reward is
            // the one captured when the card was bound.
            val position = holder.bindingAdapterPosition
            if (position == selectedIndex) {
                listener?.onCardSelect(reward)
            } else {
                selectedIndex = position
                // Rebinds every card so the old selection loses its yellow and the new one gains
                // it.
                notifyDataSetChanged()
                listener?.onCardClick(reward)
            }
        }
    }
}
