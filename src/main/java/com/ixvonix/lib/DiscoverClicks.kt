package com.ixvonix.lib

import android.os.Bundle
import android.view.View
import com.norsalix.art.activity.fragment.DiscoverFragment
import com.norsalix.art.activity.fragment.LuckyFlopDialog
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.LoadingView

import kotlin.jvm.internal.Lambda

/** Discover's row clicks; type 3: an exhibition card opens its picture. */
class ItemClickDispatcher(private val type: Int, private val adapter: BaseTaskAdapter<*, *>, private val fragment: DiscoverFragment) :
    BaseTaskAdapter.OnItemClickListener {
    override fun onItemClick(position: Int, view: View) {
        if (type == 3 && position >= 0) {
            val brief = (adapter as ExhibitionAdapter).getTask(position).taskInfo
            AnalyticsHolder.logEvent(BundleFactory.bundleOf("taskId", brief.id), "Discover_Exhibition_onClick")
            fragment.onTaskClick(brief, "discover_exhibition", fragment.binding?.loading, NoAction)
        }
    }
}

/** Discover's row clicks; type 8: a face-down lucky-flop card shows the flop dialog, a turned one opens its picture. */
class ItemClickRouter(private val type: Int, private val adapter: BaseTaskAdapter<*, *>, private val fragment: DiscoverFragment) :
    BaseTaskAdapter.OnItemClickListener {
    override fun onItemClick(position: Int, view: View) {
        if (type != 8 || position < 0) return
        val brief = (adapter as LuckyFlopAdapter).items[position]
        if (brief.isFlipped) {
            fragment.onTaskClick(brief, "discover_flop", fragment.binding?.loading, NoAction)
            return
        }
        AnalyticsHolder.logEvent(BundleFactory.bundleOf("cardName", brief.id), "Discover_Flop_onClick")
        fragment.pendingBrief = brief
        val dialog = LuckyFlopDialog()
        dialog.arguments = Bundle().apply { putSerializable("taskInfo", brief) }
        dialog.show(fragment.childFragmentManager, "lucky_flop_dialog")
    }
}

/** The callback of a task click that needs nothing done afterwards. */
object NoAction : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? = Unit
}

/** Posted work of the discover page; type 7: the exhibition list reaches the carousel. */
class IndexedRunnable(private val type: Int, private val fragment: DiscoverFragment, private val list: List<*>) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        if (type == 7) {
            fragment.getExhibitionAdapter().setItems(list as List<ExhibitionAdapter.ExhibitionTask>)
            fragment.binding?.rvExhibition?.scrollToPosition(DiscoverFragment.DEFAULT_POSITION)
        }
    }
}

/** Shows the loading view if the task has not opened yet ([showLoading] still set). */
class ShowLoadingRunnable(private val showLoading: BooleanHolder, private val view: LoadingView) : Runnable {
    override fun run() {
        if (showLoading.value) view.visibility = View.VISIBLE
    }
}

/** Opens the clicked task and then runs the click's callback. */
class OpenTaskAction(
    private val fragment: DiscoverFragment, private val brief: PaintingTaskBrief,
    private val source: String, private val action: kotlin.jvm.functions.Function0<*>
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        fragment.openPaintingTask(brief, source)
        action.invoke()
        return Unit
    }
}

/** The interstitial before a discover task: when it closes or cannot show, the loading stops and the task opens. */
class DiscoverAdCallback(
    private val fragment: DiscoverFragment, private val activity: android.app.Activity,
    private val showLoading: BooleanHolder, private val loadingView: LoadingView?, private val openTask: OpenTaskAction
) : NativeAdManager.AdListener {
    private fun open() {
        showLoading.value = false
        loadingView?.visibility = View.GONE
        if (!activity.isFinishing && fragment.isAdded) openTask.invoke()
    }

    override fun onAdFailedToLoad(error: String) = open()

    override fun onAdClosed() = open()
}

/** The repository's lucky-flop list: marks the cards turned before and shows them. */
class FlopListObserver(private val fragment: DiscoverFragment) : Lambda<Any?>(1), Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        val list = p1 as List<PaintingTaskBrief>? ?: return Unit
        val context = fragment.context ?: return Unit
        fragment.getLuckyFlopAdapter().setItems(TaskViewModel.applyFlipped(context, list))
        TaskRepository.getFlopCountSource().refresh()
        return Unit
    }
}
