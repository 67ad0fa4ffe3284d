package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The add-widget page's two reward flags, seeded by the activity from "misc_prefs". */
class AddWidgetViewModel : ViewModel() {
    @JvmField
    var adReward: MutableLiveData<Boolean>? = null

    @JvmField
    var hintReward: MutableLiveData<Boolean>? = null
}
