/*
 * Daily picture list. Tasks loaded under "daily" are kept only if they have a date, sorted newest
 * first by their date string, and rebuilt into rows for one of two adapters chosen by the legacy
 * argument. Rows are grouped by the first seven characters of the date, with synthetic header rows
 * mixed in. A three-column grid gives header-type rows the full width. In legacy mode, folded
 * months are kept in the adapter's selectedMonths, and a month tap rebuilds every row.
 */
package com.norsalix.art.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.ixvonix.lib.DailyDetailAdapter2
import com.ixvonix.lib.DateMonthItem
import com.ixvonix.lib.PaintingTaskListAdapter
import com.ixvonix.lib.ResourceStatus
import com.ixvonix.lib.SpecialDayAdapter
import com.ixvonix.lib.TaskDataSource
import com.ixvonix.lib.TaskRepository
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import java.util.concurrent.Executor

/**
 * The daily list: the daily pictures (tag "daily") newest first, grouped by month. The plain list
 * ([SpecialDayAdapter]) starts with today's picture, then a header per month ("done/total") that
 * folds the month's days in or out. The legacy list ([DailyDetailAdapter2]) has a header per month
 * with its done count and day count; a tap on a header folds the month. A tap on a day opens it.
 */
class DailyTaskListFragment : Fragment(), PaintingTaskListAdapter.AdapterCallback by TaskOpenCallback {
    /**
     * The flag is read from the arguments on each access, so a fragment built without newInstance
     * shows the plain list.
     */
    val legacy: Boolean get() = arguments?.getBoolean(ARG_LEGACY) == true
    var specialDayAdapter: SpecialDayAdapter? = null
    var legacyAdapter: DailyDetailAdapter2? = null
    private var dailyTasks: List<PaintingTaskBrief> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_painting_task_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list: RecyclerView = view.findViewById(R.id.rv_tasks)
        val state: TextView = view.findViewById(R.id.tv_state)
        val adapter: PaintingTaskListAdapter = if (legacy) {
            DailyDetailAdapter2(requireActivity()).also {
                it.actionListener = this
                it.monthListener = DailyDetailAdapter2.MonthSelectListener { year, month, selected -> onLegacyMonth(year, month, selected) }
                legacyAdapter = it
            }
        } else {
            SpecialDayAdapter(requireActivity()).also {
                it.callback = this
                specialDayAdapter = it
            }
        }
        val grid = GridLayoutManager(requireContext(), COLUMNS)
        grid.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val type = adapter.getItemViewType(position)
                // Full-width rows are view types 1 and 2 in the legacy adapter and types 1 and 3
                // in the plain one. Every other row takes one of the three columns.
                val wide = if (legacy) type == 1 || type == 2 else type == 1 || type == 3
                return if (wide) COLUMNS else 1
            }
        }
        list.layoutManager = grid
        list.adapter = adapter
        TaskRepository.loadTasks(KEY_DAILY).observe(viewLifecycleOwner) { r ->
            when (r.status) {
                ResourceStatus.LOADING -> state.setText(R.string.gallery_loading)
                ResourceStatus.ERROR -> state.setText(R.string.gallery_load_failed)
                ResourceStatus.SUCCESS -> {
                    // Tasks with a null or empty date are dropped here, which is what the later !!
                    // and substring calls rely on.
                    dailyTasks = r.data.orEmpty().filter { !it.date.isNullOrEmpty() }.sortedByDescending { it.date }
                    state.visibility = if (dailyTasks.isEmpty()) View.VISIBLE else View.GONE
                    // The empty message is set even while the view is hidden, so any loading or
                    // error text is replaced after a success.
                    state.setText(R.string.gallery_empty)
                    if (legacy) showLegacy() else showSpecialDays()
                }
            }
        }
    }

    /** Today's picture, then per month a header (empty id) and the month's other days. */
    private fun showSpecialDays() {
        val adapter = specialDayAdapter ?: return
        if (dailyTasks.isEmpty()) return
        val rows = ArrayList<PaintingTaskBrief>()
        // The newest task is placed first, then filtered out of its month by identity so that it
        // is not listed twice.
        rows.add(dailyTasks.first())
        dailyTasks.groupBy { it.date!!.substring(0, 7) }.forEach { (month, days) ->
            rows.add(PaintingTaskBrief(id = "", date = "$month-01"))
            rows.addAll(days.filter { it !== dailyTasks.first() })
        }
        adapter.submitList(pagedListOf(rows))
    }

    /** Per month a header (task type 1000) and, unless the month is folded, its days. */
    private fun showLegacy() {
        val adapter = legacyAdapter ?: return
        val rows = ArrayList<PaintingTaskBrief>()
        // The counts are cleared first so that months no longer in the data do not keep old
        // totals.
        adapter.monthCounts.clear()
        dailyTasks.groupBy { it.date!!.substring(0, 7) }.forEach { (month, days) ->
            val (year, m) = month.split("-")
            adapter.monthCounts[DateMonthItem(year, m)] = days.count { it.executeStatus == ExecuteStatus.Done }
            rows.add(PaintingTaskBrief(id = "month_$month", date = "$month-01", taskType = 1000))
            // A month in selectedMonths is folded, so only its header row is added.
            if (!adapter.selectedMonths.contains(DateMonthItem(year, m))) rows.addAll(days)
        }
        adapter.updateTaskList(rows)
    }

    private fun onLegacyMonth(year: String, month: String, selected: Boolean) {
        val adapter = legacyAdapter ?: return
        // The tapped header's selected flag adds the month to the folded set or removes it. The
        // full row list is then rebuilt from dailyTasks.
        if (selected) adapter.selectedMonths.add(DateMonthItem(year, month)) else adapter.selectedMonths.remove(DateMonthItem(year, month))
        showLegacy()
    }

    override fun onCollectChanged(position: Int, itemData: PaintingTaskBrief) {
        // Empty-id rows are the plain list's month headers, so tapping one opens nothing.
        if (itemData.id.isEmpty()) return
        TaskUnlockController(requireActivity(), FROM).open(itemData)
    }

    companion object {
        const val KEY_DAILY = "daily"
        const val KEY_DAILY_LEGACY = "daily_legacy"
        const val ARG_LEGACY = "legacy"
        const val FROM = "daily"
        const val COLUMNS = 3

        /**
         * Runs each task on the calling thread. pagedListOf uses it so that its single page, sized
         * to the row count with a minimum of 1, is loaded synchronously inside build().
         */
        private val direct = Executor { it.run() }

        /** A paged list over [rows], loaded at once. */
        @JvmStatic
        fun pagedListOf(rows: List<PaintingTaskBrief>): PagedList<PaintingTaskBrief> =
            PagedList.Builder(TaskDataSource(rows), PagedList.Config.Builder().setPageSize(maxOf(1, rows.size)).setEnablePlaceholders(false).build())
                .setFetchExecutor(direct)
                .setNotifyExecutor(direct)
                .build()

        /**
         * The flag is stored in the arguments, so it survives recreation of the fragment.
         */
        @JvmStatic
        fun newInstance(legacy: Boolean): DailyTaskListFragment =
            DailyTaskListFragment().apply { arguments = Bundle().apply { putBoolean(ARG_LEGACY, legacy) } }
    }
}
