/*
 * Shows an update progress dialog with a circular bar, a percentage text and a network-speed text.
 * These sit in a box that is sized and rotated by the rotation stored in MMKV. The constructor
 * sizes layout_main, centres the window on a transparent background, finds the child views and
 * creates the NetSpeed helper. After that, each setProgress call refreshes the percentage, the bar
 * and the speed together. The back key closes the dialog and finishes the host Activity.
 */
package com.lanrilia.lib_common.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.lanrilia.lib_common.R
import com.lanrilia.lib_common.constants.AppConstants
import com.lanrilia.lib_common.util.FileUtil
import com.lanrilia.lib_common.util.LayoutParamsUtil
import com.lanrilia.lib_common.util.NetSpeed
import com.lanrilia.lib_core.util.MmkvUtils

class UpdatePlanDialog : Dialog {
    private var pg_loading: CircleProgressBar? = null
    private var tv_pg: TextView? = null
    private var tv_speek: TextView? = null
    private var mContext: Context? = null
    private var netSpeedUtil: NetSpeed? = null

    constructor(context: Context) : this(context, R.style.BaseDialog) {}

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        setContentView(R.layout.dialog_updateplan)
        mContext = context
        setCanceledOnTouchOutside(false)
        val dialogWindow: Window = this.window!!
        val lp: WindowManager.LayoutParams = dialogWindow.attributes
        var boxWidth: Double? = null
        val baseWidth: Int = if (getUserChooseRotate() == 90 || getUserChooseRotate() == 270) {
            ScreenUtils.getScreenHeight()
        } else {
            ScreenUtils.getScreenWidth()
        }
        // boxWidth is the part of the base kept for the box. For example, landscape at 0° gives
        // 1920 − 0.6 × 1920 = 768 px wide.
        if (ScreenUtils.getScreenWidth() >= ScreenUtils.getScreenHeight()) {
            //横屏
            boxWidth = if (getUserChooseRotate() == 90 || getUserChooseRotate() == 270) {
                // On a landscape screen, 60% of baseWidth is kept at a rotation of 90 or 270, and
                // 40% is kept otherwise.
                baseWidth - 0.4 * baseWidth
            } else {
                baseWidth - 0.6 * baseWidth
            }
        } else {
            //竖屏
            boxWidth = if (getUserChooseRotate() == 90 || getUserChooseRotate() == 270) {
                // On a portrait screen, 30% of baseWidth is kept at a rotation of 90 or 270, and
                // 50% is kept otherwise.
                baseWidth - 0.7 * baseWidth
            } else {
                baseWidth - 0.5 * baseWidth
            }
        }
        val layout_main: LinearLayout = findViewById(R.id.layout_main)
        var params: LinearLayout.LayoutParams? = null
        // At a rotation of 90 or 270 the box is square. Otherwise its height is 0.9 of its width,
        // so a box 768 px wide is 691 px high.
        params = if (getUserChooseRotate() == 90 || getUserChooseRotate() == 270) {
            LayoutParamsUtil.getLinearLayoutParams(boxWidth.toInt(), boxWidth.toInt(),0,0,0,0)
        } else {
            LayoutParamsUtil.getLinearLayoutParams(boxWidth.toInt(), (boxWidth * 0.9).toInt(),0,0,0,0)
        }
        params?.gravity = Gravity.CENTER
        layout_main.gravity = Gravity.CENTER
        layout_main.layoutParams = params
        dialogWindow.attributes = lp
        dialogWindow.setGravity(Gravity.CENTER)
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
        pg_loading = findViewById(R.id.pg_loading)
        tv_pg = findViewById(R.id.tv_pg)
        tv_speek = findViewById(R.id.tv_speek)
        layout_main.rotation = getUserChooseRotate().toFloat()
        netSpeedUtil = NetSpeed()
    }

    private fun getUserChooseRotate(): Int {
        return MmkvUtils.getIntDef(AppConstants.USER_CHOOSEROTATE, 0) ?: 0
    }

    /**
     * Expects a percentage, drawn as a 36sp bold number followed by a smaller 18sp percent sign.
     * The speed text is refreshed only from here, so it updates exactly as often as progress is
     * reported.
     */
    fun setProgress(progress: Int) {
        SpanUtils.with(tv_pg).append("$progress").setForegroundColor(ColorUtils.getColor(R.color.white))
                .setFontSize(36, true).setBold().append("%").setForegroundColor(ColorUtils.getColor(R.color.white))
                .setFontSize(18, true).setBold().create()
        pg_loading?.progress = progress
        updateNetSpeed()
    }

    /**
     * Passes the app's uid to NetSpeed, or 0 when there is no context, then multiplies the result
     * by 1024, formats it with FileUtil and appends /s. Any exception is swallowed, so a failed
     * speed reading does not stop progress updates.
     */
    private fun updateNetSpeed() {
        try {
            if (tv_speek != null) {
                tv_speek?.setText(FileUtil.formetFileSize((netSpeedUtil?.getNetSpeed(mContext?.getApplicationInfo()?.uid
                                ?: 0)
                                ?: 0L) * 1024) + "/s")
            }
        } catch (e: Exception) {
        }
    }

    /**
     * On the first back press (repeatCount 0) the dialog is dismissed and the Activity held in
     * mContext is finished, so mContext must be an Activity for this cast. Returning false leaves
     * the key event unconsumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        //攔截遙控器 back
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            dismiss()
            (mContext as Activity).finish()
        }
        return false
    }
}
