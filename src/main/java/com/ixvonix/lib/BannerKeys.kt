package com.ixvonix.lib

/** Keys of banners the gallery treats specially. */
object BannerKeys {
    /** A page banner (type 5) with this key is the daily task banner. */
    const val DAILY_TASK = "daily_task"
}
