package com.norsalix.art.model

/** A check-in day's state. */
enum class SignStatusEnum(val value: Int) {
    SIGN_STATUS_DISABLE(0), SIGN_STATUS_ENABLED(1), SIGN_STATUS_SIGNED(2)
}
