/*
 * Runs the login flow and the setup dialogs of a TV login screen. getEnt looks up the enterprise
 * number and stores its id, and only then calls the private login, which saves the session fields
 * through MmkvUtils and posts true to loginSuccess. The two rotate dialogs start from
 * getUserChooseRotate, copy it into the shared viewRotate field, rotate their content to that
 * angle, and on OK save and return the checked angle. The other two dialogs report a base-URL
 * choice as an Int, and show the agreement text with links that open BrowserActivity.
 */
package com.lanrilia.jqztv.application.viewmodel

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lanrilia.jqztv.R
import com.lanrilia.jqztv.application.act.BrowserActivity
import com.lanrilia.lib_common.constants.AppConstants
import com.lanrilia.lib_common.http.NetRequest
import com.lanrilia.lib_common.http.bean.LoginHttpModel
import com.lanrilia.lib_common.util.DialogUtils
import com.lanrilia.lib_common.util.LayoutParamsUtil
import com.lanrilia.lib_common.util.SpannableSBUtil
import com.lanrilia.lib_common.util.SpannableSBUtil.OnAgreementClickListener
import com.lanrilia.lib_core.extens.dp2px
import com.lanrilia.lib_core.extens.getScreenWidth
import com.lanrilia.lib_core.extens.getScreenHeight
import com.lanrilia.lib_core.util.MmkvUtils
import com.kongzue.dialog.util.BaseDialog
import com.kongzue.dialog.v3.CustomDialog
import com.kongzue.dialog.v3.CustomDialog.OnBindView

/**
 * @Description: 登录viewModel
 */
class LoginVModel : RotateViewVModel() {
    /**
     * Working angle shared by the rotate dialogs and their OK handlers. Each dialog resets it from
     * getUserChooseRotate when it opens, so a choice that was cancelled does not carry over to the
     * next opening.
     */
    var viewRotate: Int = 0
    /**
     * Posted with postValue, so the success callback may run off the main thread; observers get
     * the read-only view below and see only true, never false.
     */
    private val mutableLoginSuccess: MutableLiveData<Boolean> = MutableLiveData()
    val loginSuccess: LiveData<Boolean> = mutableLoginSuccess
    /**
     * Reached only from getEnt's success branch, after the enterprise id has been stored. eNumber
     * is not part of the request, which is built from number and vcode alone; eNumber is only
     * saved afterwards. Failures are passed on as toast text through defUI rather than thrown.
     */
    private fun login(eNumber: String, number: String, vcode: String) {
        launchOnlyResult(
            {
                NetRequest.loginService.login(
                    LoginHttpModel.buildLogin(
                        number,
                        vcode
                    )
                )
            },
            {
                // A null result or a null field is stored as an empty string rather than skipped.
                // Any earlier token is therefore overwritten even when the response carries none.
                MmkvUtils.put(AppConstants.Login.SP_TOKEN, it?.token ?: "")
                // The whole response object is stored as well, next to the single fields taken
                // from it.
                MmkvUtils.putObject(AppConstants.Login.SP_LOGIN_SCREENTV_BEAN, it)
                MmkvUtils.put(AppConstants.Login.SP_ENTERPRISE_NUMBER, eNumber)
                MmkvUtils.put(AppConstants.Login.SP_SCREEN_NUMBER, number)
                // A missing version is stored as "" and a missing angle as 0, so the first rotate
                // dialog then preselects 0.
                MmkvUtils.put(AppConstants.FIRST_PLAN_VERSION, it?.version ?: "")
                //为筛选旋转角度提供初始值
                saveUserChooseRotate(it?.angle ?: 0)
                // Posted last, so observers acting on success find every value above already
                // written.
                mutableLoginSuccess.postValue(true)
            },
            {
                // The error's errMsg is turned into a string for the toast event, so a null
                // message would be shown as the text "null".
                defUI.toastEvent.postValue(it.errMsg.toString())
            }, { }, true
        )
    }

