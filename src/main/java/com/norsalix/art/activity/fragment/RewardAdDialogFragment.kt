/*
 * Builds an alert dialog offering count hints for a rewarded ad. Watch calls watchAd, which shows
 * a failure toast and stops when no ad is ready under PLACEMENT. Otherwise it shows the ad through
 * RewardAdManager and reports the reward to the listener.
 */
package com.norsalix.art.activity.fragment

import android.app.Dialog
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.ixvonix.lib.NativeAdManager
import com.ixvonix.lib.RewardAdManager

/** Offers [count] hints for watching a rewarded ad; the listener gets them once the ad was watched. */
class RewardAdDialogFragment(
    private val rewardType: String = "",
    private val count: Int = 0,
    private val listener: OnRewardListener? = null
) : DialogFragment() {

    interface OnRewardListener {
        fun onReward(amount: Int, rewardType: String)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.reward_ad_dialog_message, count))
            .setPositiveButton(R.string.reward_ad_dialog_watch) { _, _ -> watchAd() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()

    private fun watchAd() {
        val activity = requireActivity()
        if (!RewardAdManager.isAdReady(PLACEMENT)) {
            Toast.makeText(activity, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show()
            return
        }
        RewardAdManager.showWithListener(object : NativeAdManager.AdListener {
            override fun onRewarded(amount: Int, type: String) {
                // The ad's own amount and type are not passed on. The listener gets the count from
                // the message, so a dialog built with count 3 reports 3 whatever the ad grants.
                listener?.onReward(count, rewardType)
            }
        }, PLACEMENT, true)
    }

    companion object {
        const val PLACEMENT = "add_widget"
    }
}
