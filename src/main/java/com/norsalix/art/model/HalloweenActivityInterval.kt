/*
 * Checks whether a date falls in the Halloween sale window using only month and day, so the window
 * comes back every year.
 */
package com.norsalix.art.model

import java.util.Calendar

/** The Halloween sale window: October 20 to November 2 of the current year. */
class HalloweenActivityInterval {
    companion object {
        @JvmStatic
        fun isInHalloweenIAPInterval(): Boolean = isInHalloweenIAPInterval(Calendar.getInstance())

        @JvmStatic
        fun isInHalloweenIAPInterval(now: Calendar): Boolean {
            val month = now.get(Calendar.MONTH)
            val day = now.get(Calendar.DAY_OF_MONTH)
            // For example, October 20 and November 2 give true, while October 19 and November 3
            // give false.
            return (month == Calendar.OCTOBER && day >= 20) || (month == Calendar.NOVEMBER && day <= 2)
        }
    }
}
