/*
 * Lets the screen delete its account after the screen password is entered. initView starts MQTT
 * through the view model, shows the enterprise and screen numbers, and subscribes to an MQTT
 * update event that asks for the current screen again. When deletion succeeds, the observers clear
 * cached user data and return to login. When screen info arrives, they save the rotation and, if
 * the screen is disabled, show a dialog whose confirm logs out. Focus gains reapply the saved
 * rotation.
 */
package com.lanrilia.jqztv.application.act

import android.text.TextUtils
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.lanrilia.jqztv.R
import com.lanrilia.jqztv.application.viewmodel.LoginOutHelper
import com.lanrilia.jqztv.application.viewmodel.ScreenProjectionVModel
import com.lanrilia.jqztv.application.viewmodel.SettingVModel
import com.lanrilia.jqztv.databinding.ActLogoffBinding
import com.lanrilia.lib_common.constants.EventConstants
import com.lanrilia.lib_common.ui.BaseActivity
import com.lanrilia.lib_common.util.UserUtil
import com.lanrilia.lib_common.widget.StopScreenDialog
import com.lanrilia.lib_core.bus.FlowEventBus
import com.lanrilia.lib_core.extens.toast

/**
 * @description 注销账户
 */
class LogOffAct : BaseActivity<ActLogoffBinding, SettingVModel>() {

    override fun getContentViewLayoutID(): Int {
        return R.layout.act_logoff
    }

    override fun getBundleExtras(extras: Bundle?) {

    }

    override fun initLiveDataObserve() {
        mViewModel.logOffSuccess.observe(this, {
            toast("注销成功")
            // The cache is cleared and LoginAct is opened, and only then are all activities
            // finished.
            UserUtil.cleanCaChe()
            openActivity(LoginAct::class.java)
            ActivityUtils.finishAllActivities()
        })
        mViewModel.getCruScreen.observe(this, {
            // A null angle is saved as 0.
            mViewModel.saveUserChooseRotate(it.angle ?: 0)

            // Only the N enabled value triggers the dialog; its confirm callback runs the logout
            // helper.
            if (ScreenProjectionVModel.YNEnum.N.value == it.enabled) {  //未激活时，需要重新登陆
                StopScreenDialog(this) { LoginOutHelper.doLoginOut(this) }.show()
            }
        })

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            mViewModel.changeRotate(mViewModel.userChooseRotate, mBinding.llBg)
        }
    }

    override fun ActLogoffBinding.initView() {
        mBinding?.run {
            mViewModel.initMqtt(this@LogOffAct)
            updateTitles()
            btnBack.setOnClickListener { finish() }
            btnLogoff.setOnClickListener {
                val pwd = mBinding.etScreenpwd.text.toString()
                // A blank or whitespace-only password stops here with a toast, and no dialog is
                // shown.
                if (TextUtils.isEmpty(pwd.trim())) {
                    toast("请输入屏幕密码")
                    return@setOnClickListener
                }
                mViewModel.showLogOffDialog(this@LogOffAct) {
                    // The password is read again when the confirm callback runs, so the text at
                    // that moment is what gets sent.
                    mViewModel.delScreen(etScreenpwd.text.toString().trim())
                }
            }

            // Switches the wrapper background to match whether the input has focus.
            etScreenpwd.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    layoutPwd.setBackgroundResource(R.drawable.btn2_focused)
                } else {
                    layoutPwd.setBackgroundResource(R.drawable.btn2_def)
                }
            }

            //更新列表
            FlowEventBus.with<Boolean>(EventConstants.EVENT_MQTT_UPDATE_APPLIST).register(this@LogOffAct, { data -> mViewModel.getCruScreen() })
        }
    }

    /**
     * 更新企业和屏幕编号
     */
    private fun updateTitles() {
        mBinding.stlayoutEnterprisenumber.setTitle("企业编号：${UserUtil.getAppEnterpriseNumber()}")
        mBinding.stlayoutScreennumber.setTitle("屏幕编号：${UserUtil.getAppScreenNumber()}")
    }


    override fun initRequestData() {
    }

}
