/*
 * Draws a ring progress indicator. Setting progress clamps the value and invalidates the view.
 * onDraw fits the largest square inside the padding and centres it. It draws the full track ring
 * first, then draws the progress arc over it with the same stroke width.
 */
package com.lanrilia.lib_common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Ring progress indicator: a faint full ring with an arc from the top, clockwise, for the
 * progress (0-100).
 */
class CircleProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The stroke width in px, derived from 6 dp. Both paints share it, so the track and the arc
     * line up.
     */
    private val stroke = 6 * resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        color = 0x33FFFFFF
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        strokeCap = Paint.Cap.ROUND
        color = 0xFF22AFFF.toInt()
    }
    private val oval = RectF()

    var progress: Int = 0
        set(value) {
            // Out-of-range values are clamped rather than rejected, so 150 draws as a full ring
            // and -5 draws as empty.
            field = value.coerceIn(0, 100)
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = minOf(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom)
        // A view with no room inside its padding draws nothing.
        if (size <= 0) return
        // Strokes are centred on the oval's edge, so the oval is inset by half the stroke to keep
        // the ring inside the square. For example, with 100x60 content the size is 60 and left is
        // paddingLeft + 20 + stroke/2.
        val left = paddingLeft + (width - paddingLeft - paddingRight - size) / 2f + stroke / 2
        val top = paddingTop + (height - paddingTop - paddingBottom - size) / 2f + stroke / 2
        oval.set(left, top, left + size - stroke, top + size - stroke)
        canvas.drawArc(oval, 0f, 360f, false, trackPaint)
        // -90 degrees is the top, and the sweep grows with progress. For example, progress 25
        // gives 360 * 25 / 100 = 90 degrees.
        canvas.drawArc(oval, -90f, 360f * progress / 100, false, progressPaint)
    }
}
