/*
 * Dialog that shows the signed-in account name with two options, sign out and cancel. Sign out
 * calls an optional listener set by the host; both options then close the dialog.
 */
package com.norsalix.art.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.ixvonix.lib.AccountHelper

/** The account options: the signed-in name, sign out, cancel. */
class AccountOptionsDialog : BaseDialogFragment() {

    /** An option was picked. */
    fun interface OptionListener {
        fun onSelected()
    }

    /**
     * The host sets this before showing the dialog. When it is null, a sign-out tap only closes
     * the dialog.
     */
    var signOutListener: OptionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_account_options, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_account_name).text = AccountHelper.getAccountName(requireContext())
        view.findViewById<View>(R.id.tv_sign_out).setOnClickListener {
            // The listener runs before the dismiss. Dismissing with state loss allowed lets the
            // tap close the dialog even after the host has saved its state.
            signOutListener?.onSelected()
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { dismissAllowingStateLoss() }
    }
}