    /**
     * Public entry point for logging in: it checks the enterprise first and only then chains into
     * login. A failure in either step ends the chain with a toast, and loginSuccess is not posted.
     */
    fun getEnt(eNumber: String, number: String, vcode: String) {
        launchOnlyResult(
            {
                // The request body holds only eNumber, wrapped by getRequestBody around an empty
                // map.
                NetRequest.loginService.getEnt(
                    LoginHttpModel.getRequestBody(
                        HashMap<String, String>(), eNumber
                    )
                )
            },
            {
                // A successful call with an empty body is taken as an unknown enterprise number:
                // it shows a toast and returns from the lambda, so login never runs.
                if (null == it) {
                    ToastUtils.showShort("未找到企业编号")
                    return@launchOnlyResult
                }
                // Stored before login starts, with a null id saved as an empty string.
                MmkvUtils.put(AppConstants.Login.SP_EPID, it.id ?: "")
                login(eNumber, number, vcode)
            },
            {
                defUI.toastEvent.postValue(it.errMsg.toString())
            }, { }, true
        )
    }

    /**
     * @Description  选择切换url
     * @Params [activity, callbacks]
     * @Return void
     */
    fun showChangeBaseUrlDialog(activity: Activity, callbacks: (Int) -> Unit) {
        // The activity must be an AppCompatActivity, since the cast throws otherwise. The dialog
        // is bottom-aligned and only reports the choice; the caller decides what the Int means.
        DialogUtils.showCustomDialog(
            (activity as AppCompatActivity),
            R.layout.dialog_change_base_url,
            BaseDialog.ALIGN.BOTTOM,
            true,
            false,
            object : OnBindView {
                override fun onBind(dialog: CustomDialog?, v: View?) {
                    // The bound view is asserted non-null. Each lookup must find its id in
                    // dialog_change_base_url, or the later click setup would fail on a null.
                    val tvCancel: TextView = v!!.findViewById(R.id.tv_cancel)
                    val tvOnline: TextView = v!!.findViewById(R.id.tv_online)
                    val tvUAT: TextView = v!!.findViewById(R.id.tv_uat)
                    val tvDev: TextView = v!!.findViewById(R.id.tv_dev)
                    val tvTest: TextView = v!!.findViewById(R.id.tv_test)
                    tvCancel?.setOnClickListener {
                        dialog!!.doDismiss()
                    }
                    // Each option passes a fixed code, then dismisses: online gives 3, UAT 2, dev
                    // 1 and test 0. Cancel dismisses without calling back.
                    tvOnline?.setOnClickListener {
                        callbacks(3)
                        dialog!!.doDismiss()
                    }
                    tvUAT?.setOnClickListener {
                        callbacks(2)
                        dialog!!.doDismiss()
                    }
                    tvDev?.setOnClickListener {
                        callbacks(1)
                        dialog!!.doDismiss()
                    }
                    tvTest?.setOnClickListener {
                        callbacks(0)
                        dialog!!.doDismiss()
                    }
                }
            }
        )

    }

