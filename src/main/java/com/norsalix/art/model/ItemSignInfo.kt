package com.norsalix.art.model

/** One day of the check-in strip: its reward (from remote config) and how it shows. */
class ItemSignInfo(
    var dayIndex: Int = 0,
    var hintCount: Int = 0,
    var ivBgResId: Int = 0,
    var iconResId: Int = 0,
    var status: Int = SignStatusEnum.SIGN_STATUS_DISABLE.value
)
