package com.norsalix.art.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.norsalix.art.model.ScratchcardInfo
import com.norsalix.art.model.ScratchcardReward

/**
 * The card being scratched. With no card set it shows the cover of the next card: scratching it
 * (a touch, or a tap) asks the listener to scratch, which reveals a reward. A revealed card shows
 * its reward and a claim button that calls the listener's claim for its kind; a claimed card offers
 * the next earned card, or painting to earn more when none is left.
 */
class ScratchcardScratchAreaView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface Listener {
        fun onClaimCardEventItem(reward: ScratchcardReward)
        fun onScratch(reward: ScratchcardReward)
        fun onClaimSubscription(reward: ScratchcardReward)
        fun onClaimAdTicket(reward: ScratchcardReward)
        fun onClaimHint(reward: ScratchcardReward)
        fun onClaimPainting(reward: ScratchcardReward)
        fun onGoPainting()
        fun onClaimAndFinish(reward: ScratchcardReward)
    }

    private var listener: Listener? = null
    private var reward: ScratchcardReward? = null

    /** True while a finger is on the cover. */
    var isScratching = false
        private set

    private val ivReward = ImageView(context)
    private val tvReward = TextView(context).apply { setTextColor(Color.WHITE); gravity = Gravity.CENTER }
    private val tvAction = TextView(context).apply {
        id = R.id.tv_scratch_action
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        setBackgroundResource(R.drawable.event_poster_button_bg)
    }
    private val tvCover = TextView(context).apply {
        id = R.id.tv_scratch_cover
        setText(R.string.scratchcard_scratch)
        setTextColor(Color.DKGRAY)
        gravity = Gravity.CENTER
        setBackgroundColor(Color.rgb(0xC0, 0xC0, 0xC0))
    }

    init {
        setBackgroundColor(Color.rgb(0x7B, 0x3F, 0x9E))
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            val size = (72 * resources.displayMetrics.density).toInt()
            addView(ivReward, LinearLayout.LayoutParams(size, size))
            addView(tvReward)
            addView(tvAction, LinearLayout.LayoutParams((140 * resources.displayMetrics.density).toInt(),
                (36 * resources.displayMetrics.density).toInt()).apply { topMargin = size / 8 })
        }
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(tvCover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        tvCover.setOnTouchListener(::onCoverTouch)
        tvCover.setOnClickListener {
            listener?.onScratch(ScratchcardReward(ScratchcardInfo.scratchcardSaveInfo.scratchedCount, TYPE_NONE))
        }
        tvAction.setOnClickListener { onAction() }
        render()
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setReward(reward: ScratchcardReward) {
        this.reward = reward
        render()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun onCoverTouch(v: android.view.View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> isScratching = true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> isScratching = false
        }
        return false
    }

    private fun onAction() {
        val r = reward ?: return
        val l = listener ?: return
        if (r.redeemed) {
            val info = ScratchcardInfo.scratchcardSaveInfo
            if (info.scratchedCount < info.rewardedCount) {
                reward = null
                render()
            } else {
                l.onGoPainting()
            }
            return
        }
        when (r.rewardType) {
            0, 1 -> l.onClaimHint(r)
            2 -> l.onClaimAdTicket(r)
            3 -> l.onClaimPainting(r)
            4 -> l.onClaimCardEventItem(r)
            8, 9, 10 -> l.onClaimSubscription(r)
            else -> l.onClaimAndFinish(r)
        }
    }

    private fun render() {
        val r = reward
        tvCover.visibility = if (r == null) VISIBLE else GONE
        if (r == null) return
        ivReward.setImageResource(rewardImage(r.rewardType))
        tvReward.text = context.getString(rewardName(r.rewardType))
        val info = ScratchcardInfo.scratchcardSaveInfo
        tvAction.setText(when {
            !r.redeemed -> R.string.scratchcard_claim
            info.scratchedCount < info.rewardedCount -> R.string.scratchcard_next
            else -> R.string.scratchcard_go_painting
        })
    }

    companion object {
        /** The type given to the next card's cover before it is scratched. */
        const val TYPE_NONE = -1

        @JvmStatic
        fun rewardName(type: Int): Int = when (type) {
            0 -> R.string.scratchcard_reward_hint_1
            1 -> R.string.scratchcard_reward_hint_2
            2 -> R.string.scratchcard_reward_ad_ticket
            3 -> R.string.scratchcard_reward_painting
            4 -> R.string.scratchcard_reward_props
            8, 9, 10 -> R.string.scratchcard_reward_subscription
            else -> R.string.scratchcard_reward_thanks
        }

        private fun rewardImage(type: Int): Int = when (type) {
            0 -> R.drawable.img_scratch_cards_reward_hint_1
            1 -> R.drawable.img_scratch_cards_reward_hint_2
            2 -> R.drawable.img_scratch_cards_reward_ad_ticket
            else -> R.drawable.top_gather_props_icon
        }
    }
}
