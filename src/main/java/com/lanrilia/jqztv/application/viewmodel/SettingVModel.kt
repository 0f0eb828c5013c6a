/*
 * Runs the settings screen's account requests and builds its dialogs. delScreen and loginOut send
 * a request through launchOnlyResult. They report success through read-only LiveData, or post the
 * error message to defUI.toastEvent. Each show…Dialog method inflates a layout with
 * DialogUtils.showCustomDialog, sizes its layout_main from the screen size and userChooseRotate,
 * wires the buttons, and as its last step sets layout_main.rotation to userChooseRotate. Results
 * leave through callbacks, MMKV writes, or the fields viewRotate and saveSetting, which are seeded
 * before the dialog binds so that the preselected button matches the stored value.
 */
package com.lanrilia.jqztv.application.viewmodel

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.lanrilia.jqztv.R
import com.lanrilia.jqztv.application.adapter.LogInfoAdapter
import com.lanrilia.lib_common.constants.AppConstants
import com.lanrilia.lib_common.entity.ContentUpdateTagBean
import com.lanrilia.lib_common.entity.EnabledApplicaitonProductSimpleRsp
import com.lanrilia.lib_common.http.NetRequest
import com.lanrilia.lib_common.http.bean.LoginHttpModel
import com.lanrilia.lib_common.util.DialogUtils
import com.lanrilia.lib_common.util.FileUtil
import com.lanrilia.lib_common.util.LayoutParamsUtil
import com.lanrilia.lib_common.util.UserUtil
import com.lanrilia.lib_core.adapter.BaseAdapter
import com.lanrilia.lib_core.extens.dp2px
import com.lanrilia.lib_core.extens.getScreenHeight
import com.lanrilia.lib_core.extens.getScreenWidth
import com.lanrilia.lib_core.extens.gone
import com.lanrilia.lib_core.extens.visible
import com.lanrilia.lib_core.util.MmkvUtils
import com.kongzue.dialog.util.BaseDialog
import com.kongzue.dialog.v3.CustomDialog

/**
 * Every dialog reads userChooseRotate and treats 90 or 270 as a sideways layout whose width runs
 * along the screen height.
 */
class SettingVModel : RotateViewVModel() {

    /**
     * Save target chosen in the save-setting dialog: 0 when btn_type1 is checked, 1 when btn_type2
     * is checked. It is reset from UserUtil.getDefaultSaveSetting each time showSaveSettingDialog
     * opens, and it keeps that value if OK is pressed with neither button checked.
     */
    var saveSetting: Int = 0
    /**
     * Angle picked in the rotate dialog; OK sets it to 0, 90, 180, 270 or 360. showRotateDialog
     * copies userChooseRotate into it first, so an OK with no angle checked passes the current
     * rotation back unchanged.
     */
    var viewRotate: Int = 0

    /**
     * Assigned inside the clean-cache dialog's bind callback and replaced on each showing. The OK
     * listener reads it only when clicked, and by then the bind callback has finished and the
     * handler exists.
     */
    private var cleanCacheHandler: Handler? = null

    /**
     * Private mutable holder behind the read-only loginOutSuccess, so only this class can emit.
     * postValue lets the result arrive from a thread other than the main one.
     */
    private val loginOutSuccessData = MutableLiveData<Boolean>()
    val loginOutSuccess: LiveData<Boolean> get() = loginOutSuccessData

    /**
     * Same pattern for account deletion; it is set to true only on a successful delScreen
     * response.
     */
    private val logOffSuccessData = MutableLiveData<Boolean>()
    val logOffSuccess: LiveData<Boolean> get() = logOffSuccessData

    /**
     * 注销
     */
    fun delScreen(vCode: String) {
        // Builds the body from the screen number and the code vCode. On success it emits true on
        // logOffSuccess; on failure it posts errMsg as a toast and emits nothing, so observers of
        // logOffSuccess only ever see true.
        launchOnlyResult(
            block = {
                NetRequest.loginService.delScreen(LoginHttpModel.buildLogin(UserUtil.getAppScreenNumber(), vCode))
            },
            onResultSuccess = {
                logOffSuccessData.postValue(true)
            },
            onResultError = {
                defUI.toastEvent.postValue(it.errMsg.toString())
            },
            {},
            isShowLoading = true
        )
    }

