package com.norsalix.art.activity.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.ixvonix.lib.AppConfig
import com.ixvonix.lib.ToastUtils
import com.norsalix.art.activity.ChristmasPromotionActivity

/** Offers the store when the user is short of diamonds; "store" opens it with the dialog's source. */
class PromotionStoreDialog : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_promotion_store, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_promotion_store_open).setOnClickListener {
            val from = requireArguments().getString(KEY_SOURCE) ?: "purchase"
            startActivity(ChristmasPromotionActivity.IntentFactory.createIntent(requireContext(), false, null, null, from, 0))
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.btn_promotion_store_close).setOnClickListener { dismissAllowingStateLoss() }
    }

    companion object {
        private const val KEY_SOURCE = "key_source"
        const val TAG = "promotion_store_dialog"

        /** In-app purchases are on and no store dialog is up already. */
        fun canShow(context: Context): Boolean =
            !AppConfig.disableIAB && (context as? FragmentActivity)?.supportFragmentManager?.findFragmentByTag(TAG) == null

        fun shouldShow(context: Context): Boolean = canShow(context)

        fun newInstance(source: String): PromotionStoreDialog =
            PromotionStoreDialog().apply { arguments = Bundle().apply { putString(KEY_SOURCE, source) } }

        /** Short of diamonds: the store dialog when it may show, and the insufficient-diamond tip every time. */
        @JvmStatic
        fun offerWhenShort(activity: FragmentActivity) {
            if (canShow(activity)) newInstance("purchase").show(activity.supportFragmentManager, TAG)
            ToastUtils.makeText(activity, R.string.diamond_insufficient, Toast.LENGTH_LONG).show()
        }
    }
}
