package com.lanrilia.lib_common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Single-line text that scrolls from right to left without end: it enters at the right edge of
 * the given width, runs until it has left at the left edge, then starts again.
 */
class MarqueeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var tvWidth = 0
    private var offset = 0f
    private var running = false

    private val step = object : Runnable {
        override fun run() {
            // A step that was already queued when running turned false ends the loop here.
            if (!running) return
            val textWidth = paint.measureText(text.toString())
            // Moves SPEED_DP in px each frame, with a frame queued every 16 ms.
            offset += SPEED_DP * resources.displayMetrics.density
            // Past the text's width, the text has fully left at the left edge. It restarts at
            // -tvWidth, just outside the right edge.
            if (offset > textWidth) {
                offset = -tvWidth.toFloat()
            }
            scrollTo(offset.toInt(), 0)
            postDelayed(this, FRAME_MS)
        }
    }

    init {
        setSingleLine(true)
        setHorizontallyScrolling(true)
    }

    /** Width in px over which the text runs. */
    fun setTvWidth(width: Int) {
        tvWidth = width
    }

    /**
     * Call setTvWidth first. With tvWidth still 0, the text starts at the left edge instead of
     * entering from the right.
     */
    fun setTv(text: String) {
        this.text = text
        // A negative scroll x shifts the content right, so the text begins just beyond the right
        // edge.
        offset = -tvWidth.toFloat()
        scrollTo(offset.toInt(), 0)
        start()
    }

    private fun start() {
        // This guard keeps a second step loop from starting. When not yet attached,
        // onAttachedToWindow starts it.
        if (running || !isAttachedToWindow) return
        running = true
        postDelayed(step, FRAME_MS)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        start()
    }

    override fun onDetachedFromWindow() {
        running = false
        // Drops the pending step so no frame runs while detached.
        removeCallbacks(step)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val FRAME_MS = 16L
        // dp moved per frame
        private const val SPEED_DP = 1f
    }
}
