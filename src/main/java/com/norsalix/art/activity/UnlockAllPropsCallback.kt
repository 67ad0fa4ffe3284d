/*
 * When a callback reports true, sets two unlimited-props flags through PrefsUtils and refreshes
 * the activity's locks and props count.
 */
package com.norsalix.art.activity

import androidx.lifecycle.viewModelScope
import com.ixvonix.lib.PrefsUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Callback that unlocks all props when it receives true
 */
class UnlockAllPropsCallback(private val activity: EventStoreActivity) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        if (it) {
            PrefsUtils.putBoolean(activity, "prefInAppUnlimitedPropsCount", true)
            // This is the key that updateLockStates and setPropsCount read, so it must be written
            // before they run.
            PrefsUtils.putBoolean(activity, "prefIsUnlimitedPropsCount", true)
            activity.billingViewModel.viewModelScope.launch(Dispatchers.Main) {
                activity.updateLockStates()
            }
            activity.setPropsCount()
        }
    }
}
