package com.ixvonix.lib

import android.view.View

/*
 * Banner taps. Each logs the banner's key and calls the [BannerAdapter.BannerActions] method for
 * the banner's kind (see BannerInfo for the types).
 */

private fun BannerAdapter.tap(position: Int, action: (BannerAdapter.BannerActions, BannerItem) -> Unit) {
    val item = getItem(position) ?: return
    BannerAdapter.trackBannerClick(item.info.key)
    listener?.let { action(it, item) }
}

/** Type 0: a subscribe banner (type 1) opens the store, the default banner (-1) its action. Type 1: a history banner opens its page. */
class ImageBannerClick(private val adapter: BannerAdapter, private val position: Int, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) = adapter.tap(position) { l, item ->
        when {
            type == 1 -> l.onPageClick(item.info.key, item.info.url)
            item.info.type == -1 -> l.onDefaultBannerClick()
            else -> l.onSubscribeClick()
        }
    }
}

/** An event banner (type 2) opens the event; an app banner (type 11, second form) its app. */
class GifClick private constructor(private val adapter: BannerAdapter, private val item: BannerItem, private val position: Int, private val type: Int) :
    View.OnClickListener {
    constructor(adapter: BannerAdapter, item: BannerItem, position: Int) : this(adapter, item, position, 2)
    constructor(position: Int, item: BannerItem, adapter: BannerAdapter, type: Int) : this(adapter, item, position, 11)

    override fun onClick(v: View?) = adapter.tap(position) { l, _ ->
        val info = item.info
        if (type == 11) {
            l.onAppClick(info.app.packageName)
        } else {
            l.onEventClick(info.eventId ?: info.key, info.eventName ?: "", info.url ?: "", info.imageUrl, info.extra ?: "")
        }
    }
}

/** A link banner (type 3) opens its url. */
class AnimatedClick(private val adapter: BannerAdapter, private val item: BannerItem, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) = adapter.tap(position) { l, _ -> l.onLinkClick(item.info.url) }
}

/**
 * Type 1: the daily banner (type 4) opens the daily list. Type 2: a task banner (type 0) opens
 * its task. The form with a task opens that task from the daily list's today row.
 */
class DailyClickListener private constructor(
    private val position: Int,
    private val adapter: Any,
    private val item: Any,
    private val type: Int
) : View.OnClickListener {
    constructor(position: Int, adapter: BannerAdapter, item: BannerItem, type: Int) : this(position, adapter as Any, item as Any, type)
    constructor(position: Int, item: TaskItem, adapter: BannerAdapter, type: Int) : this(position, adapter as Any, item as Any, type)
    constructor(position: Int, brief: com.norsalix.art.model.PaintingTaskBrief, adapter: SpecialDayAdapter) : this(position, adapter as Any, brief as Any, 0)

    override fun onClick(v: View?) {
        when (adapter) {
            is BannerAdapter -> adapter.tap(position) { l, _ ->
                if (type == 2) (item as TaskItem).taskId?.let { l.onTaskClick(it) } else l.onDailyClick()
            }
            is SpecialDayAdapter -> adapter.callback?.onCollectChanged(position, item as com.norsalix.art.model.PaintingTaskBrief)
        }
    }
}

/** Type 1: the daily task banner opens the chosen task. Type 0: a page banner (type 5) opens its page. */
class TaskBannerClick(private val adapter: BannerAdapter, private val item: BannerItem, private val position: Int, private val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) = adapter.tap(position) { l, _ ->
        val task = adapter.selectedTask
        if (type == 1 && task != null) l.onDailyTaskClick(task) else l.onPageClick(item.info.key, item.info.url)
    }
}

/** A theme banner (type 13/14) opens its theme, or its category when it names no theme. */
class CategoryClick(private val adapter: BannerAdapter, private val item: BannerItem, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) = adapter.tap(position) { l, _ ->
        val theme = item.info.theme
        if (theme != null) l.onThemeClick(item.info.key, item.info.url, theme) else l.onCategoryClick(item.info.key)
    }
}

/** The legacy today banner (type 15) opens the legacy daily list. */
class LegacyClick(private val adapter: BannerAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) = adapter.tap(position) { l, _ -> l.onLegacyTodayClick() }
}

/** A collection banner (type 16) opens its collection. */
class BannerItemClick(private val position: Int, private val adapter: BannerAdapter, private val item: BannerItem, private val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) = adapter.tap(position) { l, _ -> l.onCollectionClick(item.info.key) }
}

/** The date banner opens the daily list. */
class DateClick(private val adapter: BannerAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) = adapter.tap(position) { l, _ -> l.onDailyClick() }
}

/** A placeholder banner does what the default banner does. */
class PlaceholderClick(private val adapter: BannerAdapter, private val position: Int, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) = adapter.tap(position) { l, _ -> l.onDefaultBannerClick() }
}
