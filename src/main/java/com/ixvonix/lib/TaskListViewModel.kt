/*
 * Wraps the task list of one category, as TaskRepository.loadTasks gives it, into a Resource
 * holding a paged list, keeping that load's status and message. The factory builds the view model
 * with its category key, and both getters return the one mapped LiveData.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.paging.PagedList
import com.norsalix.art.model.PaintingTaskBrief

/** The tasks of one category (all tasks without one), as a paged list from the content server. */
class TaskListViewModel(val categoryKey: String?) : ViewModel() {
    /**
     * The load starts when the view model is built; a Resource with null data (loading or failed)
     * passes through with its status, and only a present list is wrapped.
     */
    private val tasks: LiveData<Resource<PagedList<PaintingTaskBrief>>> =
        TaskRepository.loadTasks(categoryKey).map { resource ->
            Resource(resource.status, resource.data?.let { PagedListUtils.fromList(it) }, resource.message)
        }

    fun getTasks(): LiveData<Resource<PagedList<PaintingTaskBrief>>> = tasks

    fun getTaskList(): LiveData<Resource<PagedList<PaintingTaskBrief>>> = tasks
}

class TaskListViewModelFactory @JvmOverloads constructor(private val application: Application? = null, private val categoryKey: String? = null) :
    ViewModelProvider.Factory {
    /**
     * create returns a TaskListViewModel whatever modelClass asks for, so the unchecked cast holds
     * only when callers request that class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = TaskListViewModel(categoryKey) as T
}
