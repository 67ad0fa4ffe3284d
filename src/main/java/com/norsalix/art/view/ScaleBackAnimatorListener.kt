/*
 * Once a press-down scale animation ends, detaches itself and scales the view back to 1 over 300
 * ms. Detaching first keeps the scale-back from firing this listener again.
 */
package com.norsalix.art.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator

class ScaleBackAnimatorListener(private val viewPropertyAnimator: ViewPropertyAnimator, private val view: View) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        viewPropertyAnimator.setListener(null)
        // View.animate() hands back the same per-view animator, which is why the listener was
        // cleared on the line above.
        view.animate().scaleX(1F).scaleY(1F).setDuration(300L)
    }
}
