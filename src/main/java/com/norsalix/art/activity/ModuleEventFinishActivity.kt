/*
 * Starts a ValueAnimator in onCreate that runs 0 to 1 over 4000 ms, repeats without end and is
 * linear. Each frame goes to an AnimationUpdateHandler built with this activity and 2. onDestroy
 * cancels the animator, which is the only thing that ends the loop.
 */
package com.norsalix.art.activity

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.ixvonix.lib.AnimationUpdateHandler

/** Shown when a module event is finished: a turning light behind the message. */
class ModuleEventFinishActivity : BaseActivity() {
    lateinit var ivAnimationLight: ImageView
    private var lightAnimator: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_module_event_finish)
        ivAnimationLight = findViewById(R.id.iv_animation_light)
        lightAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 4000
            repeatCount = ValueAnimator.INFINITE
            // Linear timing keeps the speed even, so each repeat joins the next without easing at
            // the ends.
            interpolator = LinearInterpolator()
            addUpdateListener(AnimationUpdateHandler(this@ModuleEventFinishActivity, 2))
            start()
        }
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy; otherwise the endless repeat would keep calling a
        // handler that holds this destroyed activity.
        lightAnimator?.cancel()
        super.onDestroy()
    }
}
