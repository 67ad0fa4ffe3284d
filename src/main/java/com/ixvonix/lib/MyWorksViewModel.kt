package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.model.Achievement

/** My works' state: how many pictures the Done page lists. Mode 1 loads it on creation. */
class MyWorksViewModel(application: Application, mode: Int) : AndroidViewModel(application) {
    private val state = MutableLiveData<Int>()

    init {
        if (mode == 1) refresh()
    }

    fun getState(): LiveData<Int> = state

    /** Counts the tasks the Done page lists, as the account sync counts them. */
    fun refresh() {
        AccountSyncManager.finishedCount { count -> if (count != null) state.value = count }
    }
}

class MyWorksViewModelFactory(private val application: Application, private val mode: Int) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = MyWorksViewModel(application, mode) as T
}

/** The user's library of badges: those earned, for the badge strip. */
class LibraryViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField
    val dataState: Lazy<LiveData<List<Achievement>>> = lazy {
        MutableLiveData(AchievementManager.getAchievements(application))
    }
}

class LibraryViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = LibraryViewModel(application) as T
}
