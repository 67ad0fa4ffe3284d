package com.ixvonix.lib

import android.os.Handler
import android.os.Looper
import com.norsalix.art.activity.BaseStoreActivity

/** Keeps a store's loading state from hanging: hides it after 15 s if nothing answered. */
class LoadingPresenter {
    private var activity: BaseStoreActivity? = null
    private val handler = Handler(Looper.getMainLooper())
    private val timeout = Runnable { activity?.hideLoading() }

    fun attach(activity: BaseStoreActivity) {
        this.activity = activity
    }

    fun show(activity: BaseStoreActivity) {
        attach(activity)
        handler.removeCallbacks(timeout)
        handler.postDelayed(timeout, 15_000)
    }

    fun dismiss() {
        handler.removeCallbacks(timeout)
    }
}
