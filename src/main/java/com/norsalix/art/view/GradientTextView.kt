package com.norsalix.art.view

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text view whose text can be painted with a left-to-right gradient (a selected tab). */
class GradientTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun showGradient() {
        val width = paint.measureText(text.toString())
        paint.shader = LinearGradient(0f, 0f, width, 0f, 0xFFFF6FA0.toInt(), 0xFF7A5CFF.toInt(), Shader.TileMode.CLAMP)
        invalidate()
    }

    fun hideGradient() {
        paint.shader = null
        invalidate()
    }
}
