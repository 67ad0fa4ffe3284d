package com.norsalix.art.model

/**
 * The princess event's progress: hearts earned and task ids unlocked with them. Saved under
 * "princess".
 */
class PrincessEventInfo(
    var heartCount: Int = 0,
    var unlockedTaskIdList: ArrayList<String> = ArrayList(),
    var taskIdList: ArrayList<String> = ArrayList()
) {
    val isAllUnlocked: Boolean
        get() = taskIdList.isNotEmpty() && unlockedTaskIdList.containsAll(taskIdList)

    fun addHearts(count: Int) {
        heartCount += count
        EventSaveStore.save("princess", this)
    }

    /** Spends [cost] hearts on [taskId]; false when there are not enough. */
    fun unlock(taskId: String, cost: Int): Boolean {
        if (heartCount < cost) return false
        heartCount -= cost
        if (!unlockedTaskIdList.contains(taskId)) unlockedTaskIdList.add(taskId)
        EventSaveStore.save("princess", this)
        return true
    }

    companion object {
        private var info: PrincessEventInfo? = null

        @JvmStatic
        fun getPrincessEventInfo(): PrincessEventInfo =
            info ?: EventSaveStore.load("princess", PrincessEventInfo::class.java) { PrincessEventInfo() }.also { info = it }
    }
}
