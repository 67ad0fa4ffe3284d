/*
 * Waits five seconds and then, on the main dispatcher, opens the brief directly or shows an unlock
 * ad, depending on canShowUnlockAd. Afterwards it hides the view and dismisses the dialog. If the
 * coroutine is cancelled during the delay, none of these steps run.
 */
package com.ixvonix.lib

import android.view.View
import androidx.fragment.app.DialogFragment
import com.norsalix.art.activity.fragment.SwimEventFragment
import com.norsalix.art.model.PaintingTaskBrief
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun playSelectAnimationsSuspend(
    fragment: SwimEventFragment,
    brief: PaintingTaskBrief,
    view: View,
    dialog: DialogFragment
) {
    delay(5_000)
    withContext(Dispatchers.Main) {
        if (!fragment.canShowUnlockAd()) {
            fragment.openTask(brief)
        } else {
            fragment.showUnlockAd(brief)
        }
        view.visibility = View.GONE
        dialog.dismissAllowingStateLoss()
    }
}
