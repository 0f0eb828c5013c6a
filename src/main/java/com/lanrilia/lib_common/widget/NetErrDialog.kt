/*
 * A dialog shown on network error offers to clear cached plans. It sizes and rotates its main
 * layout from the screen size and a stored rotation angle in MMKV. Both buttons remove the two
 * stored plan keys and delete the plan root directory before dismissing. Cancel then finishes the
 * hosting Activity, while OK posts true on the plan-update event instead. The back key dismisses
 * and finishes without clearing anything, so the context must be an Activity.
 */
package com.lanrilia.lib_common.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.LinearLayout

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

class NetErrDialog : Dialog {

    /**
     * The button and key handlers cast this to Activity; any other context type throws
     * ClassCastException there.
     */
    private var mContext: Context? = null

    constructor(context: Context) : this(context, R.style.BaseDialog)

    constructor(context: Context, defStyleAttr: Int) : super(context, defStyleAttr) {
        setContentView(R.layout.dialog_net_err)

        mContext = context
        this.setCanceledOnTouchOutside(false)

        // For example, at 90 degrees on a 1080x1920 portrait screen, baseWidth is 1920 and the
        // width is 1920 - 0.64 * 1920 = 691.2, or 691 px, applied as a square.
        val baseWidth = if (userChooseRotate == 90 || userChooseRotate == 270) getScreenHeight(context)
        else getScreenWidth(context)
        // For a rotated wide screen, such as 1920x1080 at 90 degrees, baseWidth is 1080 and the
        // width is 1080 - 0.4 * 1080 = 648 px. Tall screens left unrotated keep 62% of their width
        // instead.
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
        // Rotated layouts get a square box so the turned content occupies the same space;
        // unrotated ones wrap their height.
        var layoutParams = when (userChooseRotate) {
            90, 270 -> LayoutParamsUtil.getLinearLayoutParams(width.toInt(), width.toInt(), 0, 0, 0, 0)

            else -> LayoutParamsUtil.getLinearLayoutParams(width.toInt(), WRAP_CONTENT, 0, 0, 0, 0)
        }
        // The safe call skips the gravity when the helper gives no params.
        layoutParams?.gravity = Gravity.CENTER
        layout_main.gravity = Gravity.CENTER
        layout_main.layoutParams = layoutParams

        val btn_cancel = findViewById<Button>(R.id.btn_cancel)
        val btn_ok = findViewById<Button>(R.id.btn_ok)

        // 取消操作按钮
        btn_cancel.setOnClickListener {
            //清除已经缓存的planId数据和tag标识（清空所有方案）
            MmkvUtils.removeKey(AppConstants.ALL_PLAN_CACHE)
            MmkvUtils.removeKey(AppConstants.ALL_PLAN_VERSION)
            // The deletion result is not checked here; the dialog closes and the Activity finishes
            // either way.
            FileUtil.deleteDirectory(UserUtil.getPlanRootPath())
            dismiss()
            (mContext as Activity).finish()
        }
        // 确认操作按钮
        btn_ok.setOnClickListener {
            //清除已经缓存的planId数据和tag标识（清空所有方案）
            MmkvUtils.removeKey(AppConstants.ALL_PLAN_CACHE)
            MmkvUtils.removeKey(AppConstants.ALL_PLAN_VERSION)
            FileUtil.deleteDirectory(UserUtil.getPlanRootPath())
            dismiss()
            // The event goes out after the cache is cleared and the dialog is dismissed, and the
            // Activity stays open.
            FlowEventBus.with<Any>(EventConstants.EVENT_MQTT_UPDATE_PLAN).post(true)
        }
        // The rotation turns the inner layout only; the dialog window itself is not rotated.
        layout_main!!.rotation = userChooseRotate.toFloat()

    }

    private val userChooseRotate: Int
        get() {
            // There is no backing field, so MMKV is read on every access, and a missing value
            // gives 0 degrees.
            return MmkvUtils.getIntDef(AppConstants.USER_CHOOSEROTATE, 0) ?: 0
        }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first back-key event acts, and false is returned in every case, marking the key
        // as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            dismiss()
            (mContext as Activity).finish()
        }
        return false
    }
}
