/*
 * Tracks the constellations event in one object: stars, redeemed constellations and finished
 * tasks. It is saved as JSON under "constellation". The companion loads it once and caches it, so
 * every caller shares that instance. redeem writes the whole object back.
 */
package com.norsalix.art.model

/**
 * The constellations event's progress: stars earned, constellations redeemed (by ordinal), tasks
 * finished. Saved under "constellation".
 */
class ConstellationInfo(
    var starCount: Int = 0,
    var redeemed: LinkedHashSet<Int> = LinkedHashSet(),
    var finishedTaskIds: LinkedHashSet<String> = LinkedHashSet(),
    var startDate: String? = null,
    var endDate: String? = null
) {
    fun hasEnoughStar(count: Int): Boolean = starCount >= count

    fun isInInterval(): Boolean = EventSaveStore.inInterval(startDate, endDate)

    /**
     * Only the enum's ordinal is stored, so reordering the enum's constants would point saved
     * entries at different constellations.
     */
    fun isRedeemed(constellation: Enum<*>): Boolean = redeemed.contains(constellation.ordinal)

    /**
     * The set holds distinct ordinals, so twelve different redeemed constellations are needed to
     * reach TOTAL.
     */
    fun isAllRedeemed(): Boolean = redeemed.size >= TOTAL

    /** Every one of the twelve pictures is done. */
    fun isAllFinished(): Boolean = finishedTaskIds.size >= TOTAL

    fun redeem(constellation: Enum<*>) {
        // Redeeming an ordinal already present leaves the set as it was but still saves.
        redeemed.add(constellation.ordinal)
        EventSaveStore.save("constellation", this)
    }

    companion object {
        const val TOTAL = 12
        private var info: ConstellationInfo? = null

        @JvmStatic
        fun getConstellationInfo(): ConstellationInfo =
            info ?: EventSaveStore.load("constellation", ConstellationInfo::class.java) { ConstellationInfo() }.also { info = it }
    }
}
