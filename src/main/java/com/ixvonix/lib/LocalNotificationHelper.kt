/*
 * Builds and posts local notifications. NotificationHelper makes sure a channel exists before a
 * builder uses it, and both the shared builder and LocalNotificationHelper's plain notification
 * run that check first. From Android 8 (API 26) on, a notification posted to a channel that does
 * not exist is not shown. The accent colour in NotificationStyle is an ARGB literal converted to
 * Int.
 */
package com.ixvonix.lib

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.NotificationCompat
import com.board.free.number.match.puzzle.game.emoji.match.R

/** Accent colours of the app's notifications. */
enum class NotificationStyle(val accentColor: Int?) { DEFAULT(0xFFD4448D.toInt()) }

object NotificationHelper {
    /** A builder on the local channel that opens [clickIntent] and closes when tapped; [from] names the push kind in its extras. */
    @JvmStatic
    fun createBuilder(context: Context, clickIntent: PendingIntent, from: String): NotificationCompat.Builder {
        ensureChannel(context, "channel_local")
        return NotificationCompat.Builder(context, "channel_local")
            .setContentIntent(clickIntent)
            .setAutoCancel(true)
            .addExtras(android.os.Bundle().apply { putString("from", from) })
    }

    /**
     * Re-creating a channel that already exists keeps its importance and at most renames it, so
     * this can run before each post; below API 26 there are no channels and nothing is done.
     */
    @JvmStatic
    fun ensureChannel(context: Context, channelId: String) {
        if (Build.VERSION.SDK_INT >= 26) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(
                NotificationChannel(channelId, context.getString(R.string.local_push_channel_name), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
    }
}

object LocalNotificationHelper {
    /** A plain notification (id 10000) with the texts and the large icon. */
    @JvmStatic
    fun showNotification(context: Context, channelId: String, title: String, subtitle: String, icon: Bitmap?, clickIntent: PendingIntent) {
        NotificationHelper.ensureChannel(context, channelId)
        // The id is fixed at 10000, so each call replaces the previous plain notification rather
        // than adding another.
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setLargeIcon(icon)
            .setContentTitle(title)
            .setContentText(subtitle)
            .setContentIntent(clickIntent)
            .setAutoCancel(true)
            .build()
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(10000, notification)
    }
}
