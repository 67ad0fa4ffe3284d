package com.ixvonix.lib

import android.content.Context
import android.graphics.Typeface

/** Typefaces from the app's assets, loaded once each; the default face when the asset is missing. */
object FontCache {
    private val cache = HashMap<String, Typeface>()

    @JvmStatic
    fun getTypeface(context: Context, name: String): Typeface = cache.getOrPut(name) {
        try {
            Typeface.createFromAsset(context.assets, name)
        } catch (e: RuntimeException) {
            Typeface.DEFAULT_BOLD
        }
    }
}
