/*
 * The constellation event screen's listeners and observers, each holding a ConstellationsFragment
 * and calling back into it. GachaRoller runs a highlight over candidate sign views, then redeems a
 * random pick in ConstellationInfo and marks its view. FragmentObserver binds the loaded pictures
 * to sign views and locks each one whose index is not redeemed. SpecialCardAdListener unlocks a
 * task when a rewarded ad pays and starts it when the ad closes.
 * ConstellationInfo.getConstellationInfo() is the shared state for redemptions and finished task
 * ids, and setIllustration takes 0 for plain, 1 for the highlight and 2 for a redeemed sign.
 */
package com.ixvonix.lib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.norsalix.art.activity.fragment.ConstellationsFragment
import com.norsalix.art.activity.fragment.ConstellationsVideoDialog
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.ConstellationInfo
import com.norsalix.art.model.EventSaveStore
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.ConstellationsRewardTaskAnimationView

/**
 * The star draw: a highlight runs over the candidates' views, then one is picked at random,
 * redeemed and its picture revealed.
 */
class GachaRoller(private val fragment: ConstellationsFragment, private val candidates: List<Constellation>) {
    /**
     * The pick is chosen before the animation so the step count can end on it. With 12 candidates
     * and the pick at index 5, steps = 12 * 2 + 5 = 29, and the last frame lights 29 % 12 = 5
     * after two full passes. candidates must not be empty, because random() throws on an empty
     * list.
     */
    fun start() {
        val pick = candidates.random()
        val steps = candidates.size * 2 + candidates.indexOf(pick)
        ValueAnimator.ofInt(0, steps).apply {
            duration = 1500L
            // Every frame resets every candidate view and lights only the one at animatedValue %
            // size, so one sign is lit at a time.
            addUpdateListener { a ->
                val current = candidates[(a.animatedValue as Int) % candidates.size]
                candidates.forEach { fragment.getConstellationView(it.ordinal)?.setIllustration(if (it == current) 1 else 0) }
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    ConstellationInfo.getConstellationInfo().redeem(pick)
                    // All highlights are cleared before the pick gets 2. In the reverse order the
                    // pick would be reset to 0.
                    candidates.forEach { fragment.getConstellationView(it.ordinal)?.setIllustration(0) }
                    fragment.unlockConstellation(pick)
                    fragment.getConstellationView(pick.ordinal)?.setIllustration(2)
                    fragment.updateHintAnimation()
                }
            })
            // Inside apply this resolves to ValueAnimator.start(), not GachaRoller.start().
            start()
        }
    }
}

/** Type 25: the constellations dialog's click action (opens a tapped task). */
class FragmentAction(private val fragment: ConstellationsFragment, private val type: Int) : View.OnClickListener {
    /**
     * FragmentObserver stores each task view's PaintingTaskBrief as its tag. A view without such a
     * tag is ignored.
     */
    override fun onClick(v: View) {
        (v.tag as? PaintingTaskBrief)?.let { fragment.onTaskClicked(it) }
    }
}

/** Type 5: the get-more-stars hint opens the video dialog. */
class FragmentActivityClickListener(private val type: Int, private val fragment: ConstellationsFragment, private val activity: FragmentActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // The dialog can't be dismissed by back or an outside tap. A reward refreshes the star
        // count, the hint and the action buttons.
        ConstellationsVideoDialog().apply {
            isCancelable = false
            onRewardListener = object : ConstellationsVideoDialog.OnRewardListener {
                override fun onReward() {
                    fragment.constellationsStarView.update()
                    fragment.updateHintAnimation()
                    fragment.updateActionButtons()
                }
            }
        }.show(fragment.childFragmentManager, "constellations_event_video")
    }
}

/** Type 16: the gift picture (the finished banner, or the gift while the event runs). */
class ActivityClickListener(private val activity: Activity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // A tap only logs the analytics event.
        AnalyticsHolder.logEvent("GachaEvent_Gift_onClick")
    }
}

/** Type 5: the twelve pictures arrive: each under its sign, locked until the sign is drawn. */
class FragmentObserver(private val fragment: ConstellationsFragment, private val type: Int) :
    Observer<Resource<PagedList<PaintingTaskBrief>>> {
    override fun onChanged(value: Resource<PagedList<PaintingTaskBrief>>) {
        // Only LOADING keeps the spinner. An error or an empty result hides it, then stops at the
        // null data.
        if (value.status == ResourceStatus.LOADING) return
        fragment.loadingView.visibility = View.GONE
        val tasks = value.data ?: return
        val info = ConstellationInfo.getConstellationInfo()
        // take() caps the list at the number of Constellation values. Index i picks the sign view,
        // the task view and the entry looked up in redeemed.
        tasks.take(Constellation.values().size).forEachIndexed { i, task ->
            if (task.executeStatus == ExecuteStatus.Done && info.finishedTaskIds.add(task.id)) EventSaveStore.save("constellation", info)
            val redeemed = info.redeemed.contains(i)
            fragment.getConstellationView(i)?.setIllustration(if (redeemed) 2 else 0)
            fragment.getConstellationTaskView(i)?.let { view ->
                view.taskBrief = task
                view.setLock(!redeemed)
                view.tag = task
                // Redemption is checked again at tap time, not through the captured value, so a
                // sign drawn after binding opens without a rebind.
                view.setOnClickListener { if (ConstellationInfo.getConstellationInfo().redeemed.contains(i)) fragment.clickListener.onClick(it) }
            }
        }
        fragment.updateActionButtons()
    }
}

/** Ads removed: special cards open without the rewarded ad. */
class AdRemoveStatusHandler(private val fragment: ConstellationsFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        // Only true changes the flag. false leaves AdController.isAdEnabled as it was.
        if (value) AdController.isAdEnabled = false
    }
}

class EventDataHandler(private val fragment: ConstellationsFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Any emission refreshes the hint animation, and its value is ignored.
        fragment.updateHintAnimation()
    }
}

/** A special card behind a rewarded ad: watched, the card is unlocked and opens. */
class SpecialCardAdListener(private val fragment: ConstellationsFragment, private val activity: Activity, private val task: PaintingTaskBrief) :
    NativeAdManager.AdListener {
    /**
     * Set in onRewarded and read in onAdClosed, so an ad closed without a reward only hides the
     * spinner.
     */
    private var rewarded = false

    override fun onAdFailedToLoad(error: String?) {
        fragment.loadingView.visibility = View.GONE
        ToastUtils.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
    }

    override fun onRewarded(amount: Int, type: String?) {
        rewarded = true
        // A new list with the task appended replaces the fragment's unlockTasks.
        fragment.unlockTasks = fragment.unlockTasks + UnlockTaskInfo(task.id)
    }

    override fun onAdClosed() {
        fragment.loadingView.visibility = View.GONE
        if (rewarded) fragment.startTask(task)
    }
}

/** The exposure light has grown: the sign's name shows. */
class RewardExposureAnimatorListener(private val view: ConstellationsRewardTaskAnimationView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.constellationInfoView.visibility = View.VISIBLE
    }
}

/** The picture card is open: tapping the overlay now opens the task. */
class RewardRevealAnimatorListener(private val view: ConstellationsRewardTaskAnimationView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.taskCardView.isClickable = false
    }
}
