package com.lanrilia.lib_core.extens

import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import android.widget.Toast

// Each helper is callable both as Context.x(...) and as x(context, ...); the second form has its own JVM name.

fun Context.dp2px(dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

/**
 * Rounds to nearest. For example, 3 dp at density 2.625 is 7.875 + 0.5, which gives 8 px.
 */
@JvmName("dp2pxOf")
fun dp2px(context: Context, dp: Int): Int = context.dp2px(dp)

/** Full screen width in px. */
fun Context.getScreenWidth(): Int = screenSize(this).x

@JvmName("getScreenWidthOf")
fun getScreenWidth(context: Context): Int = context.getScreenWidth()

/** Full screen height in px. */
fun Context.getScreenHeight(): Int = screenSize(this).y

@JvmName("getScreenHeightOf")
fun getScreenHeight(context: Context): Int = context.getScreenHeight()

private fun screenSize(context: Context): Point {
    // getRealSize includes the system bar areas, so this is the whole display, not just the app
    // window.
    val point = Point()
    (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(point)
    return point
}

/** Short toast; from a worker thread it is posted to the main thread. */
fun Context.toast(msg: String) {
    // Toast needs a Looper thread, so off the main thread the toast is posted to the main looper.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    } else {
        // A new Handler is made per call, and the toast shows after the caller has moved on.
        Handler(Looper.getMainLooper()).post { Toast.makeText(this, msg, Toast.LENGTH_SHORT).show() }
    }
}

@JvmName("toastOf")
fun toast(context: Context, msg: String) = context.toast(msg)
