/*
 * Builds a confirmation dialog that shows a price from its arguments and reports only a confirm
 * press. Create it with newInstance so that KEY_PRICE is set, because onViewCreated reads the
 * arguments with requireArguments, which throws when there are none. Confirm dismisses the dialog
 * and then calls the listener the caller assigned. Cancel only dismisses.
 */
package com.norsalix.art.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.board.free.number.match.puzzle.game.emoji.match.R

/** Asks whether to pay the price in diamonds; "unlock" tells the [listener]. */
class DiamondConfirmDialog : BaseDialogFragment() {
    interface ConfirmListener {
        fun onConfirm()
    }

    /**
     * This field is not kept in the fragment's saved state. If the system recreates the dialog,
     * the listener is null and confirm only dismisses.
     */
    @JvmField
    var listener: ConfirmListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_diamond_confirm, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The price fills the message's format argument. getInt returns 0 when the key is missing
        // from a bundle that exists.
        view.findViewById<TextView>(R.id.tv_diamond_confirm_price).text =
            getString(R.string.diamond_confirm_message, requireArguments().getInt(KEY_PRICE))
        view.findViewById<View>(R.id.btn_diamond_confirm).setOnClickListener {
            // Allowing state loss lets the tap close the dialog even after the host has saved its
            // state.
            dismissAllowingStateLoss()
            listener?.onConfirm()
        }
        view.findViewById<View>(R.id.btn_diamond_cancel).setOnClickListener { dismissAllowingStateLoss() }
    }

    companion object {
        private const val KEY_PRICE = "key_price"

        fun newInstance(price: Int): DiamondConfirmDialog =
            DiamondConfirmDialog().apply { arguments = Bundle().apply { putInt(KEY_PRICE, price) } }
    }
}
