package com.norsalix.art.activity.fragment

/** The settings page's callback type. */
class SettingsFragment {
    interface SettingsListener {
        fun onChanged(enable: Boolean)
    }
}