    /**
     * @Description 横向旋转角度选择对话框
     * @Params [act, callback]
     * @Return void
     */
    @SuppressLint("ResourceType")
    fun showRotateDialog(act: AppCompatActivity, callback: (Int) -> Unit) {

        // Seeds the working value from the stored angle, which is also what the OK handler keeps
        // when no button is checked.
        viewRotate = getUserChooseRotate()
        // The alignment follows the stored angle. At 90 or 270 the dialog uses the default
        // alignment, at 180 it is aligned to the top, and at any other value, such as 0 or 360, to
        // the bottom.
        val showAlign = if ((getUserChooseRotate() == 90) || (getUserChooseRotate() == 270)) {
            BaseDialog.ALIGN.DEFAULT
        } else if (getUserChooseRotate() == 180) {
            BaseDialog.ALIGN.TOP
        } else {
            BaseDialog.ALIGN.BOTTOM
        }
        DialogUtils.showCustomDialog(
            act,
            R.layout.dialog_rotate_hor,
            showAlign,
            true,
            false,
            object : OnBindView {
                override fun onBind(dialog: CustomDialog, v: View) {
                    val btnCancel = v.findViewById<Button>(R.id.btn_cancel)
                    val btnOk = v.findViewById<Button>(R.id.btn_ok)
                    val linearRotate = v.findViewById<LinearLayout>(R.id.layout_main)
                    var linear: LinearLayout.LayoutParams? = null
                    var width = 0
                    // At 90 or 270 the content is turned sideways, so its sizes come from the
                    // screen height. The container is made a square of height minus 100dp, because
                    // a square keeps the same bounds when rotated a quarter turn. Otherwise the
                    // container spans the screen width and wraps its height.
                    if (getUserChooseRotate() == 90 || getUserChooseRotate() == 270) {
                        // The five angle buttons share the space left after 100dp. For example, on
                        // a screen 1080px high where 100dp is 200px, each button is (1080 - 200) /
                        // 5 = 176px wide and 64dp tall.
                        width = (getScreenHeight(act) - act.dp2px(100)) / 5
                        linear = LayoutParamsUtil.getLinearLayoutParams(
                            getScreenHeight(act) - act.dp2px(100),
                            getScreenHeight(act) - act.dp2px(100),
                            0, 0, 0, 0
                        )
                    } else {
                        width = (getScreenWidth(act) - act.dp2px(100)) / 5
                        linear = LayoutParamsUtil.getLinearLayoutParams(
                            getScreenWidth(act),
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            0, 0, 0, 0
                        )
                    }
                    // Both the container's own layout params and its child gravity are centred, so
                    // the buttons stay in the middle after rotation.
                    linear?.gravity = Gravity.CENTER
                    linearRotate.gravity = Gravity.CENTER
                    linearRotate.layoutParams = linear
                    val linearButton =
                        LayoutParamsUtil.getLinearLayoutParams(width, act.dp2px(64), 0, 0, 0, 0)
                    val btnRotate0 = v.findViewById<RadioButton>(R.id.btn_0)
                    val btnRotate90 = v.findViewById<RadioButton>(R.id.btn_90)
                    val btnRotate180 = v.findViewById<RadioButton>(R.id.btn_180)
                    val btnRotate270 = v.findViewById<RadioButton>(R.id.btn_270)
                    val btnRotate360 = v.findViewById<RadioButton>(R.id.btn_360)
                    btnRotate0.layoutParams = linearButton
                    btnRotate90.layoutParams = linearButton
                    btnRotate180.layoutParams = linearButton
                    btnRotate270.layoutParams = linearButton
                    btnRotate360.layoutParams = linearButton
                    btnRotate0?.setOnClickListener {

                    }
                    btnRotate90?.setOnClickListener {

                    }
                    btnRotate180?.setOnClickListener {

                    }
                    btnRotate270?.setOnClickListener {

                    }
                    btnRotate360?.setOnClickListener {

                    }
                    btnCancel.setOnClickListener {
                        dialog.doDismiss()
                    }
                    // The checks run in order from 0 to 360, so if several buttons were checked
                    // the last one wins; if none is checked, viewRotate keeps the stored angle.
                    // The value is saved before the callback runs and the dialog closes.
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
                        saveUserChooseRotate(viewRotate)
                        callback(viewRotate)
                        dialog.doDismiss()
                    }
                    // Preselects the button matching the stored angle. Any value other than 0, 90,
                    // 180, 270 or 360 leaves every button unchecked.
                    when (viewRotate) {
                        0 -> {
                            btnRotate0.isChecked = true
                            btnRotate0.setFocus()
                        }
                        90 -> {
                            btnRotate90.isChecked = true
                            btnRotate90.setFocus()
                        }
                        180 -> {
                            btnRotate180.isChecked = true
                            btnRotate180.setFocus()
                        }
                        270 -> {
                            btnRotate270.isChecked = true
                            btnRotate270.setFocus()
                        }
                        360 -> {
                            btnRotate360.isChecked = true
                            btnRotate360.setFocus()
                        }
                    }
                    // Turns the whole button panel by the stored angle, not by the one being
                    // picked, so the panel only changes once the dialog is opened again.
                    linearRotate.rotation = getUserChooseRotate().toFloat()
                }
            }
        )
    }

    /**
     * @Description 竖向旋转角度选择对话框
     * @Params [act, callback]
     * @Return void
     */
    @SuppressLint("ResourceType")
    fun showRotateVerticalDialog(act: AppCompatActivity, callback: (Int) -> Unit) {

        // Same flow as the horizontal dialog, but this one is always shown with the default
        // alignment and sizes everything from the screen width.
        viewRotate = getUserChooseRotate()
        DialogUtils.showCustomDialog(
            act,
            R.layout.dialog_rotate_ver,
            BaseDialog.ALIGN.DEFAULT,
            true,
            false,
            object : OnBindView {
                override fun onBind(dialog: CustomDialog, v: View) {
                    val btnCancel = v.findViewById<Button>(R.id.btn_cancel)
                    val btnOk = v.findViewById<Button>(R.id.btn_ok)
                    val btnRG1 = v.findViewById<RadioGroup>(R.id.rg_one)
                    val btnRG2 = v.findViewById<RadioGroup>(R.id.rg_two)
                    // Fourteen percent of the screen width is held back, so the panel is narrower
                    // than the screen by that amount.
                    val topSize = getScreenWidth(act) * 0.14
                    // Three buttons share each row. For example, with a 1080px screen where 63dp
                    // is 126px, topSize is 151.2 and each button is (1080 - 126 - 151.2) / 3 =
                    // 267.6, which becomes 267px after toInt.
                    val width = (getScreenWidth(act) - act.dp2px(63) - topSize) / 3
                    val linearButton =
                        LayoutParamsUtil.getLinearLayoutParams(width.toInt(), act.dp2px(64), 0, 0, 0, 0)
                    val btnRotate0 = v.findViewById<RadioButton>(R.id.btn_0)
                    val btnRotate90 = v.findViewById<RadioButton>(R.id.btn_90)
                    val btnRotate180 = v.findViewById<RadioButton>(R.id.btn_180)
                    val btnRotate270 = v.findViewById<RadioButton>(R.id.btn_270)
                    val btnRotate360 = v.findViewById<RadioButton>(R.id.btn_360)
                    val btnRotateZW = v.findViewById<RadioButton>(R.id.btn_zw)
                    val linearRotate = v.findViewById<LinearLayout>(R.id.layout_main)

                    var linear: LinearLayout.LayoutParams? = null
                    // At 90 or 270 the panel is a square whose side is the screen width minus
                    // topSize; otherwise it has that width and wraps its height.
                    linear = if (getUserChooseRotate() == 90 || getUserChooseRotate() == 270) {
                        LayoutParamsUtil.getLinearLayoutParams(
                            (getScreenWidth(act) - topSize).toInt(),
                            (getScreenWidth(act) - topSize).toInt(),
                            0, 0, 0, 0
                        )
                    } else {
                        LayoutParamsUtil.getLinearLayoutParams(
                            (getScreenWidth(act) - topSize).toInt(),
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            0, 0, 0, 0
                        )
                    }
                    linear?.gravity = Gravity.CENTER
                    linearRotate.gravity = Gravity.CENTER
                    linearRotate.layoutParams = linear
                    btnRotate0.layoutParams = linearButton
                    btnRotate90.layoutParams = linearButton
                    btnRotate180.layoutParams = linearButton
                    btnRotate270.layoutParams = linearButton
                    btnRotate360.layoutParams = linearButton
                    btnRotateZW.layoutParams = linearButton

                    btnRotate0?.setOnClickListener {

                    }
                    btnRotate90?.setOnClickListener {

                    }
                    btnRotate180?.setOnClickListener {

                    }
                    btnRotate270?.setOnClickListener {

                    }
                    btnRotate360?.setOnClickListener {

                    }
                    btnCancel.setOnClickListener {
                        dialog.doDismiss()
                    }
                    // As in the horizontal dialog, the last checked angle in order wins, and with
                    // nothing checked the stored angle is kept; btnRotateZW is not read here.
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
                        saveUserChooseRotate(viewRotate)
                        callback(viewRotate)
                        dialog.doDismiss()
                    }
                    // The angles are split over two RadioGroups, which on their own would allow
                    // one checked button in each. Checking 0, 90 or 180 here clears the second
                    // group, so only one angle stays selected overall.
                    btnRG1.setOnCheckedChangeListener { group, checkedId ->
                        when (checkedId) {
                            R.id.btn_0 -> {
                                if (btnRotate0.isChecked) {
                                    btnRG2.clearCheck()
                                }
                            }
                            R.id.btn_90 -> {
                                if (btnRotate90.isChecked) {
                                    btnRG2.clearCheck()
                                }
                            }
                            R.id.btn_180 -> {
                                if (btnRotate180.isChecked) {
                                    btnRG2.clearCheck()
                                }
                            }
                        }

                    }
                    // The mirror rule: checking 270 or 360 clears the first group.
                    btnRG2.setOnCheckedChangeListener { group, checkedId ->
                        when (checkedId) {
                            R.id.btn_270 -> {
                                if (btnRotate270.isChecked) {
                                    btnRG1.clearCheck()
                                }
                            }
                            R.id.btn_360 -> {
                                if (btnRotate360.isChecked) {
                                    btnRG1.clearCheck()
                                }
                            }
                        }

                    }
                    // The group listeners are attached before this preselection, so checking the
                    // stored angle's button also clears the other group.
                    when (viewRotate) {
                        0 -> {
                            btnRotate0.isChecked = true
                            btnRotate0.setFocus()
                        }
                        90 -> {
                            btnRotate90.isChecked = true
                            btnRotate90.setFocus()
                        }
                        180 -> {
                            btnRotate180.isChecked = true
                            btnRotate180.setFocus()
                        }
                        270 -> {
                            btnRotate270.isChecked = true
                            btnRotate270.setFocus()
                        }
                        360 -> {
                            btnRotate360.isChecked = true
                            btnRotate360.setFocus()
                        }
                    }
                    // Rotates the panel by the stored angle, so a saved choice only shows up the
                    // next time the dialog opens.
                    linearRotate.rotation = getUserChooseRotate().toFloat()
                }
            }
        )
    }
    /**
     * @Description  服务协议及隐私政策
     * @Params [act callback]
     * @Return void
     */
    fun showXyandYsDialog(act: AppCompatActivity,callback: () -> Unit) {
        //服务协议
        val fwxy =
            "https://portal.example/tvAgreement.html?code=PERMISSION_TV"
        //隐私政策
        val ysxy =
            "https://portal.example/tvAgreement.html?code=SECRET_TV"

        var style = SpannableStringBuilder()
        // The agreement text comes from a string resource, and SpannableSBUtil makes parts of it
        // clickable through the listener below. The offsets passed with it refer to that text, so
        // they must match the resource.
        style.append(StringUtils.getString(R.string.splsh_dialog_fwxycontent))
        //设置部分文字点击事件
        style = SpannableSBUtil.getInstance().setSpannableText(
            style, 59, 73, 74, 80,
            object : OnAgreementClickListener {
                // Both links open the same BrowserActivity, passing the address under
                // AppConstants.KEY; the two handlers differ only in which address they pass.
                override fun onServiceAgreementClick() {
                    val intent = Intent(act, BrowserActivity::class.java)
                    intent.putExtra(AppConstants.KEY, fwxy)
                    act.startActivity(intent)
                }

                override fun onPrivacyPolicyClick() {
                    val intent = Intent(act, BrowserActivity::class.java)
                    intent.putExtra(AppConstants.KEY, ysxy)
                    act.startActivity(intent)
                }
            })
        // Shown with the default alignment. The text is built once, before the dialog is shown,
        // and onBind only attaches it.
        DialogUtils.showCustomDialog(
            act, R.layout.dialog_splash_xy, BaseDialog.ALIGN.DEFAULT,
            false, false, object : OnBindView {
                override fun onBind(dialog: CustomDialog, v: View) {
                    var tv_title = v.findViewById<TextView>(R.id.tv_title)
                    var tv_content = v.findViewById<TextView>(R.id.tv_content)
                    var btn_ok = v.findViewById<TextView>(R.id.btn_ok)
                    var btn_cancel = v.findViewById<TextView>(R.id.btn_cancel)
                    tv_title?.text = "服务协议及隐私政策"
                    tv_content?.setGravity(Gravity.LEFT)
                    // LinkMovementMethod is needed for the clickable spans to receive taps;
                    // without it the links would be plain text.
                    tv_content?.movementMethod = LinkMovementMethod.getInstance()
                    tv_content?.text = style
                    // A transparent highlight colour hides the tint that a TextView normally draws
                    // over a link while it is pressed.
                    tv_content?.highlightColor = ContextCompat.getColor(act, R.color.transparent)
                    btn_cancel?.text = "不同意并退出"
                    btn_ok?.text = "同意并继续"
                    // Agreeing runs the caller's callback first and only then dismisses the
                    // dialog.
                    btn_ok?.setOnClickListener{
                        callback()
                        dialog?.doDismiss()
                    }
                    // Declining closes the dialog and finishes the activity, so the caller's
                    // callback never runs.
                    btn_cancel?.setOnClickListener {
                        dialog?.doDismiss()
                        act.finish()
                    }

                }
            })
    }

}
