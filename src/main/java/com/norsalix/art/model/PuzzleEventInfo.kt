/*
 * Holds a puzzle event's art from the content server together with progress kept under
 * "puzzle_<id>". Progress is loaded lazily on first access and cached in a transient field. The
 * recording methods change the cached object and then save it. Completion treats taskIdList minus
 * posterId as the pieces, so updateTaskIdList must store the list before isFinishedAllTasks can be
 * true. The companion map holds the events by key.
 */
package com.norsalix.art.model

/** A puzzle event's saved progress. */
class PuzzleEventSaveInfo(
    var finishedTaskIdSet: LinkedHashSet<String> = LinkedHashSet(),
    var unlockFirstPic: Boolean = false,
    var shownGuideDialog: Boolean = false,
    var taskIdList: ArrayList<String> = ArrayList()
) {
    /** The developer screen's switch for the guide's ad unlock. */
    var guideAdsUnlocked: Boolean = false
}

/**
 * A puzzle event: each finished picture reveals one piece of a poster; the last task of
 * [resList] is the poster ([posterId]). Art comes from the content server.
 */
class PuzzleEventInfo(
    var id: String = "",
    var posterId: String? = null,
    var puzzleBg: String? = null,
    var puzzleBgArea: String? = null,
    var puzzleBgAreaSquare: String? = null,
    var puzzleBgAreaWallpaper: String? = null,
    var puzzleColorButton: String? = null,
    var puzzleColorButtonUnable: String? = null,
    var puzzleImgBorderOverall: String? = null,
    var puzzleImgDesc: String? = null,
    var puzzleImgTitleDate: String? = null,
    var puzzleTopBg: String? = null,
    var puzzleMaskLeft1: String? = null,
    var puzzleMaskLeft2: String? = null,
    var puzzleMaskLeft3: String? = null,
    var puzzleMaskRight1: String? = null,
    var puzzleMaskRight2: String? = null,
    var puzzleMaskRight3: String? = null,
    var puzzleUnlockLeft1: String? = null,
    var puzzleUnlockLeft2: String? = null,
    var puzzleUnlockLeft3: String? = null,
    var puzzleUnlockRight1: String? = null,
    var puzzleUnlockRight2: String? = null,
    var resList: List<PaintingTaskBrief> = emptyList()
) {
    var puzzleUnlockRight3: String? = null

    /**
     * Transient, so Gson neither fills nor writes it; null until puzzleEventSaveInfo first loads
     * the store.
     */
    @Transient
    private var saveInfo: PuzzleEventSaveInfo? = null

    val puzzleEventSaveInfo: PuzzleEventSaveInfo
        get() = saveInfo ?: EventSaveStore.load("puzzle_$id", PuzzleEventSaveInfo::class.java) { PuzzleEventSaveInfo() }
            .also { saveInfo = it }

    private fun save() = EventSaveStore.save("puzzle_$id", puzzleEventSaveInfo)

    /** Every piece (all tasks but the poster) is done. */
    val isFinishedAllTasks: Boolean
        get() {
            // With taskIdList [a, b, c, p] and posterId p, the pieces are [a, b, c]; finishing
            // those three is enough, whether or not p is done. When posterId is null, every id
            // counts as a piece.
            val pieces = puzzleEventSaveInfo.taskIdList.filter { it != posterId }
            // An empty piece list, meaning no ids or only the poster, gives false.
            return pieces.isNotEmpty() && puzzleEventSaveInfo.finishedTaskIdSet.containsAll(pieces)
        }

    fun recordTaskDone(taskId: String) {
        // A repeated id makes add return false, so no write happens.
        if (puzzleEventSaveInfo.finishedTaskIdSet.add(taskId)) save()
    }

    fun recordShownGuideDialog() {
        puzzleEventSaveInfo.shownGuideDialog = true
        save()
    }

    fun recordUnlockFirstPic() {
        // One-way flag: no method here sets it back to false.
        puzzleEventSaveInfo.unlockFirstPic = true
        save()
    }

    fun updateTaskIdList(ids: ArrayList<String>) {
        // Stores the caller's list object itself; later changes to it are not saved until the next
        // save call.
        puzzleEventSaveInfo.taskIdList = ids
        save()
    }

    companion object {
        @JvmStatic
        val events = LinkedHashMap<String, PuzzleEventInfo>()

        /**
         * A null key returns null without touching the map.
         */
        @JvmStatic
        fun getEvent(key: String?): PuzzleEventInfo? = key?.let { events[it] }
    }
}
