/*
 * Shows or hides the soft keyboard through the activity's InputMethodManager, each call tied to a
 * given view.
 */
package com.lanrilia.lib_common.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * @Description: 软键盘工具类
 */
object SoftKeyboardUtil {
    /**
     * 关闭软键盘
     *
     * @param activity
     */
    fun hideSoftKeyboard(activity: Activity, view: View) {
        //拿到InputMethodManager
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (imm != null) {
            // Hiding goes through the view's window token, so a view not attached to a window has
            // no token and nothing is hidden.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
        }
    }

    /**
     * 显示软键盘
     *
     * @param activity
     */
    fun showSoftKeyboard(activity: Activity, view: View) {
        //拿到InputMethodManager
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        view.requestFocus()
        // Focus is requested first because the input method only shows for the view that holds
        // focus.
        if (imm != null) {
            //显示输入法
            imm.showSoftInput(view, 0)
        }
    }

    /**
     * 设置可编辑
     *
     * @param activity
     */
    fun focusableInTouchMode(activity: Activity, view: EditText) {
        view.isFocusableInTouchMode = true
        // Puts the cursor after the last character so typing continues from the end of the
        // existing text.
        view.setSelection(view.getText().toString().length)
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        view.requestFocus()
        imm?.showSoftInput(view, 0)
    }
}
