package com.ixvonix.lib

/** The special (-8) task tag icon; this build shows no such tag. */
object SpecialTagConfig {
    @JvmStatic
    fun isTagEnabled(): Boolean = false
}
