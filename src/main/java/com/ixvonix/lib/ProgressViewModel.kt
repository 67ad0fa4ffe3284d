/*
 * Mirrors one int from the PrefsHelper preferences into LiveData. The first value is read once at
 * construction, and a change listener registered in init pushes later writes until onCleared
 * unregisters it.
 */
package com.ixvonix.lib

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** The event props count (`prefEventsPropsCount`), updated whenever the stored count changes. */
class ProgressViewModel(application: Application) : AndroidViewModel(application) {
    private val prefs = PrefsHelper.getDefaultPrefs()
    private val progress = MutableLiveData(prefs.getInt(KEY, 0))
    /**
     * Kept in a field because preferences hold their listeners weakly; it runs on the main thread,
     * where setting value is allowed.
     */
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { p, key ->
        if (key == KEY) progress.value = p.getInt(KEY, 0)
    }

    init {
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    fun getProgress(): LiveData<Int> = progress

    override fun onCleared() {
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
    }

    private companion object {
        const val KEY = "prefEventsPropsCount"
    }
}
