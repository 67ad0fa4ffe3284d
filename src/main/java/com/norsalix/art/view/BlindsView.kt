package com.norsalix.art.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** Closed blinds drawn over the daily gift picture until the gift is opened. */
class BlindsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val slatPaint = Paint().apply { color = Color.parseColor("#B0BEC5") }
    private val gapPaint = Paint().apply { color = Color.parseColor("#78909C") }

    override fun onDraw(canvas: Canvas) {
        val slat = height / 8f
        var y = 0f
        while (y < height) {
            canvas.drawRect(0f, y, width.toFloat(), y + slat, slatPaint)
            canvas.drawRect(0f, y + slat - 2, width.toFloat(), y + slat, gapPaint)
            y += slat
        }
    }
}
