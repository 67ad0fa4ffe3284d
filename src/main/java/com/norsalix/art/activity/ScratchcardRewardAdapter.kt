package com.norsalix.art.activity

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.norsalix.art.model.ScratchcardReward

/**
 * The grid of earned scratch cards. A tap on a scratched card reports [Listener.onCardClick], on an
 * unscratched one [Listener.onCardSelect]; the selected card is framed.
 */
class ScratchcardRewardAdapter(private val context: Context) :
    RecyclerView.Adapter<ScratchcardRewardAdapter.Holder>() {

    interface Listener {
        fun onCardClick(reward: ScratchcardReward)
        fun onCardSelect(reward: ScratchcardReward)
    }

    var listener: Listener? = null
    var rewards: List<ScratchcardReward> = emptyList()
    var selectedIndex = 0

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val density = context.resources.displayMetrics.density
        val text = TextView(context).apply {
            id = R.id.tv_scratchcard_card
            gravity = Gravity.CENTER
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (64 * density).toInt())
                .apply { setMargins(6, 6, 6, 6) }
        }
        return Holder(text)
    }

    override fun getItemCount(): Int = rewards.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val reward = rewards[position]
        holder.text.text = if (reward.isScratched) context.getString(ScratchcardReward.getName(reward.rewardType)) else "?"
        holder.text.setTextColor(if (reward.isScratched) Color.BLACK else Color.WHITE)
        holder.text.setBackgroundColor(when {
            position == selectedIndex -> Color.rgb(0xFF, 0xD5, 0x4F)
            reward.redeemed -> Color.LTGRAY
            reward.isScratched -> Color.WHITE
            else -> Color.rgb(0x9E, 0x9E, 0x9E)
        })
        holder.text.setOnClickListener {
            selectedIndex = holder.bindingAdapterPosition
            notifyDataSetChanged()
            if (reward.isScratched) listener?.onCardClick(reward) else listener?.onCardSelect(reward)
        }
    }
}
