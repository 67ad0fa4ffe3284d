/*
 * Lists daily painting briefs dated today or earlier in a grid, inserting null placeholder cells
 * before each month change. updateTaskList rebuilds the briefs list and refreshes the grid.
 * getItemViewType maps each position to the today, date-item or empty type, and onCreateViewHolder
 * inflates the matching holder. bindPaintingTaskItem then fills the day and month labels on date
 * items. Every date-item holder gets the same recordedDates set from the adapter.
 */
package com.ixvonix.lib

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.norsalix.art.model.PaintingTaskBrief
import java.util.Calendar

class DailyDetailAdapter(
    private val context2: Context,
    private val spanCount: Int
) :
    PaintingTaskListAdapter(
        context = context2,
        compactMode = false,
        showBorder = false,
        showStatusIcons = false,
        useCoverPreview = false,
        showCollect = true,
        columnCount = spanCount
    ) {

    /**
     * Null entries are padding cells. getItemCount includes them, so they occupy real adapter
     * positions.
     */
    private val briefs = ArrayList<PaintingTaskBrief?>()
    override val isStaggeredLayout: Boolean
        get() = false

    override fun getItemCount(): Int {
        return briefs.size
    }

    /**
     * The same set instance is handed to every DateHeaderViewHolder, which adds the positions
     * where a month label was shown.
     */
    private var recordedDates = LinkedHashSet<Int>()

    override fun getItemViewType(position: Int): Int {
        // Only position 0 can get the today type, and only when its date equals the device's
        // current date.
        if (position == 0) {
            getBrief(position)?.run {
                val today = Calendar.getInstance()
                val todayYear = today.get(Calendar.YEAR)
                // Calendar.MONTH is zero-based, so adding 1 gives 1..12 to compare with the
                // brief's month. For March, 2 becomes 3.
                val todayMonth = today.get(Calendar.MONTH) + 1
                val todayDay = today.get(Calendar.DAY_OF_MONTH)
                // If any date part is null, run exits early and the generic choice below decides.
                // A non-numeric string makes toInt throw.
                val briefYear = dateYear?.toInt() ?: return@run
                val briefMonth = dateMonth?.toInt() ?: return@run
                val briefDay = dateDay?.toInt() ?: return@run
                if (todayYear == briefYear && todayMonth == briefMonth && todayDay == briefDay) {
                    return TODAY_VIEW_TYPE
                }
            }
        }
        // Padding nulls and positions beyond the list both give the empty type.
        return if (getBrief(position) == null) EMPTY_VIEW_TYPE else DATE_ITEM_VIEW_TYPE
    }

    override fun bindPaintingTaskItem(holder: RecyclerView.ViewHolder, position: Int) {
        super.bindPaintingTaskItem(holder, position)
        when (holder) {
            is TodayViewHolder -> {

            }
            is DateHeaderViewHolder -> {
                // A month label appears at positions 0 and 1, or where the month differs from the
                // previous slot. A padding slot has a null month, so a brief right after padding
                // always counts as a head.
                val isHead = (position < 2 ||
                        getBrief(position)?.dateMonth != getBrief(position - 1)?.dateMonth)
                val brief = getBrief(position)
                val month = brief?.dateMonth
                val dateDay = brief?.dateDay
                if (month == null || dateDay == null) {
                    holder.dateDayText.visibility = View.GONE
                    holder.monthText.visibility = View.GONE
                } else {
                    if (!dateDay.isBlank()) {
                        holder.dateDayText.text = dateDay
                        holder.dateDayText.visibility = View.VISIBLE
                    } else {
                        holder.dateDayText.visibility = View.GONE
                    }
                    if (isHead) {
                        try {
                            // The holder's current position is recorded in the shared set.
                            holder.recordedPositions.add(holder.position)
                            holder.monthText.text =
                                holder.itemView.context.resources.getStringArray(R.array.month)[month.toInt() - 1]
                            holder.monthText.visibility = View.VISIBLE
                        } catch (e: Exception) {
                            holder.monthText.visibility = View.GONE
                        }
                    } else {
                        holder.monthText.visibility = View.GONE
                    }
                }
            }
            is EmptyViewHolder -> {

            }
        }
    }

    override fun getBrief(position: Int): PaintingTaskBrief? {
        return try {
            // Out-of-range positions, including -1 from position - 1 at index 0, return null
            // instead of throwing.
            briefs[position]
        } catch (e: IndexOutOfBoundsException) {
            null
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Today and date items get their own layouts. Every other type, including EMPTY_VIEW_TYPE,
        // uses the item layout inside a hidden EmptyViewHolder.
        return when (viewType) {
            TODAY_VIEW_TYPE -> {
                TodayViewHolder(
                    LayoutInflater.from(context2)
                        .inflate(R.layout.layout_module_daily_detail_today, parent, false),
                    callback
                )
            }
            DATE_ITEM_VIEW_TYPE -> {
                DateHeaderViewHolder(
                    LayoutInflater.from(context2)
                        .inflate(R.layout.layout_module_daily_detail_item, parent, false),
                    callback,
                    recordedDates
                )
            }
            else -> {
                EmptyViewHolder(
                    LayoutInflater.from(context2)
                        .inflate(R.layout.layout_module_daily_detail_item, parent, false),
                    callback
                )
            }
        }
    }

    override fun updateTaskList(originList: List<PaintingTaskBrief>) {
        super.updateTaskList(originList)
        // The list is rebuilt from scratch on every call, so earlier padding never carries over.
        briefs.clear()
        for ((brefIndex, bref) in originList.withIndex()) {
            // Only briefs dated today or earlier are kept. The month check below compares with the
            // previous entry of originList, which may itself have been dropped; the first kept
            // brief is never padded.
            if (bref.beforeOrToday()) {
                // The first kept brief is added without padding. After that briefs is non-empty,
                // so brefIndex is at least 1 and brefIndex - 1 below stays in range.
                if (briefs.isEmpty()) {
                    briefs.add(bref)
                } else {
                    // add empty item if next month start
                    if (originList[brefIndex - 1].dateMonth != bref.dateMonth) {
                        val col = spanCount
                        // This pads until the next brief lands at an index one more than a
                        // multiple of spanCount. With spanCount 3 and 5 briefs, (4 % 3) = 1 gives
                        // 3 - 1 = 2 nulls, and the brief goes to index 7. With 4 briefs, colCount
                        // is 3, 3 % 3 = 0 nulls, and the brief goes to index 4.
                        val colCount = col - (briefs.size - 1) % col
                        for (i in 0 until colCount % col) {
                            briefs.add(null)
                        }
                    }
                    briefs.add(bref)
                }
            }
        }
        // The whole list is refreshed, since positions shift wherever padding was added or
        // removed.
        notifyDataSetChanged()
    }

    companion object {
        /**
         * Zero is also the fallback type that onCreateViewHolder uses for anything unrecognized.
         */
        const val EMPTY_VIEW_TYPE = 0
        const val TODAY_VIEW_TYPE = 1
        const val DATE_ITEM_VIEW_TYPE = 2
    }

    /**
     * Holds the day and month labels for a dated cell, plus a reference to the adapter's shared
     * position set.
     */
    internal class DateHeaderViewHolder(
        itemView: View,
        callback: AdapterCallback?,
        record: LinkedHashSet<Int>
    ) : PaintingTaskViewHolder(itemView, callback, 0) {
        val recordedPositions: MutableSet<Int> = record
        val dateDayText: AppCompatTextView =
            itemView.findViewById(R.id.tv_date_label)
        val monthText: AppCompatTextView = itemView.findViewById(R.id.tv_month)

        /**
         * Left empty, so progress updates from the base adapter change nothing on these cells.
         */
        override fun setProgressState(progress: Int, crystal: Int, hint: Boolean) {

        }
    }


    internal class TodayViewHolder(
        itemView: View,
        callback: AdapterCallback?
    ) : PaintingTaskViewHolder(itemView, callback, 0) {
        val layoutItem: View = itemView.findViewById(R.id.layout_item)

        /**
         * Sets the fixed look of the today cell once per holder: the today label is visible, the
         * card uses the module color and the preview container gets 4 dp margins.
         */
        init {
            val cardContainer: CardView? = itemView.findViewById(R.id.card_preview_container)
            val cardView: CardView = itemView.findViewById(R.id.preview_card)
            val todayLabel: AppCompatImageView = itemView.findViewById(R.id.iv_today_label)
            val countdownTimeName:AppCompatTextView = itemView.findViewById(R.id.tv_countdown_time_name)
            val countdownTimeValue:AppCompatTextView = itemView.findViewById(R.id.tv_countdown_time_value)
            todayLabel.visibility = View.VISIBLE
            cardView.setCardBackgroundColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.module_daily_color
                )
            )
            cardContainer?.run {
                // The cast throws if the container's layout params are not MarginLayoutParams.
                val lp = layoutParams as ViewGroup.MarginLayoutParams
                val padding = SerialUtils.roundFloatToInt(DimenUtils.dpToPx(4f))
                lp.setMargins(padding, padding, padding, padding)
                layoutParams = lp
            }
        }

        override fun setVideoLabelVisible(visible: Boolean) {
        }

        override fun setProgressState(progress: Int, crystal: Int, hint: Boolean) {

        }
    }

    internal class EmptyViewHolder(
        itemView: View,
        callback: AdapterCallback?
    ) : PaintingTaskViewHolder(itemView, callback, 0) {
        init {
            // The placeholder view is GONE but still holds its adapter position, so it keeps the
            // grid offsets set by updateTaskList.
            itemView.visibility = View.GONE
        }
    }
}
