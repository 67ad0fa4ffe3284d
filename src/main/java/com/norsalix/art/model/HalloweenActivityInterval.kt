package com.norsalix.art.model

import java.util.Calendar

/** The yearly Halloween sale window for in-app prices: 20 October to 1 November. */
class HalloweenActivityInterval {
    companion object {
        @JvmStatic
        fun isInHalloweenIAPInterval(): Boolean {
            val now = Calendar.getInstance()
            val day = now.get(Calendar.DAY_OF_MONTH)
            return when (now.get(Calendar.MONTH)) {
                Calendar.OCTOBER -> day >= 20
                Calendar.NOVEMBER -> day <= 1
                else -> false
            }
        }
    }
}
