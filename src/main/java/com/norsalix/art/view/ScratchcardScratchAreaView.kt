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
import com.norsalix.art.model.ScratchcardReward

/**
 * The card being scratched. An unscratched card shows a cover: scratching it (touching it and
 * letting go, or a tap) asks the listener to scratch, which reveals the reward. A revealed card
 * shows its reward and a claim button that calls the listener's claim for its kind; a claimed card
 * offers to go painting for more cards.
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
        tvCover.setOnClickListener { reward?.let { listener?.onScratch(it) } }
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
            l.onGoPainting()
            return
        }
        when (r.rewardType) {
            ScratchcardReward.TYPE_HINT_1, ScratchcardReward.TYPE_HINT_2 -> l.onClaimHint(r)
            ScratchcardReward.TYPE_AD_TICKET -> l.onClaimAdTicket(r)
            ScratchcardReward.TYPE_PAINTING -> l.onClaimPainting(r)
            ScratchcardReward.TYPE_CARD_EVENT_ITEM -> l.onClaimCardEventItem(r)
            ScratchcardReward.TYPE_YEAR, ScratchcardReward.TYPE_MONTH, ScratchcardReward.TYPE_WEEK -> l.onClaimSubscription(r)
            else -> l.onClaimAndFinish(r)
        }
    }

    private fun render() {
        val r = reward
        tvCover.visibility = if (r == null || !r.isScratched) VISIBLE else GONE
        tvCover.isEnabled = r != null
        if (r == null || !r.isScratched) return
        ivReward.setImageResource(ScratchcardReward.getImage(r.rewardType))
        tvReward.text = context.getString(ScratchcardReward.getName(r.rewardType))
        tvAction.setText(if (r.redeemed) R.string.scratchcard_go_painting else R.string.scratchcard_claim)
    }
}
