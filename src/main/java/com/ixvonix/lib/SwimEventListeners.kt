/*
 * Unlocks swim event cards after a rewarded ad. SwimUnlockAdListener records whether the reward
 * arrived; when the ad closes it unlocks its own card or, if it has none, the first card still
 * locked. SwimUnlock saves the card id in preferences, removes the card from the fragment's
 * locked-card list and shows it open, and once that list is empty it swaps the start and get-more
 * views for the congratulations text. UnlockAdLoadListener also sets an AdShownFlag when its ad is
 * shown.
 */
package com.ixvonix.lib

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.norsalix.art.activity.fragment.SwimEventFragment
import com.norsalix.art.model.PaintingTaskBrief

/** Unlocking a swim card after its ad: saved under prefSwimTaskUnlockIdSet, the card opens up. */
object SwimUnlock {
    @JvmStatic
    fun unlock(fragment: SwimEventFragment, task: PaintingTaskBrief) {
        // Returns before saving anything if the fragment is not attached to an activity.
        val context = fragment.activity ?: return
        val ids = SharedPreferenceManager.getStringSet(context, "prefSwimTaskUnlockIdSet")
        ids.add(task.id)
        SharedPreferenceManager.putStringSet(context, "prefSwimTaskUnlockIdSet", ids)
        fragment.markEnterAdShown(task.id)
        // Holding the cardHolders lock keeps the lookup, the removal and the empty check together;
        // the id is saved even when the card is no longer in the list.
        synchronized(fragment.cardHolders) {
            val holder = fragment.cardHolders.firstOrNull { it.first.id == task.id } ?: return
            fragment.cardHolders.remove(holder)
            holder.second.findViewById<ImageView>(R.id.iv_border).visibility = View.VISIBLE
            holder.second.findViewById<ImageView>(R.id.iv_lock).visibility = View.GONE
            holder.second.isEnabled = true
            if (fragment.cardHolders.isEmpty()) {
                fragment.clStart.visibility = View.GONE
                fragment.clGetMore.visibility = View.GONE
                fragment.tvCongrats.visibility = View.VISIBLE
            }
        }
    }
}

/** Whether the loading ad was shown, so a late load does not show it again. */
class AdShownFlag {
    @JvmField
    var shown = false
}

/** The unlock ad of a card; watched to the end, the card unlocks. */
open class SwimUnlockAdListener(private val fragment: SwimEventFragment, private val task: PaintingTaskBrief?) : NativeAdManager.AdListener {
    private var rewarded = false

    override fun onAdFailedToLoad(error: String?) {
        fragment.activity?.let { ToastUtils.makeText(it, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show() }
    }

    override fun onRewarded(amount: Int, type: String?) {
        rewarded = true
    }

    override fun onAdClosed() {
        // The lock is held only for this lookup; SwimUnlock.unlock takes it again for its own
        // work.
        val card = task ?: synchronized(fragment.cardHolders) { fragment.cardHolders.firstOrNull()?.first }
        // An ad closed before onRewarded was heard unlocks nothing, nor does a close when no
        // locked card remains.
        if (rewarded && card != null) SwimUnlock.unlock(fragment, card)
    }
}

class UnlockAdShowListener(fragment: SwimEventFragment, task: PaintingTaskBrief, activity: Activity) : SwimUnlockAdListener(fragment, task)

class UnlockAdLoadListener(activity: Activity, private val flag: AdShownFlag, fragment: SwimEventFragment, task: PaintingTaskBrief) :
    SwimUnlockAdListener(fragment, task) {
    override fun onAdShown() {
        flag.shown = true
    }
}

class UnlockAdCallback(fragment: SwimEventFragment, task: PaintingTaskBrief) : SwimUnlockAdListener(fragment, task)

/** The unlock dialog's ad: unlocks the next locked card. */
class RewardAdListener(fragment: SwimEventFragment) : SwimUnlockAdListener(fragment, null)
