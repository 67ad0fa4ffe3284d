package com.ixvonix.lib

import com.norsalix.art.PaintingApplication
import com.norsalix.art.database.TaskDatabase
import com.norsalix.art.database.entity.ExecuteState
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The tasks the app has seen (kept by id as lists load) and the user's stored progress on them.
 */
object PaintingTaskRepository {
    private val briefs = LinkedHashMap<String, PaintingTaskBrief>()

    private fun db() = TaskDatabase.get(PaintingApplication.appContext!!)

    /** Keeps [list] by id after applying the stored progress to each task; returns it. */
    @JvmStatic
    fun remember(list: List<PaintingTaskBrief>): List<PaintingTaskBrief> {
        val states = db().getExecuteStates().associateBy { it.taskId }
        list.forEach { brief ->
            states[brief.id]?.let {
                brief.executeStatus = runCatching { ExecuteStatus.valueOf(it.status) }.getOrDefault(ExecuteStatus.None)
                brief.percentage = it.percentage
            }
            synchronized(briefs) { briefs[brief.id] = brief }
        }
        return list
    }

    @JvmStatic
    fun getTaskBrief(taskId: String?): PaintingTaskBrief? = synchronized(briefs) { briefs[taskId] }

    /** Every task seen so far (the pool local pushes pick previews from). */
    @JvmStatic
    fun getPreviewTaskList(): List<PaintingTaskBrief> = synchronized(briefs) { briefs.values.toList() }

    /** The stored progress rows of finished tasks. */
    @JvmStatic
    fun getExecuteStateList(): List<ExecuteState> = db().getExecuteStates(ExecuteStatus.Done.name)

    /**
     * Stores a task's progress. [type] 1 marks it started (Processing unless already further),
     * any other type stores its current status and percentage. A task becoming Done counts as a
     * picture coloured for the daily tasks.
     */
    @JvmStatic
    fun updateTask(type: Int, brief: PaintingTaskBrief) {
        if (type == 1 && brief.executeStatus == ExecuteStatus.None) brief.executeStatus = ExecuteStatus.Processing
        if (brief.executeStatus == ExecuteStatus.Done && getExecuteStateList().none { it.taskId == brief.id })
            DailyTaskBook.record(PaintingApplication.appContext!!, DailyTaskBook.ACTION_COLOR)
        db().putExecuteState(ExecuteState(brief.id, brief.executeStatus.name, brief.percentage, brief.id))
        synchronized(briefs) { briefs[brief.id] = brief }
    }
}
