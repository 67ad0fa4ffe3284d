package com.ixvonix.lib

import android.os.Bundle

/** Two-entry string bundles; see [BundleFactory]. */
object BundleUtils {
    @JvmStatic
    fun bundleOf(key1: String, value1: String?, key2: String, value2: String?): Bundle =
        BundleFactory.bundleOf(key1, value1, key2, value2)

    @JvmStatic
    fun ofTwoStrings(key1: String, value1: String?, key2: String, value2: String?): Bundle =
        BundleFactory.bundleOf(key1, value1, key2, value2)
}
