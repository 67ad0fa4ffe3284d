package com.ixvonix.lib

/** The achievements, by id. */
object AchievementManager {
    @JvmField
    val achievementMap = LinkedHashMap<Int, Any>()
}
