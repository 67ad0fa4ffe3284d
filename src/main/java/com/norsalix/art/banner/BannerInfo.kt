package com.norsalix.art.banner

/**
 * One banner as the content server sends it. [type] picks the holder and the action:
 * 0 a task (key = task id), 1 subscribe, 2 event (eventId ...), 3 link (url), 4 daily,
 * 5 page (key, url; key "daily_task" is the daily task banner), 10 history, 11 app,
 * 13/14 theme (key, theme), 15 legacy today, 16 collection (key), -1 the default image.
 */
data class BannerInfo(
    var type: Int = -1,
    var key: String = "",
    var url: String? = null,
    var imageUrl: String = "",
    var gifUrl: String? = null,
    var eventId: String? = null,
    var eventName: String? = null,
    var extra: String? = null,
    var app: BannerApp = BannerApp(),
    var theme: BannerInfoTheme? = null
)
