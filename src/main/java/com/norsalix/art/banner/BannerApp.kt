package com.norsalix.art.banner

/** The app an app-entrance banner (type 11) promotes. */
data class BannerApp(var name: String = "", var packageName: String = "")
