/*
 * Sets up the Recovery crash handler, but only once a stored flag allows it.
 */
package com.lanrilia.lib_common.util

import android.content.Context

import com.lanrilia.lib_common.constants.AppConstants
import com.lanrilia.lib_core.util.MmkvUtils
import com.zxy.recovery.core.Recovery

/**
 * @Description: 防闪退工具类
 */
object RecoveryUtil {
    fun initRecovery(context: Context) {
        val firstInstalled = MmkvUtils.getBooleanDef(AppConstants.APP_FISRT_INSTALL_TS, false)
        // With false passed as the fallback, a flag that reads false ends setup here.
        if (!firstInstalled) {
            return
        }
        // Stack recording is on so that silent mode has an activity stack to restore.
        Recovery.getInstance()
            .debug(false) //提示语句、错误信息是否输出到logCat日志
            .recoverInBackground(false) //是否在后台进程进行修复
            .recoverStack(true) //是否记录异常界面栈列表
            .recoverEnabled(true) //崩溃修复功能是否打开
            .silent(true, Recovery.SilentMode.RECOVER_ACTIVITY_STACK) //开启静默模式，，该功能只有在非debug模式下生效，
            .init(context)
    }
}
