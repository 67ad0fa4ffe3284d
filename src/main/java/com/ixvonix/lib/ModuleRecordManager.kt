package com.ixvonix.lib

/**
 * What the user did in modules: the title each opened module showed, and the tasks tapped in
 * each module (in tap order).
 */
object ModuleRecordManager {
    @JvmField
    val moduleTitles = HashMap<String, String>()

    @JvmField
    val taskClicks = LinkedHashMap<String, MutableList<String>>()

    @JvmStatic
    fun recordTaskClick(moduleId: String, taskId: String) {
        taskClicks.getOrPut(moduleId) { ArrayList() }.add(taskId)
        AnalyticsHolder.logEvent(BundleFactory.bundleOf("moduleName", moduleId, "cardName", taskId), "Module_Task_Click")
    }
}
