/*
 * Mutable global flags read by the settings rows; as plain static fields, a change reaches every
 * later read.
 */
package com.ixvonix.lib

/** Build-time switches of the settings rows. */
object AppSwitches {
    @JvmField var paintAnimEffect = true
    @JvmField var switchAutoChangeColor = true
    @JvmField var doubleHints = true
    @JvmField var enableTreasureChest = true
    @JvmField var enableSkin = true
    @JvmField var disableIAB = false
    @JvmField var enableNewEventTab = false
}
