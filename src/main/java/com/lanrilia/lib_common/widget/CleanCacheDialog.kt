/*
 * A full-screen-blocking dialog offers to clear cached plan data. It sizes and rotates its main
 * layout from the screen size and a rotation angle stored in MMKV. Confirming removes two stored
 * keys and deletes the plan root directory, shows a toast, dismisses, and posts true on the
 * plan-update event. Cancelling or pressing back dismisses the dialog and finishes the hosting
 * screen, so the context passed in must be an Activity.
 */
package com.lanrilia.lib_common.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast

import com.lanrilia.lib_common.R
import com.lanrilia.lib_common.constants.AppConstants
import com.lanrilia.lib_common.constants.EventConstants
import com.lanrilia.lib_common.util.FileUtil
import com.lanrilia.lib_common.util.LayoutParamsUtil
import com.lanrilia.lib_common.util.UserUtil
import com.lanrilia.lib_core.bus.FlowEventBus
import com.lanrilia.lib_core.extens.getScreenHeight
import com.lanrilia.lib_core.extens.getScreenWidth
import com.lanrilia.lib_core.util.MmkvUtils

class CleanCacheDialog : Dialog {

    /**
     * This is kept so the cancel and back-key handlers can cast it to Activity and finish it; a
     * non-Activity context makes that cast throw ClassCastException.
     */
    private var mContext: Context? = null

    constructor(context: Context) : this(context, R.style.BaseDialog)

    constructor(context: Context, defStyleAttr: Int) : super(context, defStyleAttr) {
        setContentView(R.layout.dialog_cleancacheutil)
        mContext = context
        // Outside touches are ignored, so the dialog is closed through the two buttons and the
        // back key.
        this.setCanceledOnTouchOutside(false)

        // At 90 or 270 degrees the content is turned sideways, so the screen height becomes the
        // base length. For example, on a 1920x1080 landscape screen at 0 degrees, baseWidth is 1920
        // and the width is 1920 - 0.64 * 1920 = 691.2, or 691 px.
        val baseWidth = if (userChooseRotate == 90 || userChooseRotate == 270) getScreenHeight(context)
        else getScreenWidth(context)
        // The fraction kept depends on screen shape and rotation: a wide screen keeps 36%
        // unrotated and 60% rotated, while a tall screen keeps 62% unrotated and 36% rotated. For
        // example, on a 1080x1920 portrait screen at 0 degrees the width is 1080 - 0.38 * 1080 =
        // 669.6, which toInt truncates to 669 px.
        var width = when {
            getScreenWidth(context) >= getScreenHeight(context) -> {
                if (userChooseRotate != 90 && userChooseRotate != 270) baseWidth - 0.64 * baseWidth
                else baseWidth - 0.4 * baseWidth
            }

            userChooseRotate != 90 && userChooseRotate != 270 -> {
                baseWidth - 0.38 * baseWidth
            }

            else -> {
                baseWidth - 0.64 * baseWidth
            }
        }

        // 填充布局
        var layout_main = findViewById<LinearLayout>(R.id.layout_main)
        // At 90 or 270 degrees the box is made square (width by width), so turning the view does
        // not change its footprint; otherwise the height wraps the content.
        var layoutParams = when (userChooseRotate) {
            90, 270 -> LayoutParamsUtil.getLinearLayoutParams(width.toInt(), width.toInt(), 0, 0, 0, 0)

            else -> LayoutParamsUtil.getLinearLayoutParams(width.toInt(), WRAP_CONTENT, 0, 0, 0, 0)
        }
        layoutParams?.gravity = Gravity.CENTER
        layout_main.gravity = Gravity.CENTER
        layout_main.layoutParams = layoutParams

        val btn_cancel = findViewById<Button>(R.id.btn_cancel)
        val btn_ok = findViewById<Button>(R.id.btn_ok)

        // 取消操作按钮
        btn_cancel.setOnClickListener {
            // The dialog is dismissed before the Activity finishes, so it is not left attached to
            // a finishing window.
            dismiss()
            (mContext as Activity).finish()
        }
        // 确认操作按钮
        btn_ok.setOnClickListener {
            // Both cached keys go first, then the directory; the log shows deleteDirectory's
            // result, but the success toast is shown whatever that result is.
            MmkvUtils.removeKey(AppConstants.ALL_PLAN_CACHE)
            MmkvUtils.removeKey(AppConstants.ALL_PLAN_VERSION)
            Log.d("JqzTv", "success=========================删除文件夹【${FileUtil.deleteDirectory(UserUtil.getPlanRootPath())}】")
            Toast.makeText(mContext, "清除成功", Toast.LENGTH_SHORT).show()
            dismiss()
            // The event is posted only after dismiss, so subscribers to this key react once the
            // cache is already cleared.
            FlowEventBus.with<Any>(EventConstants.EVENT_MQTT_UPDATE_PLAN).post(true)
        }
        // The rotation is applied to the inner layout, not the dialog window, so the content turns
        // while the window keeps its place.
        layout_main!!.rotation = userChooseRotate.toFloat()
    }

    /**
     * There is no backing field, so each access reads MMKV again, and the constructor reads it
     * several times. A missing value falls back to 0, which means no rotation.
     */
    private val userChooseRotate: Int
        get() {
            return MmkvUtils.getIntDef(AppConstants.USER_CHOOSEROTATE, 0) ?: 0
        }

    /**
     * Only the first back-key event (repeatCount 0) acts, so holding the key does not finish
     * twice; every key event is reported as unhandled by returning false.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            dismiss()
            (mContext as Activity).finish()
        }
        return false
    }
}
