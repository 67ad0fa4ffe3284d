package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** The player's hint count, kept in the app prefs under `prefHintsCount`. */
class HintViewModel(application: Application) : AndroidViewModel(application) {
    fun addHints(count: Int) {
        val prefs = PrefsHelper.getDefaultPrefs()
        prefs.edit().putInt(KEY, prefs.getInt(KEY, 0) + count).apply()
    }

    companion object {
        const val KEY = "prefHintsCount"
    }
}

class HintViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = HintViewModel(application) as T
}