    /**
     * 退出登录
     */
    fun loginOut() {
        // Sends an empty map as the request body. Success emits true on loginOutSuccess, and
        // failure posts errMsg to the toast event, as in delScreen.
        launchOnlyResult(
            block = {
                NetRequest.loginService.loginOut(LoginHttpModel.getRequestBody(HashMap()))
            },
            onResultSuccess = {
                loginOutSuccessData.postValue(true)
            },
            onResultError = {
                defUI.toastEvent.postValue(it.errMsg.toString())
            },
            {},
            isShowLoading = true
        )
    }

    /**
     * 展示清理缓存对话框
     */
    @SuppressLint("ResourceType")
    fun showCleanCacheDialog(act: AppCompatActivity) {
        DialogUtils.showCustomDialog(
            act,
            R.layout.dialog_cleancache,
            BaseDialog.ALIGN.DEFAULT,
            false,
            false,
            CustomDialog.OnBindView { dialog: CustomDialog, v: View ->
                /*************************** 动态布局 ******************************/
                var rWidth = if (userChooseRotate == 90 || userChooseRotate == 270) {
                    // When the layout is turned 90 or 270 degrees its width lies along the screen
                    // height, so the height becomes the base width.
                    getScreenHeight(act).toDouble()
                } else {
                    getScreenWidth(act).toDouble()
                }
                // The share subtracted is taken from the base before the subtraction. Example on
                // 1920x1080 landscape: at 0 degrees 1920 - 0.64*1920 = 691.2, and at 90 degrees
                // 1080 - 0.4*1080 = 648. On a 1080x1920 portrait screen at 0 degrees: 1080 -
                // 0.38*1080 = 669.6.
                rWidth -= if (getScreenWidth(act) >= getScreenHeight(act)) {
                    if (userChooseRotate == 90 || userChooseRotate == 270) {
                        (0.4 * rWidth)
                    } else {
                        (0.64 * rWidth)
                    }
                } else {
                    if (userChooseRotate == 90 || userChooseRotate == 270) {
                        (0.64 * rWidth)
                    } else {
                        (0.38 * rWidth)
                    }
                }
                val dialogLayoutMain = v.findViewById<LinearLayout>(R.id.layout_main)
                // When rotated to 90 or 270, the layout is made square, rWidth by rWidth, so it
                // takes the same space whichever way it is turned. Otherwise the height wraps
                // its content.
                val dialogParams: LinearLayout.LayoutParams? = if (userChooseRotate == 90 || userChooseRotate == 270) {
                    // toInt truncates, so the 90-degree landscape example gives a 648 by 648
                    // layout, and 691.2 at 0 degrees gives a width of 691.
                    LayoutParamsUtil.getLinearLayoutParams(rWidth.toInt(), rWidth.toInt(), 0, 0, 0, 0)
                } else {
                    LayoutParamsUtil.getLinearLayoutParams(rWidth.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0)
                }
                dialogParams?.gravity = Gravity.CENTER
                dialogLayoutMain.gravity =  Gravity.CENTER
                dialogLayoutMain?.layoutParams = dialogParams
                /*************************** 动态布局 ******************************/

                val btnCancel = v.findViewById<Button>(R.id.btn_cancel)
                val btnOk = v.findViewById<Button>(R.id.btn_ok)
                val layoutStatus1 = v.findViewById<LinearLayout>(R.id.layout_status1)
                val layoutStatus2 = v.findViewById<LinearLayout>(R.id.layout_status2)
                val layoutStatus3 = v.findViewById<LinearLayout>(R.id.layout_status3)

                btnCancel.setOnClickListener {
                    dialog.doDismiss()
                }
                // Shows the in-progress panel, clears the two MMKV plan keys and deletes the plan
                // root directory. Only then does it schedule message 1. The removal and deletion
                // run synchronously inside the click, so the 2000 ms delay starts after they
                // finish and holds layout_status2 on screen for that time.
                btnOk.setOnClickListener {
                    //清理缓存中
                    gone(layoutStatus1)
                    visible(layoutStatus2)

                    //清除Mmkv下的计划缓存
                    MmkvUtils.removeKey(AppConstants.ALL_PLAN_CACHE)
                    MmkvUtils.removeKey(AppConstants.ALL_PLAN_VERSION)

                    //删除计划文件目录
                    val deleted = FileUtil.deleteDirectory(UserUtil.getPlanRootPath())
                    // deleted is only logged; the dialog moves on to the finished state whether or
                    // not the directory was removed.
                    Log.d("JqzTv", "success=========================删除文件夹【$deleted】")

                    //延迟通知清理完成
                    cleanCacheHandler?.sendEmptyMessageDelayed(1, 2000)
                }
                // Bound to the main looper so handleMessage may change the dialog's views. It
                // captures this showing's status layouts and dialog.
                cleanCacheHandler = object : Handler(Looper.getMainLooper()) {
                    override fun handleMessage(msg: Message) {
                        when (msg.what) {
                            // Message 1 switches to the finished panel, then dismisses after
                            // another 1000 ms through this same handler, about 3 s after OK in
                            // total.
                            1 -> {
                                //清理完成
                                gone(layoutStatus1)
                                gone(layoutStatus2)
                                visible(layoutStatus3)
                                postDelayed({
                                    dialog.doDismiss()
                                }, 1000)
                            }
                        }
                    }
                }
                dialogLayoutMain.rotation = userChooseRotate.toFloat()
            })
    }

