/*
 * Holds a badge event's art from the content server together with the user's progress on it, which
 * is kept as JSON under "badge_<id>". Progress is read from EventSaveStore on first access and
 * cached in a transient field. The recording methods change that cached object and then write the
 * whole thing back. Completion compares finished ids against taskIdList, so isFinishedAllTasks
 * stays false until updateTaskIdList has stored a non-empty list.
 */
package com.norsalix.art.model

/** A badge event's saved progress. */
class BadgeEventSaveInfo(
    var shownGuideDialog: Boolean = false,
    var finishedTaskIdSet: LinkedHashSet<String> = LinkedHashSet(),
    var taskIdList: ArrayList<String> = ArrayList()
)

/** A badge event: six pictures; when all are done the badge poster can be shared or saved. */
class BadgeEventInfo(
    var id: String = "",
    var badgeBg: String? = null,
    var badgeBgArea: String? = null,
    var badgeTopBg: String? = null,
    var badgeTopImgBright: String? = null,
    var badgeTopImgGray: String? = null,
    var badgeStartButton: String? = null,
    var badgeStartButtonUnable: String? = null,
    var badgeDownloadButton: String? = null,
    var badgeDownloadButtonUnable: String? = null,
    var resList: List<PaintingTaskBrief> = emptyList()
) {
    /** The poster shared and downloaded once every picture is done. */
    var badgePoster: String? = null

    /**
     * Transient, so Gson neither fills this from server JSON nor writes it out; null until
     * badgeEventSaveInfo first reads the store.
     */
    @Transient
    private var saveInfo: BadgeEventSaveInfo? = null

    val badgeEventSaveInfo: BadgeEventSaveInfo
        get() = saveInfo ?: EventSaveStore.load("badge_$id", BadgeEventSaveInfo::class.java) { BadgeEventSaveInfo() }
            .also { saveInfo = it }

    private fun save() = EventSaveStore.save("badge_$id", badgeEventSaveInfo)

    /** Every listed picture is done. */
    val isFinishedAllTasks: Boolean
        get() = badgeEventSaveInfo.taskIdList.isNotEmpty() &&
            badgeEventSaveInfo.finishedTaskIdSet.containsAll(badgeEventSaveInfo.taskIdList)

    fun recordTaskDone(taskId: String) {
        // add returns false for an id already in the set, so finishing the same picture again
        // skips the write.
        if (badgeEventSaveInfo.finishedTaskIdSet.add(taskId)) save()
    }

    fun recordShownGuideDialog() {
        badgeEventSaveInfo.shownGuideDialog = true
        save()
    }

    fun updateTaskIdList(ids: ArrayList<String>) {
        // Keeps the caller's list object itself, so later changes to it show here but are not
        // saved until the next save call.
        badgeEventSaveInfo.taskIdList = ids
        save()
    }

    companion object {
        @JvmStatic
        val events = LinkedHashMap<String, BadgeEventInfo>()

        /**
         * A null key returns null without touching the map.
         */
        @JvmStatic
        fun getEvent(key: String?): BadgeEventInfo? = key?.let { events[it] }
    }
}
