package com.ixvonix.lib

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixvonix.lib.PaintingTaskListAdapter.AdapterCallback
import com.ixvonix.lib.PaintingTaskListAdapter.PaintingTaskViewHolder
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.SearchResultAdapter

/**
 * Touch on a cell's collect icon: a release over the icon toggles the task's collect state (kept
 * in [CollectQuery]'s store) and its icon, then tells the list's callback (`onTaskOpen(brief,
 * collected)`, as the pages' callbacks take it).
 */
class CollectTouchListener @JvmOverloads constructor(
    private val holder: RecyclerView.ViewHolder,
    private val brief: PaintingTaskBrief,
    val columnCount: Int = 2
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_UP) {
            return true
        }
        brief.setCollect(if (brief.isCollect == 0) 1 else 0)
        CollectQuery.setCollected(v.context, brief.id, brief.isCollect != 0)
        (v as? ImageView)?.setImageResource(
            if (brief.isCollect == 0) R.drawable.ic_collect_inactivated else R.drawable.ic_collect_activated
        )
        if (holder is PaintingTaskViewHolder) {
            holder.listener?.onTaskOpen(brief, brief.isCollect != 0)
        } else if (holder is SearchResultAdapter.BriefHolder) {
            // The search screen hears it with the cell's place on screen and its preview bitmap.
            val location = IntArray(2)
            holder.itemView.getLocationOnScreen(location)
            val bitmap = (holder.previewImage.drawable as? BitmapDrawable)?.bitmap ?: return true
            holder.actionListener?.onTaskCollectChanged(location, brief, bitmap, brief.isCollect != 0)
        }
        return true
    }
}

/** A tap on a task cell: the list's item listener hears it, else the callback's tap handler (`onCollectChanged`). */
class TaskItemClickListener(
    private val position: Int,
    private val holder: PaintingTaskViewHolder,
    private val brief: PaintingTaskBrief,
    private val adapter: PaintingTaskListAdapter
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!brief.isEnable) return
        AnalyticsHolder.logTaskClick(brief.id)
        val listener = adapter.listener
        if (listener != null) {
            listener.onItemAction(ItemAction(ItemAction.CLICK, position, brief))
        } else {
            holder.listener?.onCollectChanged(position, brief)
        }
    }
}

/**
 * A long press on a task cell: the list's item listener hears it, else the callback previews the
 * task with the cell's place on screen and its picture.
 */
class TaskItemLongClickListener(
    private val position: Int,
    private val holder: PaintingTaskViewHolder,
    private val brief: PaintingTaskBrief,
    private val adapter: PaintingTaskListAdapter
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        val listener = adapter.listener
        if (listener != null) {
            listener.onItemAction(ItemAction(ItemAction.LONG_CLICK, position, brief))
            return true
        }
        val callback = holder.listener ?: return false
        val location = IntArray(2)
        holder.itemView.getLocationOnScreen(location)
        val preview = holder.previewImage
        val bitmap = (preview.drawable as? BitmapDrawable)?.bitmap
            ?: Bitmap.createBitmap(maxOf(1, preview.width), maxOf(1, preview.height), Bitmap.Config.ARGB_8888).also { preview.draw(Canvas(it)) }
        callback.onShareImage(location, brief, position, true, bitmap, brief.isCollect != 0)
        return true
    }
}

/** A transfer cell's picture arrived: its spinner goes. */
class TransferImageListener(private val holder: PaintingTaskListAdapter.TransferViewHolder) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        holder.progressView.visibility = View.GONE
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        holder.progressView.visibility = View.GONE
        return false
    }
}

/** A tap on a transfer cell (an entrance to another app or page): opens its url. */
class TransferItemClickListener(
    private val position: Int,
    private val adapter: PaintingTaskListAdapter,
    private val brief: PaintingTaskBrief,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val url = brief.transferUrl ?: return
        AnalyticsHolder.logEvent("AppTransfer_Entrance_onClick")
        UrlOpener.open(v?.context ?: adapter.context, url)
    }
}

/**
 * Type 7: the gift row of a list opens the store. The form with a daily task opens today's gift
 * of the daily list: it stays open for that task (prefs "misc_prefs", "prefColorizeDailyTodayID").
 */
class GiftClickListener private constructor(
    private val context: Context,
    private val type: Int,
    private val holder: SpecialDayAdapter.ColorizeTodayViewHolder?,
    private val brief: PaintingTaskBrief?
) : View.OnClickListener {
    constructor(context: Context, type: Int) : this(context, type, null, null)
    constructor(holder: SpecialDayAdapter.ColorizeTodayViewHolder, context: Context, brief: PaintingTaskBrief) : this(context, 0, holder, brief)

    override fun onClick(v: View?) {
        if (holder != null && brief != null) {
            context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).edit()
                .putString("prefColorizeDailyTodayID", brief.id).apply()
            holder.openGiftText.visibility = View.GONE
            holder.timeText.visibility = View.GONE
            holder.guideView.visibility = View.GONE
            holder.blindsView.visibility = View.GONE
            return
        }
        AnalyticsHolder.logEvent("Gift_onClick")
        context.startActivity(
            Intent().setClassName(context, "com.norsalix.art.activity.ChristmasPromotionActivity")
                .putExtra("from", "gift").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}

/** Type 22: the "explore more" footer's icon asks the list for more. */
class ExploreIconClickListener(private val type: Int, private val listener: AdapterCallback?, private val context: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener?.onLoadMore()
    }
}

/** Type 18: the "explore more" footer's text asks the list for more. */
class ExploreTextClickListener(private val type: Int, private val listener: AdapterCallback?, private val context: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener?.onLoadMore()
    }
}
