/*
 * Turns a paged list of painting-task briefs into a daily grid made of a today header, month
 * headers, date cells and hidden empty cells. getItemViewType picks each row's kind from its
 * position, the brief's id and FeatureFlags. onCreateViewHolder inflates the matching holder, and
 * bindPaintingTaskItem fills it after the base binding. selectedDates unlocks date cells, and with
 * month grouping on, the submitted list feeds the month-header counts. The colorize today header
 * runs its own countdown and a looping gift pulse.
 */
package com.ixvonix.lib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.ixvonix.lib.PaintingTaskListAdapter.AdapterCallback
import com.ixvonix.lib.PaintingTaskListAdapter.PaintingTaskViewHolder
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.BlindsView
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * The base adapter is set up with no borders, status icons, cover preview, header or footer; this
 * class makes its own header rows through view types 1 and 3.
 */
class SpecialDayAdapter constructor(activity: FragmentActivity) : PaintingTaskListAdapter(
        activity,
        showBorder = false,
        showStatusIcons = false,
        useCoverPreview = false,
        showCollect = true,
        columnCount = 0,
        hasHeader = false,
        layoutType = 0,
        lifecycleOwner = null,
        hasFooter = false
) {
    val activity: Context = activity
    /**
     * Stays null until a list is submitted with month grouping on; while it is null, month headers
     * show 0/0.
     */
    var pagedList: PagedList<PaintingTaskBrief>? = null
    /**
     * Insertion-ordered; MonthFilter compares each entry's second with a brief's dateMonth and
     * rejects briefs of listed months.
     */
    val selectedMonths = LinkedHashSet<DateMonthItem<String?, String?>>()
    /**
     * Holds the brief.date values of unlocked cells; a date not in the list gets the lock icon.
     * Cells already on screen change only when they are rebound.
     */
    var selectedDates = ArrayList<String>()
    /**
     * Lazy, so Calendar is read once, at the first month header whose brief lacks dateYear; the
     * value then stays for the adapter's life, even if the year turns.
     */
    val year = lazy { Calendar.getInstance().get(Calendar.YEAR) }

    override fun onListSubmitted(
            pagedList: PagedList<PaintingTaskBrief>
    ) {
        super.onListSubmitted(pagedList)
        // The latest submitted list is kept while month grouping is on, so month header counts
        // are read from it.
        if (FeatureFlags.isMonthGroupEnabled()) {
            this.pagedList = pagedList
        }
    }

    // 1: today header, 3: month header, 0: empty cell, 2: date cell
    override fun getItemViewType(position: Int): Int {
        // With grouping on, position 0 is the today header only when its brief has a non-empty id;
        // otherwise it falls through. Without grouping it is always the header except in calendar
        // style.
        if (FeatureFlags.isMonthGroupEnabled()) {
            if (position == 0 && !getBrief(position)?.id.isNullOrEmpty()) {
                return 1
            }
        } else if (position == 0 && !FeatureFlags.isCalendarStyle()) {
            return 1
        }
        // An empty id marks a month-header row. The itemCount check keeps getBrief in range, and a
        // null brief or id fails == true and falls through.
        if (position < itemCount &&
                getBrief(position)?.id?.isEmpty() == true) {
            return 3
        }
        // A position with no brief is type 0, whose EmptyViewHolder view is hidden; any other
        // brief is a date cell.
        if (getBrief(position) == null) {
            return 0
        }
        return 2
    }

    override fun bindPaintingTaskItem(holder: RecyclerView.ViewHolder, position: Int) {
        // The base binding runs first, so the view settings below override whatever it set.
        super.bindPaintingTaskItem(holder, position)
        when (holder) {
            is TodayViewHolder -> {
                val month = getBrief(position)?.dateMonth ?: ""
                val dateStr = getBrief(position)?.dateDay ?: ""
                // With either part empty, or in calendar style, the month and date views are left
                // untouched and keep whatever the layout or an earlier bind gave them.
                if (month.isNotEmpty() && dateStr.isNotEmpty() && !FeatureFlags.isCalendarStyle()) {
                    try {
                        // dateMonth is 1-based, e.g. 3 reads index 2 of R.array.month. A
                        // non-numeric month, or one outside the array, throws; the catch then
                        // hides the month label and leaves dateText unchanged.
                        val monthIndex = month.toInt() - 1
                        holder.monthText?.text = holder.itemView.context.resources.getStringArray(R.array.month)[monthIndex]
                        holder.monthText?.visibility = View.VISIBLE
                        holder.dateText?.text = dateStr
                    } catch (e: Exception) {
                        holder.monthText?.visibility = View.GONE
                    }
                }
                val tipsText = getBrief(position)?.todayTipsText
                        ?: "The greatest test of courage on earth is to bear defeat without losing heart."
                holder.mottoText?.text = tipsText
                // Without a brief the bind ends here, after the texts are set and before any click
                // listener is attached.
                val brief = getBrief(position) ?: return
                // New listeners are made on each bind, so they capture this position and brief
                // rather than those of the holder's earlier row.
                holder.previewImage.setOnClickListener(DailyClickListener(position, brief, this))
                holder.playIcon?.setOnClickListener(GuideClickListener(position, brief, this))
                holder.calendarIcon?.setOnClickListener(TipsClickListener(this))
            }
            is ColorizeTodayViewHolder -> {
                val brief = getBrief(position) ?: return
                if (!holder.timer.isInitialized()) holder.timer.value.start()
                // When the id stored under prefColorizeDailyTodayID in misc_prefs equals this
                // brief's id, the gift views are hidden; a missing entry yields the default.
                val mSP: SharedPreferences = activity.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                var currentId = mSP.getString("prefColorizeDailyTodayID", "")
                currentId = currentId ?: ""
                // Scale goes 1 → 1.1 → 1. repeatCount 1 plays it twice (2 × 500 ms), and
                // onAnimationEnd restarts it after a 500 ms delay, so it pulses for as long as it
                // runs. Each bind creates another animator and stops the previous bind's (without
                // its restart listener, which cancel would call).
                holder.giftAnimator?.apply { removeAllListeners(); cancel() }
                val animator = ValueAnimator.ofFloat(1f, 1.1f, 1.0f)
                holder.giftAnimator = animator
                animator.addUpdateListener {
                    val scale = it.animatedValue as Float
                    holder.giftView.scaleX = scale
                    holder.giftView.scaleY = scale
                }
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // startDelay is first set here, so the very first run starts at once and
                        // only the restarts wait.
                        animator.startDelay = 500
                        animator.start()
                    }
                })
                animator.repeatCount = 1
                animator.duration = 500L
                animator.start()
                // For example, with stored id A and brief id B, the gift text, timer, guide and
                // blinds show; with stored id B, all four are hidden.
                when {
                    currentId != brief.id -> {
                        holder.openGiftText.visibility = View.VISIBLE
                        holder.timeText.visibility = View.VISIBLE
                        holder.guideView.visibility = View.VISIBLE
                        holder.blindsView.visibility = View.VISIBLE
                    }
                    else -> {
                        holder.openGiftText.visibility = View.GONE
                        holder.timeText.visibility = View.GONE
                        holder.guideView.visibility = View.GONE
                        holder.blindsView.visibility = View.GONE
                    }
                }
                when {
                    // Only on a mismatch does the gift text get a GiftClickListener; while hidden,
                    // it keeps any listener from an earlier bind.
                    currentId != brief.id -> {
                        holder.openGiftText.visibility = View.VISIBLE
                        holder.timeText.visibility = View.VISIBLE
                        holder.guideView.visibility = View.VISIBLE
                        holder.openGiftText.setOnClickListener(GiftClickListener(holder, activity, brief))
                    }
                }

                holder.previewImage.setOnClickListener(ColorizeClickListener(brief, holder))
            }
            is DateViewHolder -> {
                val brief = getBrief(position) ?: return
                val month = brief.dateMonth
                val day = brief.dateDay
                // A date is unlocked when selectedDates contains brief.date. lockIcon is looked up
                // only for holders made in calendar style, so elsewhere this line has no effect.
                val showLock = !selectedDates.contains(brief.date)
                holder.lockIcon?.visibility = if (showLock) View.VISIBLE else View.GONE
                if (FeatureFlags.isCalendarStyle()) {
                    holder.progressLabel?.visibility = if (!showLock) View.VISIBLE else View.GONE
                }
                when {
                    // The day shows only when month and day are both non-null; monthText is hidden
                    // in both branches, so date cells never show a month.
                    month != null && day != null -> {
                        when {
                            // A blank day hides the label here, and the progress block below
                            // keeps it hidden.
                            day.isBlank() -> {
                                holder.dateLabelText.visibility = View.GONE
                            }
                            else -> {
                                holder.dateLabelText.text = day
                                holder.dateLabelText.visibility = View.VISIBLE
                            }
                        }
                        holder.monthText.visibility = View.GONE
                    }
                    else -> {
                        holder.dateLabelText.visibility = View.GONE
                        holder.monthText.visibility = View.GONE
                    }
                }
                when {
                    // A percentage appears only in calendar style, with executeStatus not None,
                    // for an unlocked date at 1 to 99 percent: 45 shows 45%, while 0 or 100 hide
                    // it. The other branches re-set the day label from day alone.
                    FeatureFlags.isCalendarStyle() && brief.executeStatus != ExecuteStatus.None -> {
                        val percent = brief.percentage
                        when {
                            !this.selectedDates.contains(brief.date) -> {
                                holder.progressText?.visibility = View.GONE
                                holder.dateLabelText.visibility = if (day.isNullOrBlank()) View.GONE else View.VISIBLE
                            }
                            percent in 1..99 -> {
                                holder.progressText?.visibility = View.VISIBLE
                                holder.progressText?.text = "$percent%"
                            }
                            else -> {
                                holder.progressText?.visibility = View.GONE
                                holder.dateLabelText.visibility = if (day.isNullOrBlank()) View.GONE else View.VISIBLE
                            }
                        }
                    }
                    else -> {
                        holder.progressText?.visibility = View.GONE
                        holder.dateLabelText.visibility = if (day.isNullOrBlank()) View.GONE else View.VISIBLE
                    }
                }
            }
            is MonthHeaderViewHolder -> {
                if (position >= 0 && position < itemCount) {
                    val month = getBrief(position)?.dateMonth ?: ""
                    val y = getBrief(position)?.dateYear ?: year.value
                    if (month.isEmpty()) {
                        holder.monthText.visibility = View.GONE
                    } else {
                        try {
                            // Uses the same 1-based lookup as the today header, e.g. 12 reads
                            // index 11; a bad month hides the title.
                            val monthIndex = month.toInt() - 1
                            val months = holder.itemView.context.resources.getStringArray(R.array.month)
                            val mont = months[monthIndex]
                            // The year is the brief's, or the current calendar year when it has
                            // none.
                            holder.monthText.text = if (FeatureFlags.isCalendarStyle() || FeatureFlags.showYearInMonthTitle.value) "$mont $y" else mont
                            holder.monthText.visibility = View.VISIBLE
                        } catch (e: Exception) {
                            holder.monthText.visibility = View.GONE
                        }
                    }
                    if (FeatureFlags.isMonthGroupEnabled()) {
                        val currentMon = getBrief(position)?.dateMonth
                        // Counts loaded briefs with a non-blank id and this header's dateMonth;
                        // dateYear is not compared. E.g. 12 such briefs, 4 of them Done, give
                        // 4/12.
                        val monthList = pagedList?.let {
                            it.filter { item ->
                                !item.id.isBlank() && item.dateMonth == currentMon
                            }
                        }
                        var selectedCount = 0
                        var totalCount = 0
                        if (monthList != null) {
                            selectedCount = monthList.filter { item -> item.executeStatus == ExecuteStatus.Done }.size
                            totalCount = monthList.size
                        }
                        holder.countText?.text = "$selectedCount/$totalCount"
                        val currentItem = getBrief(position)
                        holder.itemView.isSelected = currentItem?.isSelected ?: false
                        holder.itemView.findViewById<View>(R.id.layout_item)?.visibility = View.GONE
                        holder.itemView.findViewById<View>(R.id.cl_container)?.visibility = View.GONE
                        holder.itemView.setOnClickListener(MonthClickListener(currentItem, this, currentMon))
                    }
                }
            }
            is EmptyViewHolder -> {
            }
        }
    }

    /**
     * Maps view types to layouts; type 0 and any unknown type use the date item layout inside an
     * EmptyViewHolder, which hides it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: PaintingTaskViewHolder
        when (viewType) {
            1 -> {
                // The colorize flag is read when the holder is made, so a later flag change
                // affects only new holders; binding dispatches on the holder's class.
                holder = when {
                    FeatureFlags.isColorizeDailyEnabled() -> {
                        val view: View = LayoutInflater.from(activity).inflate(R.layout.layout_colorize_daily_detail_today, parent, false)
                        ColorizeTodayViewHolder(activity, view, callback)
                    }
                    else -> {
                        val view: View = LayoutInflater.from(activity).inflate(R.layout.layout_daily_detail_today, parent, false)
                        TodayViewHolder(activity, view, callback)
                    }
                }
            }
            2 -> {
                val view: View = LayoutInflater.from(activity).inflate(R.layout.layout_module_daily_detail_item, parent, false)
                holder = DateViewHolder(view, callback)
            }
            3 -> {
                val view: View = LayoutInflater.from(activity).inflate(R.layout.layout_daily_month_item, parent, false)
                holder = MonthHeaderViewHolder(view, callback)
            }
            else -> {
                val view: View = LayoutInflater.from(activity).inflate(R.layout.layout_module_daily_detail_item, parent, false)
                holder = EmptyViewHolder(view, callback)
            }
        }
        return holder
    }

    /**
     * Date cell; lockIcon and progressText are found by resource name, and only when calendar
     * style is on at creation, so otherwise they stay null.
     */
    class DateViewHolder(view: View, callback: AdapterCallback?) : PaintingTaskViewHolder(view, callback, 0) {
        val dateLabelText: AppCompatTextView = view.findViewById(R.id.tv_date_label)
        val monthText: AppCompatTextView = view.findViewById(R.id.tv_month)
        var lockIcon: AppCompatImageView? = null
        var progressText: AppCompatTextView? = null
        init {
            if (FeatureFlags.isCalendarStyle()) {
                lockIcon = view.findViewById<AppCompatImageView>(view.context.resources.getIdentifier("iv_lock", "id", view.context.packageName))
                progressText = view.findViewById<AppCompatTextView>(view.context.resources.getIdentifier("tv_progress", "id", view.context.packageName))
            }
        }

        override fun setProgressState(state: Int, progress: Int, anim: Boolean) {
            when (state) {
                else -> {}
            }
        }
    }

    class EmptyViewHolder(view: View, callback: AdapterCallback?) : PaintingTaskViewHolder(view, callback, 0) {
        init {
            view.visibility = View.GONE
        }
    }

    class MonthHeaderViewHolder(view: View, callback: AdapterCallback?) : PaintingTaskViewHolder(view, callback, 1000) {
        val monthText: AppCompatTextView = view.findViewById(R.id.tv_month)
        var countText: TextView? = null
        init {
            // getIdentifier returns 0 when the app's package has no tv_count id; countText then
            // stays null and the done/total text is skipped.
            val tvCount = view.context.resources.getIdentifier("tv_count", "id", view.context.packageName)
            if (tvCount != 0) {
                countText = view.findViewById(tvCount)
            }
        }
    }

    class TodayViewHolder(context: Context, view: View, callback: AdapterCallback?) : PaintingTaskViewHolder(view, callback, 0) {
        val dateText: AppCompatTextView?
        val monthText: AppCompatTextView?
        val mottoText: AppCompatTextView?
        val playIcon: AppCompatImageView?
        var calendarIcon: AppCompatImageView? = null

        init {
            val previewContainer = view.findViewById<CardView>(R.id.card_preview_container)
            dateText = view.findViewById(R.id.tv_date)
            monthText = view.findViewById(R.id.tv_month)
            mottoText = view.findViewById(R.id.tv_motto)
            playIcon = view.findViewById(R.id.iv_play)
            // Gives the preview card an equal margin on all four sides from DimenUtils.dpToPx(4f),
            // rounded; the cast throws ClassCastException if the parent supplies other params.
            previewContainer?.apply {
                val params = layoutParams as ViewGroup.MarginLayoutParams
                val margin = DimenUtils.dpToPx(4f).roundToInt()
                params.setMargins(margin, margin, margin, margin)
                layoutParams = params
            }

            // The calendar icon is optional; its GIF loads through Glide only when
            // DeviceUtils.isGifAnimationSupported returns true.
            val calendar = view.context.resources.getIdentifier("iv_calendar", "id", view.context.packageName)
            if (calendar != 0) {
                calendarIcon = view.findViewById(calendar)
                if (DeviceUtils.isGifAnimationSupported(context)) {
                    calendarIcon?.let {
                        Glide.with(context).asGif().load(R.drawable.ic_calendar_animation).into(it)
                    }
                }
            }
        }

        override fun setVideoLabelVisible(show: Boolean) {
        }

        override fun setProgressState(state: Int, progress: Int, anim: Boolean) {
            when (state) {
                else -> {}
            }
        }
    }

    override val isStaggeredLayout: Boolean get() {
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    class ColorizeTodayViewHolder(context: Context, view: View, val adapterCallback: AdapterCallback?) : PaintingTaskViewHolder(view, adapterCallback, 0) {
        val openGiftText: AppCompatTextView = view.findViewById(R.id.tv_open_gift)
        val timeText: AppCompatTextView = view.findViewById(R.id.tv_time)
        val newImageTipsText: AppCompatTextView = view.findViewById(R.id.tv_new_image_tips)
        val guideView: View = view.findViewById(R.id.view_guide)
        val blindsView: BlindsView = view.findViewById(R.id.view_blinds)
        val giftView: View = view.findViewById(R.id.view_gift)
        val backgroundView: View = view.findViewById(R.id.iv_bg)
        var giftAnimator: ValueAnimator? = null
        /**
         * Lazy, so each holder owns one timer. It counts down GiftProvider.get() seconds, ticking
         * every 1000 ms; it is started on the holder's first bind only.
         */
        val timer = lazy {
            @SuppressLint("SetTextI18n")
            object : CountDownTimer(GiftProvider.get().toLong() * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Computes whole seconds left, at least 1. E.g. 125400 ms gives 125 s, which
                    // is 2 minutes and 5 seconds, shown as 02:05; the modulo drops hours, so 3725
                    // s also shows 02:05.
                    val millis = max(1, millisUntilFinished / 1000)
                    val minutesLeft = TimeUnit.SECONDS.toMinutes(millis) % (TimeUnit.HOURS.toMinutes(1))
                    val secondsLeft = TimeUnit.SECONDS.toSeconds(millis) % (TimeUnit.MINUTES.toSeconds(1))
                    timeText.text = "${minutesLeft.formatTwoDigits()}:${secondsLeft.formatTwoDigits()}"
                }

                override fun onFinish() {
                    // Once done, the text shows 99:99 and GiftProvider.updateDailyGiftTime is
                    // called; nothing in this holder starts the timer again.
                    timeText.text = "99:99"
                    GiftProvider.updateDailyGiftTime()
                }
            }
        }

        init {
            // The blinds consume every touch and, on a move, ask the parent chain not to
            // intercept, so a drag on them is not taken over by a scrolling ancestor.
            blindsView.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_MOVE) {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                }
                true
            }

            // The gift view makes the same request on a move but returns false, so its own touch
            // handling still runs.
            giftView.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_MOVE) {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                }
                false
            }

            // The background re-allows interception on a move, so a drag that starts there can
            // scroll an ancestor.
            backgroundView.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_MOVE) {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
                false
            }
        }

        private fun Long.formatTwoDigits() = if (this < 10) "0$this" else this.toString()

        companion object {
            const val ZERO = 0
        }
    }

    companion object {
        const val ZERO = 0
    }

}
