package com.ixvonix.lib

import android.view.View
import com.norsalix.art.banner.BannerInfo

/** A banner of the gallery's banner strip. */
open class BannerItem(val info: BannerInfo)

/** A task banner (type 0): the task id, the image view it draws into once fetched, and whether the fetch started. */
class TaskItem(info: BannerInfo) : BannerItem(info) {
    val taskId: String? get() = info.key.ifEmpty { null }
    var view: View? = null
    var loaded: Boolean = false
}
