package com.ixvonix.lib

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Toast
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.SearchResultAdapter
import java.util.Calendar

/** The daily gift's countdown: the seconds left until the day's gift changes at midnight. */
object GiftProvider {
    @JvmStatic
    fun get(): Int {
        val now = Calendar.getInstance()
        val midnight = (now.clone() as Calendar).apply {
            add(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return ((midnight.timeInMillis - now.timeInMillis) / 1000).toInt()
    }

    /** A new day: the gift that was opened counts no more (prefs "misc_prefs", "prefColorizeDailyTodayID"). */
    @JvmStatic
    fun updateDailyGiftTime() {
        val context = AppContextProvider.get() ?: return
        context.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).edit().remove("prefColorizeDailyTodayID").apply()
    }
}

/** The daily list's play icon on today's picture: opens the task. */
class GuideClickListener(private val position: Int, private val brief: PaintingTaskBrief, private val adapter: SpecialDayAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.callback?.onCollectChanged(position, brief)
    }
}

/** The daily list's calendar icon: shows today's tip. */
class TipsClickListener(private val adapter: SpecialDayAdapter?) : View.OnClickListener {
    private var fragment: com.norsalix.art.activity.fragment.MyWorksFragment? = null
    private var type = 0

    /** My works' title ([type] 5): a tap scrolls the page back to the top. */
    constructor(fragment: com.norsalix.art.activity.fragment.MyWorksFragment, type: Int) : this(null) {
        this.fragment = fragment
        this.type = type
    }

    override fun onClick(v: View?) {
        fragment?.let { if (type == 5) it.scrollToTop(); return }
        val adapter = adapter ?: return
        val tip = adapter.getBrief(0)?.todayTipsText ?: return
        Toast.makeText(adapter.context, tip, Toast.LENGTH_LONG).show()
    }
}

/**
 * A tap on a month header of the daily list folds the month's days in or out: the month is added
 * to or removed from the adapter's selected months and the first list is filtered again by
 * [MonthFilter].
 */
class MonthClickListener(private val item: PaintingTaskBrief?, private val adapter: SpecialDayAdapter?, private val month: String?) :
    View.OnClickListener {
    private var searchAdapter: SearchResultAdapter? = null

    /** A search cell ([type] 4): a tap opens the task through the search screen. */
    constructor(type: Int, holder: SearchResultAdapter.BriefHolder, adapter: SearchResultAdapter, brief: PaintingTaskBrief) :
        this(brief, null, null) {
        searchAdapter = adapter
    }

    override fun onClick(v: View?) {
        searchAdapter?.let { search ->
            item?.let { search.listener.onTaskClick(it) }
            return
        }
        val adapter = adapter ?: return
        val key = DateMonthItem(item?.dateYear, month)
        val folded = !adapter.selectedMonths.remove(key)
        if (folded) adapter.selectedMonths.add(key)
        item?.isSelected = folded
        val all = adapter.pagedList ?: return
        adapter.updateTaskList(all.filterIndexed(MonthFilter(adapter)))
    }
}

/** The legacy daily list's today picture arrived: its spinner goes. */
class TodayPreviewLoadListener(private val holder: DailyDetailAdapter2.TodayViewHolder) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        holder.animationView.visibility = View.GONE
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        holder.animationView.visibility = View.GONE
        return false
    }
}

/** Type 13: a tap on the legacy daily list's today row opens today's task. */
class DispatchingClickListener(private val type: Int, private val holder: DailyDetailAdapter2.TodayViewHolder, private val brief: PaintingTaskBrief) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        holder.listener?.onCollectChanged(holder.bindingAdapterPosition, brief)
    }
}

/** A tap on a legacy month header flips it between folded and open and tells the month listener. */
class MonthItemClickListener(private val holder: DailyDetailAdapter2.MonthViewHolder, private val year: String, private val month: String) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        holder.selected = !holder.selected
        holder.listener?.onMonthSelected(year, month, holder.selected)
    }
}
