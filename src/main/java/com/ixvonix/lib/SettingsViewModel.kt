package com.ixvonix.lib

import android.content.Context
import androidx.lifecycle.ViewModel

/** State of the settings screen. */
class SettingsViewModel : ViewModel() {
    /** The widget row's "new" mark: shown until the add-widget page has been opened once. */
    fun isNewEventEnabled(context: Context): Boolean =
        FeatureFlags.isWidgetEnabled() && !context.applicationContext
            .getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).getBoolean("prefIsOpenWidgetPage", false)
}
