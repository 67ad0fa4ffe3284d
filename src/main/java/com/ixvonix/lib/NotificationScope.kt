/*
 * Assembles a notification from separate configuration objects and posts it. Each initializer
 * class fills one config: the click intent, the channel, the style or the banner layout.
 * NotificationScope.show reads all of them while building, so they must be applied before show is
 * called. Without a layout builder, the notification has no title, text or custom view.
 */
package com.ixvonix.lib

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.board.free.number.match.puzzle.game.emoji.match.R

/** A notification being put together: the request's context, a layout, click, style and channel. */
class NotificationRequest(val context: Context)

class NotificationScope(private val request: NotificationRequest) {
    class ClickConfig { var clickIntent: PendingIntent? = null }
    class ChannelConfig { var channelId = "channel_local" }
    /**
     * Unless StyleInitializer runs, the small icon is the app's notification icon and no accent
     * colour is set.
     */
    class StyleConfig { var smallIcon = R.drawable.ic_notification; var accentColor: Int? = null }

    var layoutBuilder: BannerLayout.Builder? = null
    val clickConfig = ClickConfig()
    val channelConfig = ChannelConfig()
    private val styleConfig = StyleConfig()

    fun applyStyle(initializer: StyleInitializer) = initializer.invoke(styleConfig)

    /** Posts it under [id]; the banner layout serves as both the small and the big view. */
    fun show(id: Int) {
        val context = request.context
        NotificationHelper.ensureChannel(context, channelConfig.channelId)
        val builder = NotificationCompat.Builder(context, channelConfig.channelId)
            .setSmallIcon(styleConfig.smallIcon)
            .setContentIntent(clickConfig.clickIntent)
            .setAutoCancel(true)
        // setColor is skipped when no accent colour is set, leaving the system's default colour.
        styleConfig.accentColor?.let { builder.setColor(it) }
        layoutBuilder?.let { layout ->
            val views = layout.build(context)
            builder.setContentTitle(layout.title).setContentText(layout.subtitle)
                .setCustomContentView(views).setCustomBigContentView(views)
        }
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(id, builder.build())
    }
}

class BannerLayout {
    /** The banner view's parts; [type] 0 is the only layout. */
    class Builder(val type: Int) {
        var title = ""
        var subtitle = ""
        var banner: Bitmap? = null
        var icon: Bitmap? = null

        /**
         * Only the texts are always set; the banner and icon image views keep the layout's own
         * content when their bitmap is null.
         */
        fun build(context: Context) = RemoteViews(context.packageName, R.layout.view_notification_banner).apply {
            setTextViewText(R.id.title_tv, title)
            setTextViewText(R.id.subtitle_tv, subtitle)
            banner?.let { setImageViewBitmap(R.id.iv_banner, it) }
            icon?.let { setImageViewBitmap(R.id.iv_icon, it) }
        }
    }
}

/**
 * The banner must be non-null here, but the icon may be null, which leaves the layout's icon view
 * as it is.
 */
class BannerLayoutInitializer(private val title: String, private val subtitle: String, private val banner: Bitmap, private val icon: Bitmap?) {
    fun invoke(builder: BannerLayout.Builder) {
        builder.title = title
        builder.subtitle = subtitle
        builder.banner = banner
        builder.icon = icon
    }
}

class ClickIntentInitializer(private val clickIntent: PendingIntent) {
    fun invoke(config: NotificationScope.ClickConfig) {
        config.clickIntent = clickIntent
    }
}

/**
 * Takes no input and always sets the same icon and the DEFAULT accent colour.
 */
class StyleInitializer {
    fun invoke(config: NotificationScope.StyleConfig) {
        config.smallIcon = R.drawable.ic_notification
        config.accentColor = NotificationStyle.DEFAULT.accentColor
    }
}

/**
 * Sets channel_local, which is also ChannelConfig's default, so applying it changes nothing unless
 * the id was changed earlier.
 */
class ChannelInitializer(private val context: Context) {
    fun invoke(config: NotificationScope.ChannelConfig) {
        config.channelId = "channel_local"
    }
}
