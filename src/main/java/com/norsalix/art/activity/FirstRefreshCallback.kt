package com.norsalix.art.activity

/**
 * Callback that calls setPropsCount when it receives true
 */
class FirstRefreshCallback(private val activity: EventStoreActivity) : Function1<Boolean, Unit> {
    /**
     * Only true triggers a refresh. setPropsCount launches its own coroutine, so any calling
     * thread works.
     */
    override fun invoke(it: Boolean) {
        if (it) {
            activity.setPropsCount()
        }
    }
}
