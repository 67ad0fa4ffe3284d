/*
 * Handles the unlock dialog's unlock action. If the event dialog's own reward ad has loaded, it
 * shows the ad with a RewardAdListener for that fragment and closes the unlock dialog. Otherwise
 * it shows an unlock-failed toast and leaves the dialog open.
 */
package com.norsalix.art.activity.fragment

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.ixvonix.lib.ToastUtils
import com.ixvonix.lib.RewardAdListener

class UnlockRewardAction(private val fragment: SwimEventFragment, private val dialog: UnlockDialogFragment
                         , private val activity: FragmentActivity)
    : () -> Unit {
    override fun invoke() {
        if (fragment.rewardAd.isLoaded()) {
            // The ad is shown only while the fragment has an activity, but the unlock dialog is
            // closed either way.
            fragment.activity?.let {
                fragment.rewardAd.show(it, RewardAdListener(fragment))
            }
            dialog.dismissAllowingStateLoss()
        } else {
            ToastUtils.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
        }
    }
}
