package com.ixvonix.lib

import androidx.lifecycle.Observer
import com.norsalix.art.activity.ModuleDetailActivity

/** Type 1: the page's price state changed; once the tasks are in, the buy-all bar is recomputed. */
class BannerObserver(private val activity: ModuleDetailActivity, private val type: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (activity.hasLoaded) activity.updateDiamondPrices()
    }
}
