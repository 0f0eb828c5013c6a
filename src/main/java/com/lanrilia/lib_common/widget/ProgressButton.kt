package com.lanrilia.lib_common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * Button that fills from the left with the download progress (0-100) behind its text.
 */
class ProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatButton(context, attrs) {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF22AFFF.toInt() }

    var progress: Int = 0
        set(value) {
            field = value.coerceIn(0, 100)
            invalidate()
        }

    /** Back to an empty bar and no text. */
    fun reset() {
        // Assigning through the setter also triggers the redraw.
        progress = 0
        text = ""
    }

    override fun onDraw(canvas: Canvas) {
        if (progress > 0) {
            // The fill width is the progress share of the view width. For example, 40 on a 200 px
            // button fills 80 px.
            canvas.drawRect(0f, 0f, width * progress / 100f, height.toFloat(), fillPaint)
        }
        // Runs after the fill so the text is drawn on top of it.
        super.onDraw(canvas)
    }
}
