package com.norsalix.art.model

/**
 * A badge event: six pictures; once all are finished the badge lights up and its poster can be
 * shared or downloaded. Definitions come from the content server; progress from [EventSaveStore].
 */
class BadgeEventInfo {
    var id: String? = null
    var badgeBg: String? = null
    var badgeTopBg: String? = null
    var badgeBgArea: String? = null
    var badgeTopImgBright: String? = null
    var badgeTopImgGray: String? = null
    var badgeStartButton: String? = null
    var badgeStartButtonUnable: String? = null
    var badgeDownloadButton: String? = null
    var badgeDownloadButtonUnable: String? = null
    /** The poster image shared and downloaded when every picture is finished. */
    var badgePoster: String? = null

    @Transient
    var resList: List<PaintingTaskBrief> = emptyList()

    @Transient
    private var saveInfo: BadgeEventSaveInfo? = null

    val badgeEventSaveInfo: BadgeEventSaveInfo
        get() = saveInfo ?: loadSaveInfo(id.orEmpty()).also { saveInfo = it }

    fun isFinishedAllTasks(): Boolean {
        val info = badgeEventSaveInfo
        return info.taskIdList.isNotEmpty() && info.finishedTaskIdSet.containsAll(info.taskIdList)
    }

    fun recordShownGuideDialog() = update { it.shownGuideDialog = true }

    fun recordTaskDone(taskId: String) = update { it.finishedTaskIdSet.add(taskId) }

    fun updateTaskIdList(list: List<String>) = update { it.taskIdList = list.toMutableList() }

    private fun update(change: (BadgeEventSaveInfo) -> Unit) {
        val info = badgeEventSaveInfo
        change(info)
        EventSaveStore.save(KEY_PREFIX + id, info)
    }

    companion object {
        private const val KEY_PREFIX = "badge_event_"
        private val events = HashMap<String, BadgeEventInfo>()

        @JvmStatic
        fun getEvent(id: String?): BadgeEventInfo? = events[id]

        @JvmStatic
        fun register(info: BadgeEventInfo) {
            info.id?.let { events[it] = info }
        }

        private fun loadSaveInfo(key: String): BadgeEventSaveInfo =
            EventSaveStore.load(KEY_PREFIX + key, BadgeEventSaveInfo::class.java) ?: BadgeEventSaveInfo()
    }
}
