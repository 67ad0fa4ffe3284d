package com.norsalix.art

import android.app.Application
import android.content.Context

/** The app. Its companion holds the process-wide switches the screens read. */
class PaintingApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
        com.ixvonix.lib.Agent.install(this)
    }

    companion object {
        @JvmField
        var appContext: Context? = null

        @JvmField
        var isLiteMode = false

        @JvmField
        var isLowDevice = false

        @JvmField
        var isRemoteDisabled = false

        @JvmField
        var isGifPreviewDisabled = false

        @JvmField
        var isEffectSettingsHidden = false

        @JvmField
        var disableAnimations = false

        @JvmField
        var bannerClickDisabled = false

        @JvmField
        var autoAccomplish = false

        @JvmStatic
        fun getContext(): Context = appContext!!

        /** The daily task list counts recommend-page tasks only while that page exists (it does not). */
        @JvmStatic
        fun isRecommendPageEnabled(): Boolean = false

        /** The preview of the task about to be painted (gif, picture, designer, wallpaper or not). */
        @JvmField
        var previewInfo: Array<Any>? = null

        /** Keeps the preview of the task about to open, for the painting screen to show while loading. */
        @JvmStatic
        fun setPreviewInfo(gifPreview: String, preview: String?, designerName: String, isWallpaper: Boolean) {
            previewInfo = arrayOf(gifPreview, preview ?: "", designerName, isWallpaper)
        }
    }
}
