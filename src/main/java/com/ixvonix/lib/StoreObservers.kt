package com.ixvonix.lib

import androidx.lifecycle.Observer
import com.norsalix.art.activity.HalloweenPromotionActivity
import com.norsalix.art.activity.PreviewTaskFilter
import com.norsalix.art.view.StoreBannerView

/** Keeps the preloaded task list observed so it loads while the page is shown. */
class TaskListObserver(private val activity: HalloweenPromotionActivity, private val type: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {}
}

/** Hands the loaded tasks to the store banner: [PreviewTaskFilter] keeps the finished pictures. */
class StoreBannerObserver(private val type: Int, private val activity: HalloweenPromotionActivity, private val banner: StoreBannerView) :
    Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (value is Resource<*>) PreviewTaskFilter(banner).invoke(value)
    }
}
