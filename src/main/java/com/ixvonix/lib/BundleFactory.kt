package com.ixvonix.lib

import android.os.Bundle

/** Builds the small string bundles the analytics calls take, and message builders. */
object BundleFactory {
    @JvmStatic
    fun of(key: String, value: String?): Bundle = Bundle().apply { putString(key, value) }

    @JvmStatic
    fun create(key: String, value: String?): Bundle = of(key, value)

    @JvmStatic
    fun ofString(key: String, value: String?): Bundle = of(key, value)

    @JvmStatic
    fun bundleOf(key: String, value: String?): Bundle = of(key, value)

    @JvmStatic
    fun bundleOf(key1: String, value1: String?, key2: String, value2: String?): Bundle =
        of(key1, value1).apply { putString(key2, value2) }

    /** A StringBuilder that starts with [start]. */
    @JvmStatic
    fun createBuilder(start: String?): StringBuilder = StringBuilder(start ?: "")
}
