package com.ixvonix.lib

/** Reports that a store fell back to its default plan. */
class PlanSelectionReporter {
    companion object {
        @JvmStatic
        fun onDefaultPlan() = AnalyticsHolder.logEvent("Store_DefaultPlan_select")
    }
}
