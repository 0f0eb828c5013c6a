package com.lanrilia.lib_common.util

import android.app.Activity

/**
 * Status bar measurements of an activity.
 */
class SystemBarUtil(private val activity: Activity) {

    /** Status bar height in px, 0 when the system defines none. */
    val statusBarHeight: Int
        get() {
            val resources = activity.resources
            // The platform's own dimen resource is looked up by name. getIdentifier returns 0 when
            // there is none.
            val id = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) resources.getDimensionPixelSize(id) else 0
        }
}
