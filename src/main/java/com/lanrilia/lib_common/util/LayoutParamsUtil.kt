/*
 * Each helper builds the layout params class of one parent type with the given width and height,
 * then sets all four margins through setMargins. The caller picks the helper that matches the
 * parent view group the child is added to.
 */
package com.lanrilia.lib_common.util

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

/**
 * Builds layout params of a given size with margins in the order left, top, right, bottom.
 */
object LayoutParamsUtil {

    fun getLinearLayoutParams(width: Int, height: Int, leftMargin: Int, topMargin: Int, rightMargin: Int, bottomMargin: Int): LinearLayout.LayoutParams {
        // Width and height take px sizes or the MATCH_PARENT and WRAP_CONTENT constants. The
        // margins are in px as well.
        val params = LinearLayout.LayoutParams(width, height)
        params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
        return params
    }

    fun getRelativeLayoutParams(width: Int, height: Int, leftMargin: Int, topMargin: Int, rightMargin: Int, bottomMargin: Int): RelativeLayout.LayoutParams {
        val params = RelativeLayout.LayoutParams(width, height)
        params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
        return params
    }

    fun getFrameLayoutParams(width: Int, height: Int, leftMargin: Int, topMargin: Int, rightMargin: Int, bottomMargin: Int): FrameLayout.LayoutParams {
        val params = FrameLayout.LayoutParams(width, height)
        params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
        return params
    }
}
