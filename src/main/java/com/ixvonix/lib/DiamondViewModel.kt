/*
 * Keeps the diamond balance in private shared preferences and mirrors it into LiveData for the
 * screens. The stored preference is the source each check reads; consumeDiamonds writes the
 * preference first and then the LiveData, so both agree after a purchase.
 */
package com.ixvonix.lib

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** The user's diamonds, kept in "misc_prefs" under [KEY_DIAMOND_COUNT]. */
class DiamondViewModel(application: Application) : AndroidViewModel(application) {
    private val prefs = application.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)

    val diamondCount = MutableLiveData(prefs.getInt(KEY_DIAMOND_COUNT, 0))

    /**
     * Reads the preference, not diamondCount, so it matches the same check consumeDiamonds makes.
     */
    fun hasEnoughDiamonds(price: Int): Boolean = prefs.getInt(KEY_DIAMOND_COUNT, 0) >= price

    /** Takes [price] diamonds; false (nothing taken) when there are not enough. */
    fun consumeDiamonds(price: Int): Boolean {
        val count = prefs.getInt(KEY_DIAMOND_COUNT, 0)
        if (count < price) return false
        prefs.edit().putInt(KEY_DIAMOND_COUNT, count - price).apply()
        // Uses setValue, so this must run on the main thread; e.g. 35 diamonds at price 20 stores
        // 15 and posts 15.
        diamondCount.value = count - price
        return true
    }

    companion object {
        const val KEY_DIAMOND_COUNT = "prefDiamondCount"
    }
}

/**
 * Builds only DiamondViewModel, whatever class the provider asks for.
 */
class DiamondViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = DiamondViewModel(application) as T
}
