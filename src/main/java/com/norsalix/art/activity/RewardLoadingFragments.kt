package com.norsalix.art.activity

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.ixvonix.lib.NativeAdManager
import com.norsalix.art.activity.fragment.UnlockRewardLoadingDialog
import com.norsalix.art.ad.AdManager

/** Where a reward ad was asked for, as the reports name it. */
object ReportParams {
    const val UNLOCK_SOURCE_DAILY_PUZZLE = "daily_puzzle"
}

/** What a watched reward ad gives, with the count kept under its pref in "misc_prefs". */
object RewardConstants {
    const val productCoin = "prefDiamondCount"
    const val productHint = "prefHintCount"
}

/** The unlock reward-loading dialog ([UnlockRewardLoadingDialog]): its ad gives [count] of [product]. */
object UnlockRewardLoadingFragment {
    @JvmStatic
    fun show(activity: FragmentActivity, color: Int, source: String, product: String, count: Int): UnlockRewardLoadingDialog {
        val dialog = UnlockRewardLoadingDialog.UnlockDialogHelper.newInstance(source)
        dialog.requireArguments().putInt("background_color", color)
        dialog.listener = RewardLoadingListener(activity, source, product, count)
        dialog.show(activity.supportFragmentManager, source)
        return dialog
    }
}

/** The same dialog with the hint layout: its ad gives one hint. */
object HintRewardLoadingFragment {
    @JvmStatic
    fun show(activity: FragmentActivity, color: Int, product: String): UnlockRewardLoadingDialog =
        UnlockRewardLoadingFragment.show(activity, color, UnlockRewardLoadingDialog.PAINTING_HINT, product, 1)
}

/** Waits for the rewarded ad; when the user goes on, shows it and adds [count] to [product]'s count. */
class RewardLoadingListener(
    private val activity: FragmentActivity, private val source: String, private val product: String, private val count: Int,
) : UnlockRewardLoadingDialog.RewardDialogListener {
    override fun onLoadingFinished() {
        AdManager.showRewarded(activity, source, null, object : NativeAdManager.AdListener {
            override fun onRewarded(amount: Int, type: String) {
                val prefs = activity.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                prefs.edit().putInt(product, prefs.getInt(product, 0) + count).apply()
            }
        })
    }

    override fun onCheckAdReady(isAdditionalReward: Boolean): Boolean = AdManager.isRewardAdReady(activity, source)

    override fun onAdRequested(isAdditionalReward: Boolean) = AdManager.loadRewarded(activity, source, null, false)

    override fun onDismissed() {}

    override fun onTimerChanged(isCountDownFinished: Boolean) {}

    override fun canShowAd(): Boolean = !activity.isFinishing

    override fun onAnimationDone() {}

    override fun onAdTicketUsed() {}
}
