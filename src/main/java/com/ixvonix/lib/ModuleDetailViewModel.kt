package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The tasks of one module, from the content server: the tasks of theme [moduleId] ([themeTasks])
 * or the tasks the module names by tag or module key ([getTasks]). A task the user used (opened
 * or collected) loses its "new" mark, kept in "misc_prefs" under "prefModuleUsedTaskIds".
 */
class ModuleDetailViewModel(application: Application, val moduleId: String, val moduleType: Int) :
    AndroidViewModel(application) {

    private val tasks = MutableLiveData<PagedList<PaintingTaskBrief>>()
    private var loaded = false

    /** The tasks of theme [moduleId]; loaded on first use. */
    val themeTasks: LiveData<PagedList<PaintingTaskBrief>>
        get() {
            if (!loaded) loadTasks(true)
            return tasks
        }

    /** The module's tasks; loaded on first use. */
    fun getTasks(): LiveData<PagedList<PaintingTaskBrief>> {
        if (!loaded) loadTasks(false)
        return tasks
    }

    /** (Re)loads the tasks, of the theme when [ofTheme]; a failed load gives an empty list. */
    fun loadTasks(ofTheme: Boolean) {
        loaded = true
        TaskRepository.loadTasks(null).onResult { r ->
            val used = PrefsUtils.getStringSet(getApplication(), USED_KEY)
            val list = r.data.orEmpty().filter {
                if (ofTheme) moduleId == it.themeKey else it.isCertainTask(moduleId)
            }
            list.forEach { if (used.contains(it.id)) it.isNew = false }
            tasks.value = PagedListUtils.fromList(list)
        }
    }

    /** The user used [taskId]: it is no longer shown as new. */
    fun markTaskUsed(taskId: String) {
        val used = PrefsUtils.getStringSet(getApplication(), USED_KEY).apply { add(taskId) }
        PrefsUtils.putStringSet(getApplication(), USED_KEY, used)
        tasks.value?.forEach { if (it?.id == taskId) it.isNew = false }
    }

    companion object {
        const val USED_KEY = "prefModuleUsedTaskIds"

        /** The modules on the content server. */
        @JvmStatic
        fun loadModules(): LiveData<Resource<List<com.norsalix.art.model.Module>>> =
            ContentLoader.load(com.norsalix.art.request.RequestManager.getService().modules()) { it }
    }
}

class ModuleDetailViewModelFactory(
    private val application: Application,
    private val moduleId: String,
    private val moduleType: Int
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ModuleDetailViewModel(application, moduleId, moduleType) as T
}
