package com.norsalix.art.activity.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * Base of the app's dialogs. [initDialog] (also called as [setupDialog]) makes the dialog a
 * full-window overlay with a transparent background, applied when the dialog starts.
 */
abstract class BaseDialogFragment : DialogFragment() {
    private var fullWindow = false

    fun initDialog() {
        fullWindow = true
    }

    fun setupDialog() = initDialog()

    override fun onStart() {
        super.onStart()
        if (fullWindow) {
            dialog?.window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }
}
