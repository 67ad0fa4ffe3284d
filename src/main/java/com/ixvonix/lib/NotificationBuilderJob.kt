/*
 * Builds and posts the local push notification from the bitmaps that NotificationBannerJob
 * collected in the shared Ref holders. IDLE pushes get a custom RemoteViews layout with the task
 * preview, title and subtitle. Other types use a configured banner layout when a banner bitmap
 * exists, and fall back to LocalNotificationHelper when it does not. The IDLE and banner paths
 * both post under id 10000, so each one replaces the previous notification with that id.
 */
package com.ixvonix.lib

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.widget.RemoteViews

import com.board.free.number.match.puzzle.game.emoji.match.R
import com.norsalix.art.service.LocalPushJobService

import kotlin.jvm.internal.Ref

class NotificationBuilderJob(
    private val pushType: LocalPushType,
    private val service: LocalPushJobService,
    private val title: String,
    private val subtitle: String,
    private val previewBitmap: Ref.ObjectRef<Bitmap?>,
    private val clickIntent: PendingIntent,
    private val bannerBitmap: Ref.ObjectRef<Bitmap?>,
    private val iconBitmap: Ref.ObjectRef<Bitmap?>
) {
    fun run() {
        if (pushType == LocalPushTypes.IDLE) {
            val context: Context = service
            val preview = previewBitmap.element
            val builder = NotificationHelper.createBuilder(context, clickIntent, "from_idle")
            builder.setSmallIcon(R.drawable.ic_notification)
            val color: Number? = NotificationStyle.DEFAULT.accentColor
            if (color != null) {
                builder.setColor(color.toInt())
            }
            val views = RemoteViews(context.packageName, R.layout.view_notification_in_progress)
            // A null preview leaves iv_preview showing whatever the layout defines.
            if (preview != null) {
                views.setImageViewBitmap(R.id.iv_preview, preview)
            }
            views.setImageViewResource(R.id.iv_icon, R.drawable.in_progress_notification_icon)
            views.setTextViewText(R.id.title_tv, title)
            views.setTextViewText(R.id.subtitle_tv, subtitle)
            // Sets the click intent on the root view as well, so taps on the custom layout open
            // the same target as the builder's intent.
            views.setOnClickPendingIntent(R.id.notice_view, clickIntent)
            val notification = builder.build()
            // The same RemoteViews is used for both the expanded and the collapsed content, so
            // expanding the notification shows the same layout.
            notification.bigContentView = views
            notification.contentView = views
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // This is an assignment, not an OR, so any flags the builder set are replaced and only
            // auto-cancel remains.
            notification.flags = Notification.FLAG_AUTO_CANCEL
            manager.notify(10000, notification)
        } else {
            val banner = bannerBitmap.element
            // The banner layout is used only when a banner bitmap was loaded. The icon may still
            // be null and is passed through as it is.
            if (banner != null) {
                val scope = NotificationScope(NotificationRequest(service))
                val layoutBuilder = BannerLayout.Builder(0)
                BannerLayoutInitializer(title, subtitle, banner, iconBitmap.element).invoke(layoutBuilder)
                scope.layoutBuilder = layoutBuilder
                ClickIntentInitializer(clickIntent).invoke(scope.clickConfig)
                // Layout, click intent, style and channel are all set on the scope before show
                // posts it.
                scope.applyStyle(StyleInitializer())
                ChannelInitializer(service).invoke(scope.channelConfig)
                scope.show(10000)
            } else {
                // This fallback covers a failed or skipped banner download and uses the
                // channel_local channel.
                LocalNotificationHelper.showNotification(
                    service,
                    "channel_local",
                    title,
                    subtitle,
                    iconBitmap.element,
                    clickIntent
                )
            }
        }
    }
}
