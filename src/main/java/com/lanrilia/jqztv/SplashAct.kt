/*
 * Shows the launch screen as a one-second fade-in, then runs the first-run showXyandYsDialog step
 * and an update check. Navigation waits for a HOME_UPDATEAPP_CANCEL event on FlowEventBus, then
 * routes by login state and default app id; hasNavigated keeps that routing to one run.
 */
package com.lanrilia.jqztv

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.TextUtils
import com.lanrilia.jqztv.application.act.LoginAct
import com.lanrilia.jqztv.application.act.MainMenuAct
import com.lanrilia.jqztv.application.act.ScreenProjectionAct
import com.lanrilia.jqztv.application.viewmodel.LoginVModel
import com.lanrilia.jqztv.databinding.ActSplashBinding
import com.lanrilia.lib_common.constants.AppConstants
import com.lanrilia.lib_common.constants.EventConstants
import com.lanrilia.lib_common.ui.BaseActivity
import com.lanrilia.lib_common.util.RecoveryUtil
import com.lanrilia.lib_common.util.UpdateAppUtil
import com.lanrilia.lib_common.util.UserUtil
import com.lanrilia.lib_core.base.BaseApplication
import com.lanrilia.lib_core.bus.FlowEventBus
import com.lanrilia.lib_core.util.MmkvUtils

class SplashAct : BaseActivity<ActSplashBinding, LoginVModel>() {
    /**
     * Becomes true after the first HOME_UPDATEAPP_CANCEL event is handled, so repeated events do
     * not open the next screen again.
     */
    private var hasNavigated = false

    internal fun checkUpdate() {
        UpdateAppUtil.doUpdateVerion(this, false, true, true)
    }

    /**
     * Fades llBg from 25% to full opacity over 1000 ms, and the first-run check starts only when
     * the fade ends.
     */
    fun initAnim() {
        val animator =
            ObjectAnimator.ofFloat(mBinding.llBg, "alpha", 0.25f, 1f)
        animator.duration = 1000
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // The flag is false on a fresh install, so that launch goes through the dialog;
                // its callback stores true, sending later launches straight to checkUpdate.
                if (MmkvUtils.getBooleanDef(AppConstants.APP_FISRT_INSTALL_TS, false)) {
                    //更新
                    checkUpdate()
                } else {
                    mViewModel.showXyandYsDialog(this@SplashAct) {
                        MmkvUtils.put(AppConstants.APP_FISRT_INSTALL_TS, true)
                        RecoveryUtil.initRecovery(BaseApplication.instance())
                        //更新
                        checkUpdate()
                    }
                }
            }
        })
        animator.start()
    }

    override fun initLiveDataObserve() {

    }

    override fun initRequestData() {
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Rotation from the view model is reapplied each time the window regains focus.
        if (hasFocus) {
            mViewModel.changeRotate(mViewModel.userChooseRotate, mBinding.llBg)
        }
    }


    /**
     * 跳转到下一个Activity
     */
    fun toNextActivity() {
        // Logged-in users with a default app id that is neither empty nor the literal "无" go to
        // ScreenProjectionAct, other logged-in users go to MainMenuAct, and everyone else goes to
        // LoginAct.
        if (UserUtil.isLogin()) {
            if (!TextUtils.isEmpty(UserUtil.getDefaultAppId()) && !TextUtils.equals(
                    "无",
                    UserUtil.getDefaultAppId()
                )
            ) {
                openActivity(ScreenProjectionAct::class.java, true)
            } else {
                openActivity(MainMenuAct::class.java, true)
            }
        } else {
            openActivity(LoginAct::class.java, true)
        }
    }

    override fun ActSplashBinding.initView() {
        initAnim()
        //监听更新取消
        FlowEventBus.with<String>(EventConstants.HOME_UPDATEAPP_CANCEL).register(this@SplashAct) {
            try {
                if (!hasNavigated) {
                    toNextActivity()
                }
                // Set only after the call returns, so if toNextActivity throws, the exception is
                // swallowed and the flag stays false, letting a later event retry.
                hasNavigated = true
            } catch (e: Exception) {
            }
        }
    }

    override fun getBundleExtras(extras: Bundle?) {

    }

    override fun getContentViewLayoutID(): Int = R.layout.act_splash
}
