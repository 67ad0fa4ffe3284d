package com.norsalix.art.model

/** A local push message (title, text, image, task). */
data class PushMsgItem(
    var title: String? = null,
    var content: String? = null,
    var imageUrl: String? = null,
    var taskId: String? = null
)
