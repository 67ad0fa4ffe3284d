package com.ixvonix.lib

import androidx.lifecycle.Observer
import com.norsalix.art.activity.ModuleDetailActivity

/** Type 0: a screen over the module page asked for its tasks to be reloaded on resume. */
class AppStateObserver(private val activity: ModuleDetailActivity, private val type: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        activity.needsThemeReload = value
    }
}
