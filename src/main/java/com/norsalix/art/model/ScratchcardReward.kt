package com.norsalix.art.model

/**
 * One scratched card: its place [index], what it gives ([rewardType]: 0 one hint, 1 two hints,
 * 2 an ad ticket, 3 a painting, 4 card event props, 8/9/10 a yearly/monthly/weekly subscription
 * offer), the picture it gives, and whether it was claimed.
 */
data class ScratchcardReward(
    var index: Int = 0,
    var rewardType: Int = 0,
    var taskBrief: PaintingTaskBrief? = null,
    var redeemed: Boolean = false
) {
    companion object {
        /** The analytics name of a reward type. */
        @JvmStatic
        fun getTypeForEventReport(rewardType: Int): String = when (rewardType) {
            0, 1 -> "hint"
            2 -> "ticket"
            3 -> "painting"
            4 -> "item"
            8, 9, 10 -> "subscription"
            else -> "unknown"
        }
    }
}
