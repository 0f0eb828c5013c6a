package com.lanrilia.lib_common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * RelativeLayout whose position can be animated as a fraction of its own size, for the
 * objectAnimator fragment transitions (propertyName "xFraction" / "yFraction").
 */
class SlidingRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Kotlin generates setXFraction/getXFraction, the names ObjectAnimator looks up for
     * "xFraction".
     */
    var xFraction: Float = 0f
        set(value) {
            field = value
            // Before the first layout the width is 0; the screen width stands in for it then.
            val w = if (width > 0) width else resources.displayMetrics.widthPixels
            // 1 moves the layout one full width right, -1 one width left, and 0 leaves it in
            // place.
            translationX = w * value
        }

    var yFraction: Float = 0f
        set(value) {
            field = value
            // Same fallback as xFraction, using the screen height.
            val h = if (height > 0) height else resources.displayMetrics.heightPixels
            translationY = h * value
        }
}
