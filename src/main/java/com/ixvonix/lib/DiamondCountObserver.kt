package com.ixvonix.lib

import androidx.lifecycle.Observer
import com.norsalix.art.activity.ModuleDetailActivity

/** Shows the user's diamond count on the screen's counter (type 1: module detail). */
class DiamondCountObserver(private val activity: ModuleDetailActivity, private val type: Int) : Observer<Int> {
    override fun onChanged(count: Int) {
        activity.tvDiamondCount.text = count.toString()
    }
}
