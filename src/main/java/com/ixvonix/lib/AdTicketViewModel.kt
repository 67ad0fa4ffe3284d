package com.ixvonix.lib

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Ad tickets (each unlocks one picture instead of an ad), kept in "misc_prefs" under "prefAdTicketCount". */
class AdTicketViewModel(application: Application) : AndroidViewModel(application) {
    private val prefs = application.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)

    val adTicketCount = MutableLiveData(prefs.getInt(KEY, 0))

    /** True while the user holds at least one ticket. */
    @JvmField
    val ticketState = MutableLiveData(prefs.getInt(KEY, 0) > 0)

    fun hasTicket(): Boolean = prefs.getInt(KEY, 0) > 0

    fun addTickets(count: Int) = setCount(prefs.getInt(KEY, 0) + count)

    /** Spends one ticket; false when there is none. */
    fun useTicket(): Boolean {
        val count = prefs.getInt(KEY, 0)
        if (count <= 0) return false
        setCount(count - 1)
        return true
    }

    private fun setCount(count: Int) {
        prefs.edit().putInt(KEY, count).apply()
        adTicketCount.value = count
        ticketState.value = count > 0
    }

    companion object {
        const val KEY = "prefAdTicketCount"
    }
}

class AdTicketViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = AdTicketViewModel(application) as T
}
