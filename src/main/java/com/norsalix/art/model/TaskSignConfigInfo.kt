package com.norsalix.art.model

/** The check-in configuration (remote config "checkin_reward"). */
class TaskSignConfigInfo(var signInfoList: List<ItemSignInfo>? = null)
