package com.ixvonix.lib

import android.view.View
import android.view.animation.Animation
import com.norsalix.art.activity.fragment.DiscoverFragment
import com.norsalix.art.activity.fragment.LuckyFlopDialog
import com.norsalix.art.model.PaintingTaskBrief

/** The flop dialog's collect button (type 8): the card is kept in the user's collection and the dialog closes. */
class CollectClickListener(private val type: Int, private val task: PaintingTaskBrief?, private val dialog: LuckyFlopDialog) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (type != 8) return
        val viewModel = dialog.parentViewModel.value as TaskViewModel?
        if (task != null) viewModel?.collect(task)
        AnalyticsHolder.logEvent(BundleFactory.bundleOf("cardName", task?.id), "Discover_Flop_Collect_onClick")
        dialog.dismissAllowingStateLoss()
    }
}

/** The flop dialog's turned card (type 12): a tap opens the picture for painting and closes the dialog. */
class CoverClickListener(private val type: Int, private val task: PaintingTaskBrief?, private val dialog: LuckyFlopDialog) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (type != 12 || task == null) return
        (dialog.parentFragment as? DiscoverFragment)?.openPaintingTask(task, "discover_flop")
        dialog.dismissAllowingStateLoss()
    }
}

/** The rare card's glow: it runs its repeats and rests at full alpha. */
class RareAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}
}

/** The turned card's picture has loaded: the dialog's loading view goes. */
class CoverLoadFinishDelayedRunnable(private val dialog: LuckyFlopDialog) : Runnable {
    override fun run() {
        dialog.binding?.loadingView?.visibility = View.GONE
    }
}

/** The turned card's picture has loaded: the loading view goes and the picture shows. */
class CoverLoadFinishDelayedActionRunnable(private val dialog: LuckyFlopDialog) : Runnable {
    override fun run() {
        val binding = dialog.binding ?: return
        binding.loadingView.visibility = View.GONE
        binding.coverLoadFinishView.visibility = View.VISIBLE
    }
}
