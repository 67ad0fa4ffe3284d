package com.norsalix.art.model

import java.io.Serializable

/**
 * One picture of a list as the content server describes it, with the user's state on it
 * (status, progress, collect flag). Equality compares every field, so a changed state rebinds
 * the row.
 */
data class PaintingTaskBrief(
    var id: String = "",
    var name: String? = null,
    var preview: String? = null,
    var previewFinish: String? = null,
    var previewClean: String? = null,
    var gifPreview: String? = null,
    var animUrl: String? = null,
    var music: String? = null,
    var badgeUrl: String? = null,
    var transferImg: String? = null,
    var transferUrl: String? = null,
    var date: String? = null,
    var taskType: Int = 0,
    var subScript: Int = 0,
    var dailyTag: Int = 0,
    var diamondPrice: Int = 0,
    var block: Int = 0,
    var percentage: Int = 0,
    var executeStatus: ExecuteStatus = ExecuteStatus.None,
    var collectState: Int = 0,
    var isNew: Boolean = false,
    var isBlind: Boolean = false,
    var isRare: Boolean = false,
    var isFlipped: Boolean = false,
    var isEnable: Boolean = true,
    var isUgc: Boolean = false,
    var showVideoLabel: Boolean = false,
    var videoPreview: String? = null,
    var lastUpdateTime: Long = 0,
    var themeKey: String? = null,
    var themeName: String? = null,
    var themeBrief: String? = null,
    var themePreview: String? = null,
    var moduleKey: String? = null,
    var title: String? = null,
    var description: String? = null,
    var designerName: String? = null,
    var designer: Designer? = null,
    var socialUrl: String? = null,
    var tags: List<String>? = null,
    var isJigsaw: Boolean = false,
    var jigsawIsLandscape: Boolean = false,
    var jigsawIsRotate: Boolean = false,
    var jigsawPiecesResId: Int = 0
) : Serializable {

    /** Parts of [date] (yyyy-MM-dd); null when the date is missing or short. */
    val dateYear: String? get() = datePart(0)
    val dateMonth: String? get() = datePart(1)
    val dateDay: String? get() = datePart(2)

    /** Task type 2 is an animated picture. */
    val isAnimTask: Boolean get() = taskType == 2

    private fun datePart(i: Int): String? = date?.split("-")?.getOrNull(i)

    /**
     * The preview to show: the finished picture when [finished] and there is one, the clean line
     * art when [clean] and there is one, else the plain preview.
     */
    fun getPreview(finished: Boolean, clean: Boolean): String =
        (if (finished) previewFinish else null) ?: (if (clean) previewClean else null) ?: preview ?: ""

    fun hasVideoPreview(): Boolean = !videoPreview.isNullOrEmpty()

    /** 1 when the user collected the picture, else 0. */
    val isCollect: Int get() = collectState

    fun setCollect(state: Int) {
        collectState = state
    }

    /** Same picture: the ids match. */
    fun isSame(other: PaintingTaskBrief?): Boolean = other != null && id == other.id

    /** True when the task belongs to the named occasion (a tag, its theme or its module). */
    fun isCertainTask(key: String): Boolean =
        tags?.any { it.equals(key, true) } == true || key.equals(themeKey, true) || key.equals(moduleKey, true)

    /** The task's date (yyyy-MM-dd) is today or earlier; a task without a readable date counts. */
    fun beforeOrToday(): Boolean {
        val y = dateYear?.toIntOrNull() ?: return true
        val m = dateMonth?.toIntOrNull() ?: return true
        val d = dateDay?.toIntOrNull() ?: return true
        val now = java.util.Calendar.getInstance()
        val today = now.get(java.util.Calendar.YEAR) * 10000 + (now.get(java.util.Calendar.MONTH) + 1) * 100 + now.get(java.util.Calendar.DAY_OF_MONTH)
        return y * 10000 + m * 100 + d <= today
    }

    /** The daily list's tip of the day shown on today's row. */
    var todayTipsText: String? = null

    /** A daily list month header that is folded (its days hidden). */
    var isSelected: Boolean = false
}
