package com.norsalix.art.model

/** The page a daily task sends the user to. */
enum class TargetPageEnum(val value: Int) {
    TARGET_PAGE_GALLERY(0), TARGET_PAGE_RECOMMEND(1)
}
