package com.norsalix.art.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Renders the badge poster: puts the loaded image into the poster layout, lays it out at 600x800
 * pixels and draws it into a bitmap for [onReady]; a failed load calls [onFailed].
 */
class PosterLoadTarget(
    private val view: View,
    private val onReady: Function1<Any?, *>,
    private val onFailed: Function0<*>
) : CustomTarget<Bitmap>(WIDTH, HEIGHT) {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        view.findViewById<ImageView>(R.id.iv_badge_poster).setImageBitmap(resource)
        view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, WIDTH, HEIGHT)
        val poster = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(poster))
        onReady.invoke(poster)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        onFailed.invoke()
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }

    companion object {
        const val WIDTH = 600
        const val HEIGHT = 800
    }
}
