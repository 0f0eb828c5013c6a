/*
 * Runs the logout flow for any screen: a new SettingVModel sends the logout request, and observers
 * tied to the calling activity's lifecycle react to its events. On success, cached user data is
 * cleared, the login screen starts and all activities are finished, while loading and toast events
 * go to LoadingDialog and ToastUtils.
 */
package com.lanrilia.jqztv.application.viewmodel

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.lanrilia.jqztv.application.act.LoginAct
import com.lanrilia.lib_common.util.UserUtil
import com.lanrilia.lib_core.http.LoadingDialog

/**
 *  des :退出登录  业务和 UI层处理
 */
object LoginOutHelper {
    /**
     * This is replaced on each doLoginOut call, so each logout observes its own view model.
     */
    private var settingVModel: SettingVModel? = null
    private fun loginOut(activity: AppCompatActivity) {
        settingVModel?.loginOut()

        settingVModel?.loginOutSuccess?.observe(
            activity,
            Observer {
                UserUtil.cleanCaChe()
                val intent = Intent(activity, LoginAct::class.java)
                activity.startActivity(intent)
                ActivityUtils.finishAllActivities()
            }
        )

        settingVModel?.defUI?.showDialog?.observe(
            activity,
            {
                LoadingDialog.getInstance().setContext(activity).showDialog()
            }
        )

        settingVModel?.defUI?.dismissDialog?.observe(
            activity,
            {
                LoadingDialog.getInstance().setContext(activity).hideDialog()
            }
        )
        settingVModel?.defUI?.toastEvent?.observe(
            activity,
            {
                ToastUtils.showShort(it)
            }
        )
        settingVModel?.defUI?.msgEvent?.observe(
            activity,
            {

            }
        )
    }

    /** 退出登录*/
    fun doLoginOut(context: Activity) {
        settingVModel = SettingVModel()
        // The cast throws if the caller is not an AppCompatActivity, which the observers need as
        // their lifecycle owner.
        loginOut(context as AppCompatActivity)
    }

}
