package com.norsalix.art.model

/**
 * A puzzle event: six pictures whose completion reveals the pieces of a poster, and the poster
 * itself (the last task), coloured once the six are done. Definitions come from the content
 * server; progress from [EventSaveStore].
 */
class PuzzleEventInfo {
    var id: String? = null
    var posterId: String? = null
    var puzzleBg: String? = null
    var puzzleTopBg: String? = null
    var puzzleImgTitleDate: String? = null
    var puzzleImgDesc: String? = null
    var puzzleBgArea: String? = null
    var puzzleBgAreaSquare: String? = null
    var puzzleBgAreaWallpaper: String? = null
    var puzzleImgBorderOverall: String? = null
    var puzzleColorButton: String? = null
    var puzzleColorButtonUnable: String? = null
    var puzzleMaskLeft1: String? = null
    var puzzleMaskRight1: String? = null
    var puzzleMaskLeft2: String? = null
    var puzzleMaskRight2: String? = null
    var puzzleMaskLeft3: String? = null
    var puzzleMaskRight3: String? = null
    var puzzleUnlockLeft1: String? = null
    var puzzleUnlockRight1: String? = null
    var puzzleUnlockLeft2: String? = null
    var puzzleUnlockRight2: String? = null
    var puzzleUnlockLeft3: String? = null
    var puzzleUnlockRight3: String? = null

    @Transient
    var resList: List<PaintingTaskBrief> = emptyList()

    @Transient
    private var saveInfo: PuzzleEventSaveInfo? = null

    val puzzleEventSaveInfo: PuzzleEventSaveInfo
        get() = saveInfo ?: loadSaveInfo(id.orEmpty()).also { saveInfo = it }

    /** True once every picture but the poster is finished. */
    fun isFinishedAllTasks(): Boolean {
        val info = puzzleEventSaveInfo
        val pieces = info.taskIdList.filter { it != posterId }
        return pieces.isNotEmpty() && info.finishedTaskIdSet.containsAll(pieces)
    }

    fun recordUnlockFirstPic() = update { it.unlockFirstPic = true }

    fun recordShownGuideDialog() = update { it.shownGuideDialog = true }

    fun recordTaskDone(taskId: String) = update { it.finishedTaskIdSet.add(taskId) }

    fun updateTaskIdList(list: List<String>) = update { it.taskIdList = list.toMutableList() }

    private fun update(change: (PuzzleEventSaveInfo) -> Unit) {
        val info = puzzleEventSaveInfo
        change(info)
        EventSaveStore.save(KEY_PREFIX + id, info)
    }

    companion object {
        private const val KEY_PREFIX = "puzzle_event_"
        private val events = HashMap<String, PuzzleEventInfo>()

        @JvmStatic
        fun getEvent(id: String?): PuzzleEventInfo? = events[id]

        /** Keeps a loaded event, so screens find it by id. */
        @JvmStatic
        fun register(info: PuzzleEventInfo) {
            info.id?.let { events[it] = info }
        }

        @JvmStatic
        fun loadSaveInfo(key: String): PuzzleEventSaveInfo =
            EventSaveStore.load(KEY_PREFIX + key, PuzzleEventSaveInfo::class.java) ?: PuzzleEventSaveInfo()

        /** Changes the saved progress of the event with this key, loaded or not. */
        @JvmStatic
        fun updateSaveInfo(key: String, change: (PuzzleEventSaveInfo) -> Unit) {
            val event = events[key]
            val info = event?.puzzleEventSaveInfo ?: loadSaveInfo(key)
            change(info)
            EventSaveStore.save(KEY_PREFIX + key, info)
        }
    }
}
