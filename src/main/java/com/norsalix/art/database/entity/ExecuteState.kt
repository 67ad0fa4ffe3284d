package com.norsalix.art.database.entity

/** A stored row: how far the user got with a task ("None", "Processing", "Done") and its folder. */
class ExecuteState(var taskId: String = "", var status: String = "None", var folderName: String? = null)
