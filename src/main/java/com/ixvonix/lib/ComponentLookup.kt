package com.ixvonix.lib

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Finds a fragment's view model of a class (made on first use, then shared by all who ask). */
object ComponentLookup {
    @JvmStatic
    fun <T : ViewModel> find(cls: Class<T>, fragment: Fragment): T = ViewModelProvider(fragment).get(cls)
}
