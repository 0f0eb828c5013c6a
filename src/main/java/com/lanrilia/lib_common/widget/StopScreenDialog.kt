/*
 * Shows a dialog that cannot be cancelled, with its box sized and rotated to match a rotation read
 * from MMKV. It counts down 60 seconds in its tips text and then calls the callback passed to the
 * constructor. The constructor works out the box width from the screen size and the stored
 * rotation, applies it through LayoutParamsUtil, rotates layout_main and starts the timer. onTick
 * rewrites the tips text every second, and onFinish calls the callback once.
 */
package com.lanrilia.lib_common.widget

import android.app.Dialog
import android.content.Context
import android.os.CountDownTimer
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.lanrilia.lib_common.R
import com.lanrilia.lib_common.constants.AppConstants
import com.lanrilia.lib_common.util.LayoutParamsUtil
import com.lanrilia.lib_core.extens.getScreenHeight
import com.lanrilia.lib_core.extens.getScreenWidth
import com.lanrilia.lib_core.util.MmkvUtils

class StopScreenDialog : Dialog {
    private var mContext: Context? = null
    private var tvTips: TextView? = null
    private var countDownTimer: CountDownTimer? = null

    constructor(context: Context, callback: () -> Unit) : this(context, R.style.BaseDialog, callback) {}

    constructor(context: Context, themeResId: Int, callback: () -> Unit) : super(context, themeResId) {
        setContentView(R.layout.dialog_stopscreen)
        mContext = context
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // With a stored rotation of 90 or 270 the box is measured against the screen height,
        // because the content is turned sideways.
        var baseWidth: Int = if (getUserChooseRotate() == 90 || getUserChooseRotate() == 270) {
            context.getScreenHeight()
        } else {
            context.getScreenWidth()
        }
        var sideReduction: Double? = null
        // sideReduction is 38% of baseWidth on a landscape screen and 14% on a portrait one. For
        // example, a 1920×1080 screen at rotation 0 gives a box 1920 − 729.6 = 1190 px wide.
        if (context.getScreenWidth() >= context.getScreenHeight()) {
            //横屏
            sideReduction = baseWidth * 0.38
        } else {
            //竖屏
            sideReduction = baseWidth * 0.14
            if (getUserChooseRotate() == 90 || getUserChooseRotate() == 270) {
                //横屏模式下竖屏
                baseWidth -= 800
            }
        }
        val layout_main: LinearLayout = findViewById(R.id.layout_main)
        tvTips = findViewById(R.id.tv_tips)
        var params: LinearLayout.LayoutParams? = null
        params = if (getUserChooseRotate() == 90 || getUserChooseRotate() == 270) {
            // At a rotation of 90 or 270 the box is a square with side baseWidth − sideReduction.
            // Otherwise only the width is fixed and the height wraps its content.
            LayoutParamsUtil.getLinearLayoutParams((baseWidth - sideReduction).toInt(), (baseWidth - sideReduction).toInt(),0,0,0,0)
        } else {
            LayoutParamsUtil.getLinearLayoutParams((baseWidth - sideReduction).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT,0,0,0,0)
        }
        params?.gravity = Gravity.CENTER
        layout_main.gravity = Gravity.CENTER
        layout_main.layoutParams = params
        layout_main.rotation = getUserChooseRotate().toFloat()
        // countDownTimer is still null while the constructor runs, so timer creates the countdown
        // and starts it here.
        if (countDownTimer != null) {
            countDownTimer!!.start()
        } else {
            timer(callback)
        }
        layout_main.rotation = getUserChooseRotate().toFloat()
    }

    private fun getUserChooseRotate(): Int {
        return MmkvUtils.getIntDef(AppConstants.USER_CHOOSEROTATE, 0) ?: 0
    }

    private fun timer(callback: () -> Unit) {
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rebuilds the whole tips text on every tick, showing the remaining whole seconds
                // larger and in bold between two fixed message parts; for example, 59999 ms left
                // shows 59.
                SpanUtils.with(tvTips).append("屏幕状态已改为【停用】，").setForegroundColor(ColorUtils.getColor(R.color.color_F1F3F5))
                        .setFontSize(18, true).append("${millisUntilFinished / 1000}").setForegroundColor(ColorUtils.getColor(
                                R.color.color_ff4c4c)).setFontSize(24, true).setBold()
                        .append("秒后返回登录页面！").setForegroundColor(ColorUtils.getColor(R.color.color_F1F3F5)).setFontSize(18, true)
                        .create()
            }

            override fun onFinish() {
                countDownTimer?.cancel()
                callback()
            }
        }
        countDownTimer!!.start()
    }
}
