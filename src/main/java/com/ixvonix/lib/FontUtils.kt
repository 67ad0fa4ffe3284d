package com.ixvonix.lib

import android.content.Context
import android.graphics.Typeface

/** Typefaces from the app's assets (fonts/NAME), loaded once; the default bold face when missing. */
class FontUtils private constructor() {
    private val cache = HashMap<String, Typeface>()

    fun getTypeface(context: Context, name: String): Typeface = cache.getOrPut(name) {
        try {
            Typeface.createFromAsset(context.assets, "fonts/$name")
        } catch (e: RuntimeException) {
            Typeface.DEFAULT_BOLD
        }
    }

    companion object {
        @JvmField
        val instance = FontUtils()
    }
}
