package com.ixvonix.lib

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import com.norsalix.art.view.ProgressImageView
import kotlin.math.PI
import kotlin.math.sin

/**
 * A progress label filled from the bottom to the percentage by a wave; [waveShiftRatio] (0..1,
 * animated by the lists) moves the wave sideways.
 */
class WaveProgressImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressImageView(context, attrs) {
    var waveShiftRatio: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    private val wavePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#804CAF50") }
    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (progress <= 0 || width == 0) return
        val level = height * (1 - progress / 100f)
        val amplitude = height / 20f
        path.reset()
        path.moveTo(0f, height.toFloat())
        for (x in 0..width step 4) {
            val angle = 2 * PI * (x.toFloat() / width + waveShiftRatio)
            path.lineTo(x.toFloat(), level + amplitude * sin(angle).toFloat())
        }
        path.lineTo(width.toFloat(), height.toFloat())
        path.close()
        canvas.drawPath(path, wavePaint)
    }
}
