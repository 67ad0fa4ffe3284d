package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The badge poster download's state: [SAVING], [SAVED] or [FAILED]. */
class BadgeStateViewModel : ViewModel() {
    @JvmField
    val liveData = MutableLiveData<Int>()

    companion object {
        const val SAVING = 1
        const val SAVED = 2
        const val FAILED = 3
    }
}
