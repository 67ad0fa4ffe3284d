package com.norsalix.art.activity

import android.animation.ValueAnimator
import android.view.View
import com.ixvonix.lib.AnimationUpdateHandler

/** Three views pulsed together by one animator (kind 1 of [AnimationUpdateHandler]). */
class ViewScaleHost(val firstView: View, val secondView: View, val thirdView: View) {
    fun startPulse(): ValueAnimator = ValueAnimator.ofFloat(1f, 1.1f, 1f).apply {
        duration = 800
        addUpdateListener(AnimationUpdateHandler(this@ViewScaleHost, 1))
        start()
    }
}
