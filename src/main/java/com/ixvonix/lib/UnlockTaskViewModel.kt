package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.database.TaskDatabase
import com.norsalix.art.database.entity.UnlockTaskInfo

/** The tasks the user has unlocked (rows of the task database's unlock table). */
class UnlockTaskViewModel(application: Application) : AndroidViewModel(application) {
    private val database = TaskDatabase.get(application)

    @JvmField
    val unlockTasks: MutableLiveData<List<UnlockTaskInfo>> = MutableLiveData(database.getUnlockTasks())

    fun getData(): LiveData<List<UnlockTaskInfo>> = unlockTasks

    fun liveData(): LiveData<List<UnlockTaskInfo>> = unlockTasks

    /** Stores [taskId] as unlocked and tells the observers. */
    fun unlockTask(taskId: String) {
        database.addUnlockTask(taskId)
        unlockTasks.value = database.getUnlockTasks()
    }
}

class UnlockTaskViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = UnlockTaskViewModel(application) as T
}
