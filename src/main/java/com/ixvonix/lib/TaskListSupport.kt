package com.ixvonix.lib

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.paging.PositionalDataSource
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.PaintingApplication
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import java.lang.ref.WeakReference

/** Whether a task list lays its cells out in a staggered grid (layout type 2). */
class StaggeredLayoutCheck(private val adapter: PaintingTaskListAdapter) : () -> Boolean {
    override fun invoke(): Boolean = adapter.layoutType == 2
}

/**
 * The pages of a task list over a loaded list of tasks; [stateLiveData] tells LOADING, LOADED or
 * EMPTY as pages load.
 */
class TaskDataSource(private val tasks: List<PaintingTaskBrief>) : PositionalDataSource<PaintingTaskBrief>() {
    val stateLiveData = MutableLiveData<Int>()

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<PaintingTaskBrief>) {
        stateLiveData.postValue(LOADING)
        val start = computeInitialLoadPosition(params, tasks.size)
        val size = computeInitialLoadSize(params, start, tasks.size)
        callback.onResult(tasks.subList(start, start + size), start, tasks.size)
        stateLiveData.postValue(if (tasks.isEmpty()) EMPTY else LOADED)
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<PaintingTaskBrief>) {
        val end = minOf(tasks.size, params.startPosition + params.loadSize)
        callback.onResult(tasks.subList(params.startPosition, end))
    }

    companion object {
        const val LOADING = 0
        const val LOADED = 1
        const val EMPTY = 2
    }
}

/** A list's data source changed state: the rows (header, footer) are bound again. */
class DataSourceStateObserver(private val adapter: PaintingTaskListAdapter, private val type: Int) : Observer<Int> {
    override fun onChanged(value: Int) {
        if (value != TaskDataSource.LOADING) adapter.notifyDataSetChanged()
    }
}

/** Tasks the lists leave out (ids the user chose to hide). */
object TaskFilter {
    @JvmField
    val hiddenTaskIds: MutableSet<String> = LinkedHashSet()
}

/** The activity shown now, when one registered itself. */
object ActivityContextHolder {
    @JvmField
    var contextRef: WeakReference<Context>? = null
}

/** The application context. */
object AppContextProvider {
    @JvmStatic
    fun get(): Context? = PaintingApplication.appContext
}

/** The map badge (subscript -8), from remote config "map_badge_enable". */
object MapBadgeConfig {
    @JvmStatic
    fun isEnabled(): Boolean = FirebaseRemoteConfigManager.getInstance().isFeatureEnabled("map_badge_enable")
}

/** Task list switches from the app config and remote config. */
object RemoteConfigFlags {
    @JvmStatic val enableCollect: Boolean get() = AppConfig.enableCollect
    @JvmStatic val showVideoAdLabel: Boolean get() = AdConfig.showVideoAdLabel
    @JvmStatic val enableNewEventTab: Boolean get() = AppConfig.enableNewEventTab
    @JvmStatic val enableModule: Boolean get() = AppConfig.enableModule
    @JvmStatic val enableBadgeQuest: Boolean get() = FirebaseRemoteConfigManager.getInstance().isFeatureEnabled("badge_quest_enable")
}

/** What a list's item listener hears: a tap ([CLICK]) or a long press ([LONG_CLICK]) on a task. */
data class ItemAction(val type: Int, val position: Int, val brief: PaintingTaskBrief) {
    companion object {
        const val CLICK = 0
        const val LONG_CLICK = 1
    }
}

/** Gaps around the cells of a task grid: [spacing] px on every side. */
class CellSpacing(private val spanCount: Int, private val edge: Int, private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(spacing, spacing, spacing, spacing)
    }
}

/** Moves a paged list's change positions one down, past the list's header row. */
class HeaderOffsetDataObserver(private val observer: RecyclerView.AdapterDataObserver) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() = observer.onChanged()
    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = observer.onItemRangeChanged(positionStart + 1, itemCount)
    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
        observer.onItemRangeChanged(positionStart + 1, itemCount, payload)
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = observer.onItemRangeInserted(positionStart + 1, itemCount)
    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = observer.onItemRangeRemoved(positionStart + 1, itemCount)
    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) =
        observer.onItemRangeMoved(fromPosition + 1, toPosition + 1, itemCount)
}

/** The collected tasks' list; the collect screen can turn the press effect off. */
class CollectTaskListAdapter(context: Context) : PaintingTaskListAdapter(context, columnCount = 2) {
    var touchEnabled = true
}

/** A module's task list; its first cell can span the row. */
class ModuleTaskListAdapter(context: Context, columnCount: Int) : PaintingTaskListAdapter(context, columnCount = columnCount) {
    var spanFirstItem = false
}
