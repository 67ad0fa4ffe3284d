package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The discover page's data: the exhibition carousel (every picture but the lucky flops), the
 * lucky-flop pictures (tag "flop", with the flips kept on the device) and how many are still face
 * down.
 */
class DiscoverViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField
    val exhibitionTasks = MutableLiveData<List<ExhibitionAdapter.ExhibitionTask>>()

    @JvmField
    val luckyFlopTasks = MutableLiveData<List<PaintingTaskBrief>>()

    @JvmField
    val flopCount = MutableLiveData<Long>()

    @JvmField
    val loading = MutableLiveData<Boolean>()

    fun setLoading(isLoading: Boolean) {
        loading.value = isLoading
    }

    /** Loads the carousel unless it is loaded already ([force] reloads it). */
    fun loadExhibitionTasks(force: Boolean) {
        if (!force && exhibitionTasks.value != null) return
        setLoading(true)
        TaskRepository.loadTasks(null).observeForever { r ->
            if (r.isSuccess()) {
                exhibitionTasks.value = r.data!!.filter { !it.isCertainTask(FLOP_TAG) }
                    .map { ExhibitionAdapter.ExhibitionTask(it) }
            } else if (r.status == ResourceStatus.ERROR) {
                setLoading(false)
            }
        }
    }

    /** Loads the lucky-flop pictures and marks those the user flipped before. */
    fun loadLuckyFlopTasks() {
        TaskRepository.loadTasks(FLOP_TAG).observeForever { r ->
            if (r.isSuccess()) {
                val list = TaskViewModel.applyFlipped(getApplication(), r.data!!)
                luckyFlopTasks.value = list
                flopCount.value = list.count { !it.isFlipped }.toLong()
            }
        }
    }

    companion object {
        const val FLOP_TAG = "flop"
    }
}
