/*
 * Passes when k is 0 or the id is blank; otherwise passes only when the brief's dateMonth equals
 * no selectedMonths entry's second.
 */
package com.ixvonix.lib

import com.norsalix.art.model.PaintingTaskBrief

internal class MonthFilter(private val adapter: SpecialDayAdapter) : (Int, PaintingTaskBrief) -> Boolean {
    override fun invoke(k: Int, brief: PaintingTaskBrief): Boolean {
        return if (k != 0 && !brief.id.isBlank()) {
            adapter.selectedMonths.none { it.second == brief.dateMonth }
        } else {
            true
        }
    }
}
