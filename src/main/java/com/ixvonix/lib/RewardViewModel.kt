package com.ixvonix.lib

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Hint rewards: [rewardState] holds the hint count kept under "prefHintCount" in "misc_prefs". */
class RewardViewModel(application: Application) : AndroidViewModel(application) {
    private val prefs = application.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)

    @JvmField
    val rewardState = MutableLiveData(prefs.getInt("prefHintCount", 0))

    /** Adds [amount] hints and publishes the new count. */
    fun addReward(amount: Int) {
        val count = prefs.getInt("prefHintCount", 0) + amount
        prefs.edit().putInt("prefHintCount", count).apply()
        rewardState.value = count
    }
}

class RewardViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = RewardViewModel(application) as T
}
