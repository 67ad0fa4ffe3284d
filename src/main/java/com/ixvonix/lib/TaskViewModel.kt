package com.ixvonix.lib

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.ItemSignInfo
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The lucky-flop cards the user turned and collected, kept on the device (prefs "misc_prefs",
 * id sets under [KEY_FLIPPED] and [KEY_COLLECTED], the collected ids of [CollectQuery]).
 */
class TaskViewModel(application: Application) : AndroidViewModel(application) {

    /** The id of the last card turned. */
    @JvmField
    val collectedTaskId = MutableLiveData<String>()

    /** A card was turned: it stays face up and the face-down count drops. */
    fun collectTask(taskId: String) {
        addId(getApplication(), KEY_FLIPPED, taskId)
        val flops = TaskRepository.getFlopListSource()
        flops.liveData.value?.filter { it.id == taskId }?.forEach { it.isFlipped = true }
        TaskRepository.getFlopCountSource().refresh()
        collectedTaskId.value = taskId
    }

    /** The user keeps the card: it is marked collected. */
    fun collect(task: PaintingTaskBrief) {
        task.setCollect(1)
        CollectQuery.setCollected(getApplication(), task.id, true)
    }

    companion object {
        const val PREFS = "misc_prefs"
        const val KEY_FLIPPED = "prefLuckyFlopFlippedIdSet"
        const val KEY_COLLECTED = CollectQuery.KEY

        private fun ids(context: Context, key: String): Set<String> =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getStringSet(key, null) ?: emptySet()

        private fun addId(context: Context, key: String, id: String) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putStringSet(key, ids(context, key) + id).apply()
        }

        /** Marks the tasks the user turned or collected before; returns [list]. */
        @JvmStatic
        fun applyFlipped(context: Context, list: List<PaintingTaskBrief>): List<PaintingTaskBrief> {
            val flipped = ids(context, KEY_FLIPPED)
            val collected = ids(context, KEY_COLLECTED)
            list.forEach {
                if (it.id in flipped) it.isFlipped = true
                if (it.id in collected) it.setCollect(1)
            }
            return list
        }
    }

    /** The task a banner shows (set by [LazyFactory]). */
    var taskId: String? = null
    private var task: LiveData<PaintingTaskBrief?>? = null

    /** Starts loading [taskId]'s task from the content server once; the task arrives in the result. */
    fun fetch(): LiveData<PaintingTaskBrief?> = task ?: MediatorLiveData<PaintingTaskBrief?>().also { live ->
        val id = taskId
        live.addSource(TaskRepository.loadTasks(null)) { r ->
            if (r.isSuccess()) live.value = r.data?.firstOrNull { it.id == id }
        }
        task = live
    }

    // The daily task list (TaskListDialogFragment): check-in strip, sign record, tasks.
    val signInfoList = MutableLiveData<List<ItemSignInfo>?>()
    val signItems: LiveData<List<ItemSignInfo>?> get() = signInfoList
    val signBgResIds: Map<Int, Int> get() = DailyTaskBook.signBgResIds
    fun getSignRecord(): DailyTaskBook.SignRecord = DailyTaskBook.getSignRecord(getApplication())
    val dialogVisible = MutableLiveData(true)
    val taskItems = MutableLiveData<List<DailyTaskBook.DailyTaskItem>>()
    fun loadData() {
        taskItems.value = DailyTaskBook.loadTasks(getApplication())
    }
}
