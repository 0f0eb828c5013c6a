/*
 * Log helpers. logD takes its own tag, while loge and logv use a fixed one.
 */
package com.lanrilia.lib_core.extens

import android.util.Log

private const val TAG = "JqzLog"

fun logD(tag: String, msg: String) {
    Log.d(tag, msg)
}

fun loge(msg: String) {
    Log.e(TAG, msg)
}

fun logv(msg: String) {
    Log.v(TAG, msg)
}
