package com.norsalix.art.widget

import android.appwidget.AppWidgetProvider
import android.content.Context

/**
 * The app's home-screen widget ("Colour Art Widget"). Adding the first one makes the add-widget
 * screen's rewards (an ad reward and a hint reward) available to claim.
 */
class PaintingWidget : AppWidgetProvider() {
    override fun onEnabled(context: Context) {
        context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).edit()
            .putBoolean("prefAddWidgetAdReward", true).putBoolean("prefAddWidgetHintReward", true).apply()
    }
}
