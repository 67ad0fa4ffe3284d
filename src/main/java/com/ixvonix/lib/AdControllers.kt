package com.ixvonix.lib

/** The shared [AdController], made on first use. */
object AdControllers {
    @JvmField
    val lazyInstance: Lazy<AdController> = lazy { AdController() }
}
