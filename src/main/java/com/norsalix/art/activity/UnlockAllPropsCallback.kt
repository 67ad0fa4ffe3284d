package com.norsalix.art.activity

import androidx.lifecycle.viewModelScope
import com.ixvonix.lib.PreferencesHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Callback that unlocks all props when it receives true
 */
class UnlockAllPropsCallback(private val activity: EventStoreActivity) : Function1<Boolean, Unit> {
    /**
     * False does nothing. Both flags are written through PreferencesHelper before the lock and
     * count refreshes run, and the lock update is posted to Main.
     */
    override fun invoke(it: Boolean) {
        if (it) {
            PreferencesHelper.putBoolean(activity, "prefInAppUnlimitedPropsCount", true)
            PreferencesHelper.putBoolean(activity, "prefIsUnlimitedPropsCount", true)
            activity.billingViewModel.viewModelScope.launch(Dispatchers.Main) {
                activity.updateLockStates()
            }
            activity.setPropsCount()
        }
    }
}
