package com.norsalix.art.database.entity

/** A stored row: the user unlocked [taskId] (with diamonds, an ad or a reward) at [unlockTime]. */
class UnlockTaskInfo(@JvmField var taskId: String, @JvmField var unlockTime: Long = System.currentTimeMillis())