    /**
     * 展示默认App对话框
     */
    @SuppressLint("ResourceType")
    fun showDefaultAppDialog(
        act: AppCompatActivity,
        allApp: ArrayList<EnabledApplicaitonProductSimpleRsp>?,
        callback: (String) -> Unit
    ) {
        // A null or empty list returns at once, with no dialog and no callback.
        if (allApp == null || allApp?.isEmpty() == true) {
            return
        }


        // Looks for an entry whose prodName is "无". If there is none, a placeholder with that name
        // is inserted at index 0. The insert changes the caller's list, so a later call finds the
        // placeholder and does not add a second one.
        val disableList = ArrayList<EnabledApplicaitonProductSimpleRsp>()
        for (data in allApp) {
            if (TextUtils.equals(data.prodName, "无")) {
                disableList.add(data)
            }
        }
        //不存在默认为0
        if (disableList.isEmpty()) {
            allApp?.add(0, EnabledApplicaitonProductSimpleRsp("", "", "无", "无", "", "", ""))
        }

        DialogUtils.showCustomDialog(
            act,
            R.layout.dialog_defaultapp,
            BaseDialog.ALIGN.DEFAULT,
            true, false,
            CustomDialog.OnBindView { dialog: CustomDialog, v: View ->
                /*************************** 动态布局 ******************************/
                val btnCancel = v.findViewById<Button>(R.id.btn_cancel)
                val btnOk = v.findViewById<Button>(R.id.btn_ok)
                val rgOne = v.findViewById<RadioGroup>(R.id.rg_one)
                var rWidth = if (userChooseRotate == 90 || userChooseRotate == 270) {
                    getScreenHeight(act)
                } else {
                    getScreenWidth(act)
                }

                val sideReduction: Double
                // Landscape screens subtract 38% of rWidth, portrait screens 14%. On a portrait
                // screen turned 90 or 270, another 800 px comes off rWidth after sideReduction was
                // taken from the full value. Example: 1080x1920 gives rWidth 1920 and
                // sideReduction 268.8, then rWidth 1120 and an 851 px square dialog.
                if (getScreenWidth(act) >= getScreenHeight(act)) {
                    sideReduction = (0.38 * rWidth)
                } else {
                    sideReduction = (0.14 * rWidth)
                    if (userChooseRotate == 90 || userChooseRotate == 270) {
                        rWidth -= 800
                    }
                }

                // Splits the space left after the margins and the side reduction into three button
                // columns. Example: 1920 px landscape at 0 degrees and density 1 gives
                // sideReduction = 729.6, so (1920 - 42 - 729.6) / 3 = 382.8 px, or 382 after
                // truncation.
                val buttonWidth = (rWidth - dp2px(act, 42) - sideReduction) / 3

                // One LayoutParams instance, buttonWidth wide and 64 dp tall, is shared by every
                // radio button created below.
                val layoutParams = LayoutParamsUtil.getLinearLayoutParams(buttonWidth.toInt(), dp2px(act, 64), 0, 0, 0, 0)
                val layout_main = v.findViewById<LinearLayout>(R.id.layout_main)
                // Square when sideways, as in the clean-cache dialog; otherwise the height wraps
                // the content.
                val dialogParams: LinearLayout.LayoutParams? = if (userChooseRotate == 90 || userChooseRotate == 270) {
                    LayoutParamsUtil.getLinearLayoutParams((rWidth - sideReduction).toInt(), (rWidth - sideReduction).toInt(), 0, 0, 0, 0)
                } else {
                    LayoutParamsUtil.getLinearLayoutParams((rWidth - sideReduction).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0)
                }
                dialogParams?.gravity = Gravity.CENTER
                layout_main.gravity =  Gravity.CENTER
                layout_main?.layoutParams = dialogParams
                /*************************** 动态布局 ******************************/


                if (allApp.size < 4) {
                    rgOne.gravity = Gravity.CENTER
                }


                // Both start empty; the pre-checked stored app below fills them in.
                var appId = ""
                var appName = ""
                // Each button's id is its index in allApp, so the change listener can read
                // allApp[checkedId] directly. When the placeholder was inserted above, it is index
                // 0 and gets id 0.
                for (i in allApp.indices) {
                    val rbTem = RadioButton(act)
                    rbTem.text = allApp[i]?.prodName
                    rbTem.id = i
                    rbTem.setBackgroundResource(R.drawable.common_btndialog_focused_bg)
                    rbTem.setTextColor(act.resources.getColorStateList(R.drawable.common_btndialog_focused_txt))
                    rbTem.setButtonDrawable(null)
                    rbTem.textSize = 16F
                    layoutParams?.gravity = Gravity.CENTER
                    rbTem.gravity = Gravity.CENTER
                    rbTem?.layoutParams = layoutParams
                    rbTem.setOnClickListener {

                    }
                    rgOne.addView(rbTem)
                    // Pre-checks the stored default app. Setting `isChecked` here happens before
                    // the change listener is attached, so `appId` and `appName` are filled in here.
                    if (TextUtils.equals(UserUtil.getDefaultAppId(), allApp[i].prodId)) {
                        rbTem.isChecked = true
                        appId = allApp[i].prodId ?: ""
                        appName = allApp[i].prodName ?: ""
                        setFocus(rbTem)
                    } else {
                        rbTem.isChecked = false
                    }
                }


                // Attached after the loop, so the pre-check above does not reach it. Each later
                // change overwrites appId and appName with the selected entry's fields, using ""
                // for null.
                rgOne.setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
                    appId = allApp[checkedId].prodId ?: ""
                    appName = allApp[checkedId].prodName ?: ""
                }


                btnCancel.setOnClickListener {
                    dialog.doDismiss()
                }
                // Stores the id and name in MMKV under the default-app keys, passes the name to
                // callback, then dismisses. If no entry matched the stored id and the user picked
                // nothing, both stored values are empty strings.
                btnOk.setOnClickListener {
                    MmkvUtils.put(AppConstants.Login.SP_DEFAULT_APP_ID, appId)
                    MmkvUtils.put(AppConstants.Login.SP_DEFAULT_APP_NAME, appName)
                    callback(appName)
                    dialog.doDismiss()

                }
                layout_main.rotation = userChooseRotate.toFloat()
            })
    }


    /**
     * 展示日志对话框
     */
    @SuppressLint("ResourceType")
    fun showLogInfoDialog(
        act: AppCompatActivity
    ) {
        DialogUtils.showCustomDialog(
            act,
            R.layout.dialog_loginfo,
            BaseDialog.ALIGN.DEFAULT,
            true, false,
            CustomDialog.OnBindView { dialog: CustomDialog, v: View ->
                /*************************** 动态布局 ******************************/
                var rWidth = if (userChooseRotate == 90 || userChooseRotate == 270) {
                    getScreenHeight(act)
                } else {
                    getScreenWidth(act)
                }

                val sideReduction: Double
                val rHeight: Double

                // Landscape keeps 78% of the screen height and portrait 48%. Example on 1920x1080
                // landscape at 0 degrees: width 1920 - 729.6 = 1190.4 and height 1080 - 237.6 =
                // 842.4, truncated to 1190 by 842.
                if (getScreenWidth(act) >= getScreenHeight(act)) {
                    // 横屏
                    sideReduction = (0.38 * rWidth)// 宽度比例
                    rHeight = (getScreenHeight(act) - getScreenHeight(act) * 0.22)// 高度比例
                } else {
                    sideReduction = (0.14 * rWidth)// 宽度比例
                    rHeight = (getScreenHeight(act) - getScreenHeight(act) * 0.52)// 高度比例
                    if (userChooseRotate == 90 || userChooseRotate == 270) {
                        rWidth -= 800
                    }
                }


                val layout_main = v.findViewById<LinearLayout>(R.id.layout_main)
                // When sideways the dialog is square and rHeight is not used; otherwise the height
                // is fixed rather than wrapping its content.
                val dialogParams: LinearLayout.LayoutParams? = if (userChooseRotate == 90 || userChooseRotate == 270) {
                    LayoutParamsUtil.getLinearLayoutParams((rWidth - sideReduction).toInt(), (rWidth - sideReduction).toInt(), 0, 0, 0, 0)
                } else {
                    LayoutParamsUtil.getLinearLayoutParams((rWidth - sideReduction).toInt(), (rHeight).toInt(), 0, 0, 0, 0)
                }
                // Centred only horizontally, so children stack from the top of the fixed-height
                // layout.
                dialogParams?.gravity = Gravity.CENTER_HORIZONTAL
                layout_main.gravity =  Gravity.CENTER_HORIZONTAL
                layout_main?.layoutParams = dialogParams
                /*************************** 动态布局 ******************************/


                val rvLogInfo = v.findViewById<RecyclerView>(R.id.rv_loginfo)
                val adapter: BaseAdapter<ContentUpdateTagBean> = LogInfoAdapter(act)
                rvLogInfo.adapter = adapter

                // Kotlin reads this as (list?.size ?: 0) > 1, so a null list or a single entry
                // skips the sort. Otherwise the list is sorted in place, newest updateVCode first,
                // before being handed to the adapter.
                val list = UserUtil.getContentUpTagList()
                if (list?.size ?: 0 > 1) {
                    list?.sortByDescending {
                        it.updateVCode
                    }
                }
                adapter.appendToList(list)

                layout_main.rotation = userChooseRotate.toFloat()
            })
    }

    /**
     * 展示注销对话框
     */
    @SuppressLint("ResourceType")
    fun showLogOffDialog(
        act: AppCompatActivity,
        callback: () -> Unit
    ) {
        DialogUtils.showCustomDialog(
            act,
            R.layout.dialog_logoff,
            BaseDialog.ALIGN.DEFAULT,
            false,
            false,
            CustomDialog.OnBindView { dialog: CustomDialog, v: View ->
                /*************************** 动态布局 ******************************/
                var rWidth = if (userChooseRotate == 90 || userChooseRotate == 270) {
                    // Same sizing as the clean-cache dialog, so the same worked numbers apply.
                    getScreenHeight(act).toDouble()
                } else {
                    getScreenWidth(act).toDouble()
                }
                rWidth -= if (getScreenWidth(act) >= getScreenHeight(act)) {
                    if (userChooseRotate == 90 || userChooseRotate == 270) {
                        (0.4 * rWidth)
                    } else {
                        (0.64 * rWidth)
                    }
                } else {
                    if (userChooseRotate == 90 || userChooseRotate == 270) {
                        (0.64 * rWidth)
                    } else {
                        (0.38 * rWidth)
                    }
                }
                val dialogLayoutMain = v.findViewById<LinearLayout>(R.id.layout_main)
                val dialogParams: LinearLayout.LayoutParams? = if (userChooseRotate == 90 || userChooseRotate == 270) {
                    LayoutParamsUtil.getLinearLayoutParams(rWidth.toInt(), rWidth.toInt(), 0, 0, 0, 0)
                } else {
                    LayoutParamsUtil.getLinearLayoutParams(rWidth.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0)
                }
                dialogParams?.gravity = Gravity.CENTER
                dialogLayoutMain.gravity =  Gravity.CENTER
                dialogLayoutMain?.layoutParams = dialogParams
                /*************************** 动态布局 ******************************/

                val btnCancel = v.findViewById<Button>(R.id.btn_cancel)
                val btnOk = v.findViewById<Button>(R.id.btn_ok)

                btnCancel.setOnClickListener {
                    dialog.doDismiss()
                }
                // Dismisses first and then runs callback; this dialog sends no request itself.
                btnOk.setOnClickListener {
                    dialog.doDismiss()
                    callback()
                }
                dialogLayoutMain.rotation = userChooseRotate.toFloat()
            })
    }

    /**
     * 展示退出登录对话框
     */
    @SuppressLint("ResourceType")
    fun showLoginOutDialog(act: AppCompatActivity, callback: () -> Unit) {
        DialogUtils.showCustomDialog(
            act,
            R.layout.dialog_loginout,
            BaseDialog.ALIGN.DEFAULT,
            false,
            false,
            CustomDialog.OnBindView { dialog: CustomDialog, v: View ->
                /*************************** 动态布局 ******************************/
                var rWidth = if (userChooseRotate == 90 || userChooseRotate == 270) {
                    getScreenHeight(act).toDouble()
                } else {
                    getScreenWidth(act).toDouble()
                }
                rWidth -= if (getScreenWidth(act) >= getScreenHeight(act)) {
                    if (userChooseRotate == 90 || userChooseRotate == 270) {
                        (0.4 * rWidth)
                    } else {
                        (0.64 * rWidth)
                    }
                } else {
                    if (userChooseRotate == 90 || userChooseRotate == 270) {
                        (0.64 * rWidth)
                    } else {
                        (0.38 * rWidth)
                    }
                }
                val dialogLayoutMain = v.findViewById<LinearLayout>(R.id.layout_main)
                val dialogParams: LinearLayout.LayoutParams? = if (userChooseRotate == 90 || userChooseRotate == 270) {
                    LayoutParamsUtil.getLinearLayoutParams(rWidth.toInt(), rWidth.toInt(), 0, 0, 0, 0)
                } else {
                    LayoutParamsUtil.getLinearLayoutParams(rWidth.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0)
                }
                dialogParams?.gravity = Gravity.CENTER
                dialogLayoutMain.gravity =  Gravity.CENTER
                dialogLayoutMain?.layoutParams = dialogParams
                /*************************** 动态布局 ******************************/

                val btnCancel = v.findViewById<Button>(R.id.btn_cancel)
                val btnOk = v.findViewById<Button>(R.id.btn_ok)

                btnCancel.setOnClickListener {
                    dialog.doDismiss()
                }
                // Same order as the deletion dialog: dismiss, then callback, with no request sent
                // here.
                btnOk.setOnClickListener {
                    dialog.doDismiss()
                    callback()


                }
                dialogLayoutMain.rotation = userChooseRotate.toFloat()
            })
    }

    /**
     * 展示旋转对话框
     */
    @SuppressLint("ResourceType")
    fun showRotateDialog(act: AppCompatActivity, callback: (viewRotate: Int) -> Unit) {
        // Seeded before the dialog is built, so both the preselection below and an OK with nothing
        // checked use the current rotation.
        viewRotate = userChooseRotate
        DialogUtils.showCustomDialog(
            act,
            R.layout.dialog_rotate_ver,
            BaseDialog.ALIGN.DEFAULT,
            true,
            false,
            CustomDialog.OnBindView { dialog: CustomDialog, v: View ->
                /*************************** 动态布局 ******************************/
                val btnCancel = v.findViewById<Button>(R.id.btn_cancel)
                val btnOk = v.findViewById<Button>(R.id.btn_ok)
                val ridGroupOne = v.findViewById<RadioGroup>(R.id.rg_one)
                val ridGroupTwo = v.findViewById<RadioGroup>(R.id.rg_two)
                var rWidth = if (userChooseRotate == 90 || userChooseRotate == 270) {
                    getScreenHeight(act)
                } else {
                    getScreenWidth(act)
                }

                val sideReduction: Double
                // Same width rule and 800 px portrait adjustment as in the default-app dialog.
                if (getScreenWidth(act) >= getScreenHeight(act)) {
                    sideReduction = (0.38 * rWidth)
                } else {
                    sideReduction = (0.14 * rWidth)
                    if (userChooseRotate == 90 || userChooseRotate == 270) {
                        rWidth -= 800
                    }
                }

                // Three columns with a 63 dp allowance. Example: 1920x1080 landscape at 0 degrees
                // and density 1 gives (1920 - 63 - 729.6) / 3 = 375.8, so 375 px per button.
                val buttonWidth = (rWidth - dp2px(act, 63) - sideReduction) / 3

                val layoutParams = LayoutParamsUtil.getLinearLayoutParams(buttonWidth.toInt(), dp2px(act, 64), 0, 0, 0, 0)
                val btnRotate0 = v.findViewById<RadioButton>(R.id.btn_0)
                val btnRotate90 = v.findViewById<RadioButton>(R.id.btn_90)
                val btnRotate180 = v.findViewById<RadioButton>(R.id.btn_180)
                val btnRotate270 = v.findViewById<RadioButton>(R.id.btn_270)
                val btnRotate360 = v.findViewById<RadioButton>(R.id.btn_360)
                val btnRotateZW = v.findViewById<RadioButton>(R.id.btn_zw)

                val layout_main = v.findViewById<LinearLayout>(R.id.layout_main)
                val dialogParams: LinearLayout.LayoutParams? = if (userChooseRotate == 90 || userChooseRotate == 270) {
                    LayoutParamsUtil.getLinearLayoutParams((rWidth - sideReduction).toInt(), (rWidth - sideReduction).toInt(), 0, 0, 0, 0)
                } else {
                    LayoutParamsUtil.getLinearLayoutParams((rWidth - sideReduction).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0)
                }
                dialogParams?.gravity = Gravity.CENTER
                layout_main.gravity =  Gravity.CENTER
                layout_main?.layoutParams = dialogParams


                // All six buttons share one 64 dp tall LayoutParams. btn_zw gets only this size,
                // and the OK listener does not read it.
                btnRotate0.layoutParams = layoutParams
                btnRotate90.layoutParams = layoutParams
                btnRotate180.layoutParams = layoutParams
                btnRotate270.layoutParams = layoutParams
                btnRotate360.layoutParams = layoutParams
                btnRotateZW.layoutParams = layoutParams
                /*************************** 动态布局 ******************************/

                /*************************** 主动作 ******************************/
                btnRotate0.setOnClickListener {}
                btnRotate90.setOnClickListener {}
                btnRotate180.setOnClickListener {}
                btnRotate270.setOnClickListener {}
                btnRotate360.setOnClickListener {}


                btnCancel.setOnClickListener {
                    dialog.doDismiss()
                }
                // Each check is tested on its own, and a later match overwrites an earlier one.
                // The chosen angle goes through saveUserChooseRotate before callback runs, and
                // then the dialog closes.
                btnOk.setOnClickListener {
                    if (btnRotate0.isChecked) {
                        viewRotate = 0
                    }
                    if (btnRotate90.isChecked) {
                        viewRotate = 90
                    }
                    if (btnRotate180.isChecked) {
                        viewRotate = 180
                    }
                    if (btnRotate270.isChecked) {
                        viewRotate = 270
                    }
                    if (btnRotate360.isChecked) {
                        viewRotate = 360
                    }

                    //用户选择旋转角度
                    saveUserChooseRotate(viewRotate)
                    callback(viewRotate)
                    dialog.doDismiss()
                }

                // Makes two RadioGroups act as one choice. btn_0, btn_90 or btn_180 checked in
                // rg_one clears rg_two, and btn_270 or btn_360 checked in rg_two clears rg_one.
                // clearCheck fires the other group's listener with -1, which matches no branch, so
                // the clearing stops there.
                ridGroupOne.setOnCheckedChangeListener { _: RadioGroup?, checkedId: Int ->
                    when (checkedId) {
                        R.id.btn_0 -> {
                            if (btnRotate0.isChecked) {
                                ridGroupTwo.clearCheck()
                            }
                        }
                        R.id.btn_90 -> {
                            if (btnRotate90.isChecked) {
                                ridGroupTwo.clearCheck()
                            }
                        }
                        R.id.btn_180 -> {
                            if (btnRotate180.isChecked) {
                                ridGroupTwo.clearCheck()
                            }
                        }
                    }
                }

                ridGroupTwo.setOnCheckedChangeListener { _: RadioGroup?, checkedId: Int ->
                    when (checkedId) {
                        R.id.btn_270 -> {
                            if (btnRotate270.isChecked) {
                                ridGroupOne.clearCheck()
                            }
                        }
                        R.id.btn_360 -> {
                            if (btnRotate360.isChecked) {
                                ridGroupOne.clearCheck()
                            }
                        }
                    }
                }
                /*************************** 主动作 ******************************/


                /*************************** 数据校验 ******************************/
                when (viewRotate) {
                    // Runs after the listeners are attached, so checking the stored angle also
                    // clears the other group. A viewRotate outside these five values leaves no
                    // button checked.
                    0 -> {
                        btnRotate0.isChecked = true
                        setFocus(btnRotate0)
                    }
                    90 -> {
                        btnRotate90.isChecked = true
                        setFocus(btnRotate90)
                    }
                    180 -> {
                        btnRotate180.isChecked = true
                        setFocus(btnRotate180)
                    }
                    270 -> {
                        btnRotate270.isChecked = true
                        setFocus(btnRotate270)
                    }
                    360 -> {
                        btnRotate360.isChecked = true
                        setFocus(btnRotate360)
                    }
                }
                /*************************** 数据校验 ******************************/
                layout_main.rotation = userChooseRotate.toFloat()
            })
    }

    /**
     * 展示保存设置对话框
     */
    @SuppressLint("ResourceType")
    fun showSaveSettingDialog(act: AppCompatActivity, isShowUP: Boolean, callback: (saveSetting: Int, dialog: CustomDialog) -> Unit) {
        // Read on every showing, so the preselection follows the stored value rather than the last
        // dialog's unsaved choice.
        saveSetting = UserUtil.getDefaultSaveSetting().toInt()
        DialogUtils.showCustomDialog(
            act,
            R.layout.dialog_savesetting,
            BaseDialog.ALIGN.DEFAULT,
            true,
            false,
            CustomDialog.OnBindView { dialog: CustomDialog, v: View ->
                /*************************** 动态布局 ******************************/
                val btnCancel = v.findViewById<Button>(R.id.btn_cancel)
                val btnOk = v.findViewById<Button>(R.id.btn_ok)
                var rWidth = if (userChooseRotate == 90 || userChooseRotate == 270) {
                    getScreenHeight(act)
                } else {
                    getScreenWidth(act)
                }
                val sideReduction: Double
                if (getScreenWidth(act) >= getScreenHeight(act)) {
                    sideReduction = (0.38 * rWidth)
                } else {
                    sideReduction = (0.14 * rWidth)
                    if (userChooseRotate == 90 || userChooseRotate == 270) {
                        rWidth -= 800
                    }
                }

                // Two columns. Example: 1920x1080 landscape at 0 degrees and density 1 gives (1920
                // - 42 - 729.6) / 2 = 574.2, so 574 px per button.
                val buttonWidth = (rWidth - dp2px(act, 42) - sideReduction) / 2
                val layoutParams = LayoutParamsUtil.getLinearLayoutParams(buttonWidth.toInt(), dp2px(act, 64), 0, 0, 0, 0)
                val btnSaveToDevice = v.findViewById<RadioButton>(R.id.btn_type1)
                val btnSaveToUsb = v.findViewById<RadioButton>(R.id.btn_type2)

                // btn_type2 is shown only when isShowUP is true; GONE also frees its space in the
                // row.
                if(isShowUP){
                    btnSaveToUsb.visibility = View.VISIBLE
                }else{
                    btnSaveToUsb.visibility = View.GONE
                }

                val layout_main = v.findViewById<LinearLayout>(R.id.layout_main)
                val dialogParams: LinearLayout.LayoutParams? = if (userChooseRotate == 90 || userChooseRotate == 270) {
                    LayoutParamsUtil.getLinearLayoutParams((rWidth - sideReduction).toInt(), (rWidth - sideReduction).toInt(), 0, 0, 0, 0)
                } else {
                    LayoutParamsUtil.getLinearLayoutParams((rWidth - sideReduction).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0)
                }
                dialogParams?.gravity = Gravity.CENTER
                layout_main.gravity =  Gravity.CENTER
                layout_main?.layoutParams = dialogParams
                btnSaveToDevice.layoutParams = layoutParams
                btnSaveToUsb.layoutParams = layoutParams
                /*************************** 动态布局 ******************************/

                /*************************** 主动作 ******************************/
                btnSaveToDevice.setOnClickListener {}
                btnSaveToUsb.setOnClickListener {}


                btnCancel.setOnClickListener {
                    dialog.doDismiss()
                }
                // Unlike the other dialogs, OK does not dismiss. The choice and the dialog go to
                // callback, which decides when to close it. With neither button checked,
                // saveSetting keeps the stored value.
                btnOk.setOnClickListener {
                    if (btnSaveToDevice.isChecked) {
                        saveSetting = 0
                    }
                    if (btnSaveToUsb.isChecked) {
                        saveSetting = 1
                    }
                    callback(saveSetting, dialog)
                }

                /*************************** 主动作 ******************************/


                /*************************** 数据校验 ******************************/
                when (saveSetting) {
                    // Only 0 and 1 preselect a button; any other stored value leaves both
                    // unchecked.
                    0 -> {
                        btnSaveToDevice.isChecked = true
                        setFocus(btnSaveToDevice)
                    }

                    1 -> {
                        btnSaveToUsb.isChecked = true
                        setFocus(btnSaveToUsb)
                    }
                }
                /*************************** 数据校验 ******************************/
                layout_main.rotation = userChooseRotate.toFloat()
            })
    }

}
