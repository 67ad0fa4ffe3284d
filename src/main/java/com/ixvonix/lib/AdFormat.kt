package com.ixvonix.lib

/** The ad formats the app shows, each with its id and the type number [AdType] carries. */
enum class AdFormat(val id: String, val type: Int) {
    INTERSTITIAL("interstitial", 0),
    REWARDED("reward", 2),
    NATIVE("native", 3),
    BANNER("banner", 4),
    APP_OPEN("app_open", 5);

    companion object {
        @JvmStatic
        fun idOf(format: AdFormat): String = format.id

        /** The name of the format with this type number, or INVALID for an unknown one. */
        @JvmStatic
        fun label(type: Int): String = values().firstOrNull { it.type == type }?.name ?: "INVALID"
    }
}
