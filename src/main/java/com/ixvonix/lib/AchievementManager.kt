package com.ixvonix.lib

import android.content.Context
import com.norsalix.art.model.Achievement

/** A badge: earned once [required] pictures are done. */
class BadgeInfo(
    @JvmField val badgeId: String,
    @JvmField val name: String,
    @JvmField val imageUrl: String?,
    @JvmField val caption: String,
    @JvmField val required: Int,
    @JvmField val isCollected: Boolean
) {
    /** The badge's name; [withGoal] adds how many pictures it takes. */
    fun formatName(withGoal: Boolean): String = if (withGoal) "$name ($required)" else name
}

/** The badges of the achievement screen, earned by finishing pictures (stored progress rows). */
object AchievementManager {
    private val catalogue = listOf(
        Triple("badge_first_work", "First Work", 1),
        Triple("badge_five_works", "Painter", 5),
        Triple("badge_ten_works", "Artist", 10),
        Triple("badge_thirty_works", "Master", 30)
    )

    @JvmStatic
    fun getBadges(context: Context): List<BadgeInfo> {
        val done = PaintingTaskRepository.getExecuteStateList().size
        return catalogue.map { (id, name, required) ->
            BadgeInfo(id, name, null, "Finish $required pictures", required, done >= required)
        }
    }

    /** The badges earned so far. */
    @JvmStatic
    fun getAchievements(context: Context): List<Achievement> =
        getBadges(context).filter { it.isCollected }.map { Achievement(it.badgeId, it.name, it.imageUrl) }

    /** The badge the badge page shows: the last earned one, or the first to earn. */
    @JvmStatic
    fun getCurrentBadge(context: Context): BadgeInfo {
        val badges = getBadges(context)
        return badges.lastOrNull { it.isCollected } ?: badges.first()
    }
}
