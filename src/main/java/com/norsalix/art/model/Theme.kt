package com.norsalix.art.model

/** A theme: a named group of tasks with a banner and rewards. */
data class Theme(
    var id: String = "",
    var title: String? = null,
    var description: String? = null,
    var bannerImage: String? = null,
    var displayDuration: String? = null,
    var rewards: List<ThemeReward>? = null
) {
    /**
     * The rewards to show: hints (type 0) when [hintsWanted], ad tickets (type 1) when
     * [ticketsWanted], event props (type 2) only while an event is [collecting].
     */
    fun getRewardList(hintsWanted: Boolean, ticketsWanted: Boolean, collecting: Boolean): List<ThemeReward> =
        rewards.orEmpty().filter {
            when (it.rewardType) {
                0 -> hintsWanted
                1 -> ticketsWanted
                2 -> collecting
                else -> false
            }
        }
}
