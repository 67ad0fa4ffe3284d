package com.ixvonix.lib

/** Diamond prices. */
object DiamondConstants {
    /** Diamonds one picture unlock costs in the unlock dialog. */
    @JvmField
    val unlockPicCost = 20
}
