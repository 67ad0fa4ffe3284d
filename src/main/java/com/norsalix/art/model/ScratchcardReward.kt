package com.norsalix.art.model

import com.board.free.number.match.puzzle.game.emoji.match.R

/**
 * One scratch card of the scratchcard event: its place in the list, the reward it revealed
 * ([TYPE_NONE] while unscratched), the painting it gives for [TYPE_PAINTING], and whether the
 * reward was claimed. Cards are the same card when their index is.
 */
class ScratchcardReward(
    val index: Int,
    val rewardType: Int,
    val taskBrief: PaintingTaskBrief?,
    val redeemed: Boolean
) {
    val isScratched: Boolean get() = rewardType != TYPE_NONE

    override fun equals(other: Any?): Boolean = other is ScratchcardReward && other.index == index

    override fun hashCode(): Int = index

    companion object {
        const val TYPE_NONE = -1
        const val TYPE_HINT_1 = 0
        const val TYPE_HINT_2 = 1
        const val TYPE_AD_TICKET = 2
        const val TYPE_PAINTING = 3
        const val TYPE_CARD_EVENT_ITEM = 4
        const val TYPE_THANKS = 5
        const val TYPE_YEAR = 8
        const val TYPE_MONTH = 9
        const val TYPE_WEEK = 10

        /** The name of a reward type in analytics events. */
        @JvmStatic
        fun getTypeForEventReport(type: Int): String = when (type) {
            TYPE_HINT_1 -> "hint_1"
            TYPE_HINT_2 -> "hint_2"
            TYPE_AD_TICKET -> "ad_ticket"
            TYPE_PAINTING -> "painting"
            TYPE_CARD_EVENT_ITEM -> "card_event_item"
            TYPE_YEAR -> "subscription_year"
            TYPE_MONTH -> "subscription_month"
            TYPE_WEEK -> "subscription_week"
            else -> "thanks"
        }

        fun getName(type: Int): Int = when (type) {
            TYPE_HINT_1 -> R.string.scratchcard_reward_hint_1
            TYPE_HINT_2 -> R.string.scratchcard_reward_hint_2
            TYPE_AD_TICKET -> R.string.scratchcard_reward_ad_ticket
            TYPE_PAINTING -> R.string.scratchcard_reward_painting
            TYPE_CARD_EVENT_ITEM -> R.string.scratchcard_reward_props
            TYPE_YEAR, TYPE_MONTH, TYPE_WEEK -> R.string.scratchcard_reward_subscription
            else -> R.string.scratchcard_reward_thanks
        }

        fun getImage(type: Int): Int = when (type) {
            TYPE_HINT_1 -> R.drawable.img_scratch_cards_reward_hint_1
            TYPE_HINT_2 -> R.drawable.img_scratch_cards_reward_hint_2
            TYPE_AD_TICKET -> R.drawable.img_scratch_cards_reward_ad_ticket
            else -> R.drawable.top_gather_props_icon
        }
    }
}
