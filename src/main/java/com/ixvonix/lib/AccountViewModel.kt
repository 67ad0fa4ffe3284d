/*
 * Exposes AccountSyncManager's shared sync state to the account panel, and re-reads the account
 * record into accountInfo each time that state is published, from construction until onCleared.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** The account panel's data: the sync state and the account's record (refreshed on each state). */
class AccountViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField
    val syncState: Lazy<MutableLiveData<String>> = lazy {
        AccountSyncManager.syncState.also {
            // Seeds the shared LiveData from prefs only while no state has been published, so an
            // early panel still shows the stored state.
            if (it.value == null) it.value = AccountSyncManager.getSyncState(application)
        }
    }

    @JvmField
    val accountInfo: Lazy<MutableLiveData<AccountInfo>> = lazy { MutableLiveData(AccountSyncManager.getAccountInfo(application)) }

    private val refresher = Observer<String> { accountInfo.value.value = AccountSyncManager.getAccountInfo(getApplication()) }

    init {
        AccountSyncManager.syncState.observeForever(refresher)
    }

    override fun onCleared() {
        // Removes the observer so the process-wide LiveData stops holding this model after it is
        // cleared.
        AccountSyncManager.syncState.removeObserver(refresher)
    }
}

class AccountViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = AccountViewModel(application) as T
}
