/*
 * Visibility helpers, each callable as an extension or as a plain function under its own JVM name,
 * plus a click listener that drops repeated taps.
 */
package com.lanrilia.lib_core.extens

import android.os.SystemClock
import android.view.View

fun View.gone() {
    visibility = View.GONE
}

@JvmName("goneOf")
fun gone(view: View) = view.gone()

fun View.visible() {
    visibility = View.VISIBLE
}

@JvmName("visibleOf")
fun visible(view: View) = view.visible()

/** Clicks closer than interval ms to the last accepted one are ignored. */
fun View.clickNoRepeat(interval: Long = 500, action: (View) -> Unit) {
    // last is captured by this one listener, so each call keeps its own timestamp. 0 means no
    // click yet, so the first click always passes.
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (last == 0L || now - last >= interval) {
            last = now
            action(it)
        }
    }
}
