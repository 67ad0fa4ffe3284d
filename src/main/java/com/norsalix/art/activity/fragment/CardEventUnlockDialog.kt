/*
 * Dialog shown after a card draw. It previews the unlocked picture from the preview_url argument
 * and passes the task_id argument to its listener when the colour button is tapped. Every way of
 * closing it reports onDismissed.
 */
package com.norsalix.art.activity.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.bumptech.glide.Glide

/**
 * Shown after a card event draw: the unlocked picture (arguments `id`, `preview_url`, `task_id`,
 * `task_type`) with a button that colours it. The listener hears the colour request and the
 * dismissal.
 */
class CardEventUnlockDialog : DialogFragment() {

    interface Listener {
        fun onDismissed()
        fun onUnlockTask(unlockedTaskId: String)
    }

    @JvmField
    var listener: Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_card_event_unlock, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws if the dialog has no bundle. A missing task_id becomes an empty
        // string.
        val args = requireArguments()
        val taskId = args.getString("task_id").orEmpty()
        val preview = view.findViewById<ImageView>(R.id.iv_unlock_preview)
        // A missing or empty preview URL skips the Glide load and leaves the image as laid out.
        args.getString("preview_url")?.takeIf { it.isNotEmpty() }?.let { Glide.with(this).load(it).into(preview) }
        view.findViewById<View>(R.id.iv_unlock_close).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.tv_unlock_color).setOnClickListener {
            // The colour request goes out before dismiss, so the listener hears onUnlockTask first
            // and onDismissed after it.
            listener?.onUnlockTask(taskId)
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismissed()
    }
}
