/*
 * Configures app-wide libraries once when the Application is created. onCreate runs
 * initComponents, which sets up the utility library, logging, MMKV, crash recovery, images,
 * toasts, dialogs, HTTP, updates, Gson error logging and the downloader in that order, then
 * postSet. The HTTP callback stamps each request with the TV service id, token and epid, and its
 * login redirect is throttled through lastToLoginTime and interval.
 */
package com.lanrilia.jqztv.app

import android.view.Gravity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.downloader.PRDownloader
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonToken
import com.hjq.gson.factory.GsonFactory
import com.hjq.gson.factory.JsonCallback
import com.lanrilia.jqztv.R
import com.lanrilia.jqztv.application.act.LoginAct
import com.lanrilia.lib_common.http.NetRequest
import com.lanrilia.lib_common.util.RecoveryUtil
import com.lanrilia.lib_common.util.UpdateAppUtil
import com.lanrilia.lib_common.util.UserUtil
import com.lanrilia.lib_core.base.BaseApplication
import com.lanrilia.lib_core.extens.logD
import com.lanrilia.lib_core.http.ApiTokenCallback
import com.lanrilia.lib_core.image.ImageHelper
import com.lanrilia.lib_core.util.JqzLogUtils
import com.lanrilia.lib_core.util.MmkvUtils
import com.kongzue.dialog.util.DialogSettings
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate.entity.UpdateError
import okhttp3.Request

class JqzTvApp : BaseApplication() {
    /**
     * Time in ms of the last accepted toLogin call; 0 means none yet, which always lets the first
     * call through.
     */
    var lastToLoginTime: Long = 0
    /**
     * Milliseconds; toLogin calls less than this after an accepted one are dropped.
     */
    val interval = 1000 // 定义时间间隔为1秒

    private fun initDialog() {
        //初始化弹窗
        //设置主题
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS
        DialogSettings.modalDialog = true
        DialogSettings.init()
    }

    private fun initHttp() {
        NetRequest.initNet(object : ApiTokenCallback {
            // Returns a copy of the request with three added headers and the original method and
            // body; the debug log masks the token but prints epid.
            override fun addHead(original: Request): Request {
                val builder = original.newBuilder()
                builder.addHeader("Service-Id", "TV")
                builder.addHeader("token", UserUtil.getAppToken())
                builder.addHeader("epid", UserUtil.getAppEpid())
                logD(
                    "LogHttpInfo",
                    "HeaderInfo\n token: ***\nepid: " + UserUtil.getAppEpid() + "\n"
                )
                return builder.method(original.method, original.body).build()
            }

            override fun toLogin() {
                val currentTime = System.currentTimeMillis()
                // With the last accepted call at t=5000, a call at t=5600 (gap 600 < 1000) returns
                // here, while one at t=6000 (gap 1000) proceeds and becomes the new reference.
                if (lastToLoginTime != 0L && (currentTime - lastToLoginTime) < interval) {
                    return
                }
                lastToLoginTime = currentTime
                // Cached user data is cleared before LoginAct is started, then ActivityUtils
                // finishes all activities.
                UserUtil.cleanCaChe()
                ActivityUtils.startActivity(LoginAct::class.java)
                ActivityUtils.finishAllActivities()
            }
        })
    }

    /**
     * Utils.init comes first because ActivityUtils, ColorUtils and ToastUtils from the same
     * library are used below and in the HTTP callback; MMKV is ready before anything reads stored
     * values such as the token and epid added to request headers.
     */
    private fun initComponents() {
        //初始化ActivityUtils，用于Activity的管理
        Utils.init(this)
        //初始化Logutils ， 用于日志打印，可设置是否开启
        LogUtils.getConfig().setLogSwitch(false)
        JqzLogUtils.getConfig().setLogSwitch(false)
        //初始化mmkv,用于数据的持久化
        MmkvUtils.initMmkv(this)
        RecoveryUtil.initRecovery(this)
        ImageHelper.initialize(R.color.transparent, R.mipmap.common_load_error_icon)
        // Default toast style for the whole app: black background, white text at size 8, dark
        // mode, centred with no offset.
        ToastUtils.getDefaultMaker().setBgColor(ColorUtils.getColor(R.color.color_000000))
            .setMode(ToastUtils.MODE.DARK).setTextColor(ColorUtils.getColor(R.color.color_ffffff)).setTextSize(8)
            .setGravity(Gravity.CENTER, 0, 0)
        initDialog()
        initHttp()
        initUpdate()
        initGson()
        //  在使用下载方法之前请一定要初始化 文件下载库配置
        PRDownloader.initialize(this)
    }

    /**
     * Runs after initComponents in onCreate, so code placed here can rely on every component being
     * set up; its body is empty.
     */
    fun postSet() {
        //外放初始化

    }

    override fun onCreate() {
        super.onCreate()
        initComponents()
        postSet()
    }

    /**
     * Update checks use GET, are not limited to Wi-Fi and are not automatic, with network calls
     * going through UpdateAppUtil's OkHttp service. Every failure is logged, and only codes 2003,
     * 4001 and 2002 also show a toast, the first with the error's own text.
     */
    private fun initUpdate() {
        XUpdate.get()
            .debug(false)
            .isWifiOnly(false)
            .isGet(true) // 默认设置使用get请求检查版本
            .isAutoMode(false) // 默认设置非自动模式，可根据具体使用配置
            .setOnUpdateFailureListener { e: UpdateError ->
                LogUtils.e(e.toString())
                if (e.code == 2003) {
                    ToastUtils.showShort(e.toString())
                } else if (e.code == 4001) {
                    ToastUtils.showShort("您未允许青禾助手获取存储权限，您可在系统设置中开启")
                } else if (e.code == 2002) {
                    ToastUtils.showShort("网络异常")
                }
            }
            .setIUpdateHttpService(UpdateAppUtil.OKHttpUpdateHttpService()) // 这个必须设置！实现网络请求功能。
            .init(this)
    }

    private fun initGson() {
        // 设置json回调监听
        GsonFactory.setJsonCallback(object : JsonCallback {
            override fun onTypeException(
                typeToken: TypeToken<*>?,
                fieldName: String?,
                jsonToken: JsonToken?
            ) {
                JqzLogUtils.e(
                    "GsonFactory",
                    "类型解析异常：$typeToken # $fieldName ，后台返回的类型为：$jsonToken"
                )
            }
        })
    }
}
