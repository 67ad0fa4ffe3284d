/*
 * Persists the unlimited-props flag when a callback reports true, then refreshes the store's locks
 * and props count. A value of false does nothing.
 */
package com.norsalix.art.activity

import android.content.Context
import android.os.Build
import androidx.lifecycle.viewModelScope
import com.ixvonix.lib.LegacyPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Callback that marks props as unlimited when it receives true
 */
class UnlimitedUnlockListener(private val activity: EventStoreActivity) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        if (it) {
            val context: Context = activity
            // Below API 26 the flag goes to LegacyPrefs. Otherwise it uses apply(), which updates
            // the in-memory preferences at once and writes to disk later.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                LegacyPrefs.putBoolean("prefIsUnlimitedPropsCount", true)
            } else {
                context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                    .edit().putBoolean("prefIsUnlimitedPropsCount", true).apply()
            }
            // Lock updates change views, so they are posted to Main, while setPropsCount switches
            // threads itself.
            activity.billingViewModel.viewModelScope.launch(Dispatchers.Main) {
                activity.updateLockStates()
            }
            activity.setPropsCount()
        }
    }
}
