package com.norsalix.art.database.entity

/** A stored row: how far the user got with a task ("None", "Processing", "Done"), its progress and folder. */
class ExecuteState(
    var taskId: String = "",
    var status: String = "None",
    var percentage: Int = 0,
    var folderName: String? = null
)
