/*
 * Single shared touch listener that consumes every touch event, so any view it is set on ignores
 * touches.
 */
package com.lanrilia.jqztv.application.frag

import android.view.MotionEvent
import android.view.View

/**
 * @class  : TplFragTouchListener
 * @Description : tv屏上触摸屏幕事件消停实现(直接消费所有触屏动作)
 **/
internal object TplFragTouchListener : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true
    }
}
