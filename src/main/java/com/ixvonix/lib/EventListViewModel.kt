package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** The event screens' view model: their loads go through [EventRepository] and [BadgeEventRepository]. */
class EventListViewModel(application: Application) : AndroidViewModel(application)

class EventListViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = EventListViewModel(application) as T
}
