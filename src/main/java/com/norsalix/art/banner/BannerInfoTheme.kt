package com.norsalix.art.banner

/** The theme a theme banner (type 13/14) opens. */
data class BannerInfoTheme(
    var id: String = "",
    var title: String? = null,
    var description: String? = null,
    var image: String? = null
)
