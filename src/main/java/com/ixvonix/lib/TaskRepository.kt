package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norsalix.art.banner.BannerInfo
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.Theme
import com.norsalix.art.request.ContentService
import com.norsalix.art.request.RequestManager

/** Loads the gallery's content from the content server: tasks, categories, themes, banners. */
class TaskRepository {

    /** A list the screen observes through [liveData] and reloads with [refresh]. */
    class ListSource<T>(private val loader: (MutableLiveData<T>) -> Unit) {
        @JvmField
        val liveData = MutableLiveData<T>()

        fun refresh() {
            loader(liveData)
        }
    }

    /** The lucky-flop pictures (tasks tagged "flop"). */
    val flopList: ListSource<List<PaintingTaskBrief>> = ListSource { live ->
        loadTasks(null).observeForever { r ->
            if (r.isSuccess()) live.postValue(r.data!!.filter { it.isCertainTask("flop") })
        }
    }

    /** How many flop pictures are still face down. */
    val flopCount: ListSource<Int> = ListSource { live ->
        val list = flopList.liveData.value
        if (list != null) live.postValue(list.count { !it.isFlipped })
    }

    init {
        flopList.liveData.observeForever { list -> flopCount.liveData.postValue(list.count { !it.isFlipped }) }
    }

    companion object {
        @JvmField
        val instanceLazy: Lazy<TaskRepository> = lazy { TaskRepository() }

        @JvmStatic
        val instance: TaskRepository get() = instanceLazy.value

        @JvmStatic
        fun getFlopListSource(): ListSource<List<PaintingTaskBrief>> = instance.flopList.also {
            if (it.liveData.value == null) it.refresh()
        }

        @JvmStatic
        fun getFlopCountSource(): ListSource<Int> = instance.flopCount

        /** The tasks of a category (tasks tagged [category]); null or "all" gives every task. */
        @JvmStatic
        fun loadTasks(category: String?): LiveData<Resource<List<PaintingTaskBrief>>> =
            ContentLoader.load(RequestManager.getService().tasks()) { list ->
                PaintingTaskRepository.remember(list)
                if (category == null || category == "all") list else list.filter { it.isCertainTask(category) }
            }

        @JvmStatic
        fun loadCategories(): LiveData<Resource<List<ContentService.Category>>> =
            ContentLoader.load(RequestManager.getService().categories()) { it }

        @JvmStatic
        fun loadThemes(): LiveData<Resource<List<Theme>>> = ContentLoader.load(RequestManager.getService().themes()) { it }

        @JvmStatic
        fun loadBanners(): LiveData<Resource<List<BannerInfo>>> = ContentLoader.load(RequestManager.getService().banners()) { it }

        /** A task was opened for painting: it counts as started from now on. */
        @JvmStatic
        fun onTaskOpened(application: Application, brief: PaintingTaskBrief) {
            PaintingTaskRepository.updateTask(1, brief)
        }
    }
}
