/*
 * Turns one category's task load into paged-list resources for a gallery. The load starts when the
 * view model is built. Each emitted Resource keeps its status and message, while a data list that
 * is present becomes a PagedList. The factory passes the category key and source through to the
 * view model.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList

/** The tasks of one gallery category, for a store's preview gallery. */
class GalleryViewModel(application: Application, val categoryKey: String, val source: String) :
    AndroidViewModel(application) {
    /**
     * Built during construction, so the load runs once for each view model instance. A Resource
     * without data, such as a loading or error state, keeps null as its data.
     */
    private val pagedListData: LiveData<Resource<PagedList<Any>>> =
        TaskRepository.loadTasks(categoryKey).map { resource ->
            Resource(resource.status, resource.data?.let { PagedListUtils.fromList<Any>(it) }, resource.message)
        }

    /**
     * Returns the same LiveData on every call, so observers attached again all see the one load.
     */
    fun getPagedListData(): LiveData<Resource<PagedList<Any>>> = pagedListData
}

/**
 * Builds a GalleryViewModel whatever modelClass is passed; the cast to T is unchecked.
 */
class GalleryViewModelFactory(private val application: Application, private val categoryKey: String, private val source: String) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = GalleryViewModel(application, categoryKey, source) as T
}
