/*
 * Applies a ValueAnimator's current value to one fixed target, with kind choosing both the cast
 * and the effect. Kind 0 passes the value to an AnimatedValueReceiver, and 1 scales a
 * ViewScaleHost's three views. Kind 2 rotates a light image, and 3 scales a hint view with its
 * reward-count label. Any other kind hands off to DefaultTimeBar.b. Because target and kind are
 * fixed at construction and target is re-cast on every frame, a mismatched pair fails on the first
 * update.
 */
package com.ixvonix.lib

import android.animation.ValueAnimator
import com.norsalix.art.activity.ModuleEventFinishActivity
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.ViewScaleHost
import io.bidmachine.media3.ui.DefaultTimeBar

// Shared update listener; `kind` selects which target's animation is applied.
class AnimationUpdateHandler(val target: Any, val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        when (kind) {
            0 -> {
                // Nullable cast, so a null animated value reaches receive unchanged. The other
                // branches cast to non-null Float and would fail on null.
                val animatedValue = valueAnimator.animatedValue as Float?
                var animatedValueReceiver = target as AnimatedValueReceiver

                animatedValueReceiver.receive(animatedValue)
                return
            }
            1 -> {
                var viewScaleHost = target as ViewScaleHost
                val animatedValue = valueAnimator.animatedValue as Float
                // Disabled views are skipped and keep their last scale. Each enabled view gets its
                // pivot reset every frame, so size changes are picked up. A value of 1.2 makes a
                // 100-px-wide view 120 px wide around x = 50.
                if (viewScaleHost.firstView.isEnabled) {
                    viewScaleHost.firstView.pivotX = (viewScaleHost.firstView.width.toFloat() / 2.0f);
                    viewScaleHost.firstView.pivotY = ((viewScaleHost.firstView.width / 2.0f))
                    viewScaleHost.firstView.scaleX = animatedValue.toFloat()
                    viewScaleHost.firstView.scaleY = animatedValue.toFloat()
                }
                if (viewScaleHost.secondView.isEnabled) {
                    viewScaleHost.secondView.pivotX = (viewScaleHost.secondView.width.toFloat() / 2.0f);
                    viewScaleHost.secondView.pivotY = (viewScaleHost.secondView.width.toFloat() / 2.0f);
                    viewScaleHost.secondView.scaleX = animatedValue.toFloat()
                    viewScaleHost.secondView.scaleY = animatedValue.toFloat()
                }
                if (viewScaleHost.thirdView.isEnabled) {
                    viewScaleHost.thirdView.pivotX = (viewScaleHost.thirdView.width.toFloat() / 2.0f);
                    viewScaleHost.thirdView.pivotY = (viewScaleHost.thirdView.width.toFloat() / 2.0f)
                    viewScaleHost.thirdView.scaleX = animatedValue.toFloat()
                    viewScaleHost.thirdView.scaleY = animatedValue.toFloat()
                }
                return
            }
            2 -> {
                val animatedValue = valueAnimator.animatedValue as Float
                var moduleEventFinishActivity = target as ModuleEventFinishActivity
                val animationLight = moduleEventFinishActivity.ivAnimationLight
                // The value is a fraction of a full turn: 0.25 gives 90 degrees and 1.0 gives 360,
                // so a 0-to-1 animator spins the light once per cycle.
                animationLight.rotation = animatedValue * 360
                return
            }
            3 -> {
                var paintingTaskActivity = target as PaintingTaskActivity
                val animatedValue = valueAnimator.animatedValue as Float

                // The hint view and its reward-count label get the same centred pivot and scale,
                // so they grow and shrink together. Each pivot uses that view's own width and
                // height.
                var hintView = paintingTaskActivity.hintView
                hintView.pivotX = (hintView.width.toFloat() / 2.0f);

                var hintView2 = paintingTaskActivity.hintView
                hintView2.pivotY = (hintView2.height.toFloat() / 2.0f)


                var hintView3 = paintingTaskActivity.hintView
                hintView3.scaleX = animatedValue.toFloat()

                var hintView4 = paintingTaskActivity.hintView
                hintView4.scaleY = animatedValue.toFloat()



                var tvHintRewardCount = paintingTaskActivity.tvHintRewardCount
                tvHintRewardCount.pivotX = (tvHintRewardCount.width.toFloat() / 2.0f)

                var tvHintRewardCount2 = paintingTaskActivity.tvHintRewardCount
                tvHintRewardCount2.pivotY = (tvHintRewardCount2.height.toFloat() / 2.0f)

                var tvHintRewardCount3 = paintingTaskActivity.tvHintRewardCount
                tvHintRewardCount3.scaleX = (animatedValue.toFloat())

                var tvHintRewardCount4 = paintingTaskActivity.tvHintRewardCount
                tvHintRewardCount4.scaleY = (animatedValue.toFloat())

                return
            }
            else -> {
                // Any unlisted kind ends here, so target must be a DefaultTimeBar or the cast
                // throws.
                DefaultTimeBar.b(target as DefaultTimeBar, valueAnimator)
                return
            }
        }
    }
}
