package com.norsalix.art.model

/** The daily tasks (remote config "task_list_config"). */
class TaskListConfig(var tasks: List<DailyTaskConfig>? = null)

/** One daily task: how many times to do it, where it sends the user, what it gives. */
class DailyTaskConfig(
    var id: String = "",
    var title: String = "",
    var targetPage: Int = TargetPageEnum.TARGET_PAGE_GALLERY.value,
    var target: Int = 1,
    var hintReward: Int = 0,
    var adReward: Int = 0
)
