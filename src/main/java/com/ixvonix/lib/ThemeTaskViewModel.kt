package com.ixvonix.lib

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.paging.PositionalDataSource
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.Theme
import java.util.concurrent.Executor

/** Hears a content-server load once it ends (success or error), then stops listening. */
internal fun <T> LiveData<Resource<T>>.onResult(block: (Resource<T>) -> Unit) {
    observeForever(object : Observer<Resource<T>> {
        override fun onChanged(value: Resource<T>) {
            if (value.status == ResourceStatus.LOADING) return
            removeObserver(this)
            block(value)
        }
    })
}

/**
 * The tasks of the theme [themeKey] ([tasksLiveData]) or, for an empty key, every task
 * ([getTaskList]), from the content server, as paged lists. A failed load gives an empty list.
 */
class ThemeTaskViewModel(application: Application, @JvmField val themeKey: String) : AndroidViewModel(application) {

    @JvmField
    val tasksLiveData: Lazy<MutableLiveData<PagedList<PaintingTaskBrief>>> =
        lazy { MutableLiveData<PagedList<PaintingTaskBrief>>().also { load(it, themeKey) } }

    private val allTasks by lazy { MutableLiveData<PagedList<PaintingTaskBrief>>().also { load(it, null) } }

    fun getTaskList(): LiveData<PagedList<PaintingTaskBrief>> = allTasks

    /** Loads again the theme's tasks ([themed]) or every task. */
    fun reload(themed: Boolean) = if (themed) load(tasksLiveData.value, themeKey) else load(allTasks, null)

    /** Applies the stored progress of [taskId] again to the task held in the lists. */
    fun refreshTask(taskId: String) {
        val lists = listOfNotNull(allTasks.value, if (tasksLiveData.isInitialized()) tasksLiveData.value.value else null)
        lists.flatMap { it.snapshot() }.filter { it != null && it.id == taskId }.forEach { PaintingTaskRepository.remember(listOf(it)) }
    }

    private fun load(live: MutableLiveData<PagedList<PaintingTaskBrief>>, category: String?) {
        TaskRepository.loadTasks(category).onResult { result -> live.value = toPagedList(result.data.orEmpty()) }
    }

    companion object {
        private val mainExecutor = Executor { Handler(Looper.getMainLooper()).post(it) }

        /** A paged list holding all of [list] in its first page. */
        @JvmStatic
        fun toPagedList(list: List<PaintingTaskBrief>): PagedList<PaintingTaskBrief> {
            val source = object : PositionalDataSource<PaintingTaskBrief>() {
                override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<PaintingTaskBrief>) =
                    callback.onResult(list, 0, list.size)

                override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<PaintingTaskBrief>) =
                    callback.onResult(list.drop(params.startPosition).take(params.loadSize))
            }
            val config = PagedList.Config.Builder().setPageSize(maxOf(1, list.size)).setEnablePlaceholders(false).build()
            return PagedList.Builder(source, config).setNotifyExecutor(mainExecutor).setFetchExecutor(mainExecutor).build()
        }
    }
}

/** [type] is the kind of list the caller shows; this screen has one kind. */
class ThemeTaskViewModelFactory(private val application: Application, private val themeId: String, private val type: Int) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ThemeTaskViewModel(application, themeId) as T
}

/** The theme [themeId] as the content server lists it; nothing is posted when it is not there. */
class ThemeInfoViewModel(application: Application, themeId: String) : AndroidViewModel(application) {
    @JvmField
    val theme = MutableLiveData<Theme>()

    init {
        TaskRepository.loadThemes().onResult { result -> result.data?.firstOrNull { it.id == themeId }?.let { theme.value = it } }
    }
}

class ThemeInfoViewModelFactory(private val application: Application, private val themeId: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ThemeInfoViewModel(application, themeId) as T
}
