package com.norsalix.art.widget

import android.appwidget.AppWidgetProvider
import android.content.Context

/**
 * The app's home-screen widget ("Colour Art Widget"). Adding the first one ever makes the
 * add-widget screen's rewards (an ad reward and a hint reward) available to claim; adding it anew
 * later (onEnabled runs again once all were removed) gives none.
 */
class PaintingWidget : AppWidgetProvider() {
    override fun onEnabled(context: Context) {
        val prefs = context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
        if (prefs.getBoolean("prefWidgetEverAdded", false)) return
        prefs.edit().putBoolean("prefWidgetEverAdded", true)
            .putBoolean("prefAddWidgetAdReward", true).putBoolean("prefAddWidgetHintReward", true).apply()
    }
}
