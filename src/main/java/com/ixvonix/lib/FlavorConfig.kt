package com.ixvonix.lib

/** The build flavour: this build is the full app, not the lite one. */
object FlavorConfig {
    @JvmStatic
    fun isLiteFlavor(): Boolean = false
}
