/*
 * Runs an XUpdate version check and supplies the HTTP service that fetches version data and
 * downloads the package. doUpdateVerion stores the dialog flag, then builds a request whose
 * checker shows a loading dialog before the check and hides it after, with CustomUpdateParser and
 * CustomUpdatePrompter handling the response and prompt. OKHttpUpdateHttpService loads the latest
 * version through NetRequest and streams downloads through OkGo.
 */
package com.lanrilia.lib_common.util

import androidx.appcompat.app.AppCompatActivity
import com.hjq.gson.factory.GsonFactory
import com.lanrilia.lib_common.constants.EventConstants
import com.lanrilia.lib_common.http.NetRequest
import com.lanrilia.lib_common.http.bean.LoginHttpModel
import com.lanrilia.lib_core.base.BaseApplication
import com.lanrilia.lib_core.bus.FlowEventBus
import com.lanrilia.lib_core.http.LoadingDialog
import com.lanrilia.lib_core.mvvm.vm.BaseViewModel
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate.proxy.IUpdateHttpService
import com.xuexiang.xupdate.proxy.impl.DefaultUpdateChecker
import java.io.File

object UpdateAppUtil {

    /**
     * Each doUpdateVerion call overwrites this, and onBeforeCheck and asyncGet read it later, so
     * showDialog false also turns off the loading indicator of the request that call triggers.
     */
    private var mShowDialog = true
    /**
     * 版本升级
     */
    fun doUpdateVerion(act: AppCompatActivity, fromMy: Boolean, fromSplash: Boolean, showDialog: Boolean = true) {
        mShowDialog = showDialog

        XUpdate.newBuild(BaseApplication.instance())
            .updateUrl("自定义了版本更新解析器,此处就不用写实际url了")
            .updateChecker(object : DefaultUpdateChecker() {
                override fun onAfterCheck() {
                    super.onAfterCheck()
                    // Hides the dialog every time, even when onBeforeCheck showed none.
                    LoadingDialog.getInstance().setContext(act).hideDialog()
                }

                override fun onBeforeCheck() {
                    super.onBeforeCheck()
                    if (mShowDialog) LoadingDialog.getInstance().setContext(act).showDialog()
                }
            })
            .updateParser(CustomUpdateParser(fromMy))
            .updatePrompter(CustomUpdatePrompter(act, fromMy, fromSplash))
            .supportBackgroundUpdate(true)
            .update()
    }

    /**
     *请求客户端更新链接
     */
    class OKHttpUpdateHttpService : BaseViewModel(), IUpdateHttpService {
        // 异步get请求
        override fun asyncGet(url: String, params: Map<String, Any>, callBack: IUpdateHttpService.Callback) {
            // The request body comes from LoginHttpModel.buildCheckVersion(), and mShowDialog is
            // passed to launchOnlyResult as its last argument.
            launchOnlyResult({
                NetRequest.loginService.getLastTvVersion(LoginHttpModel.buildCheckVersion())
            }, {

                //未获取到版本数据时，通知欢迎页执行下一步逻辑：
                if (it == null) {
                    FlowEventBus.with<String>(EventConstants.HOME_UPDATEAPP_CANCEL).post("通知欢迎页执行下一步逻辑")
                }
                // A null result still reaches onSuccess, because Gson turns null into the text
                // null; the cancel event has already been posted by then.
                callBack.onSuccess(GsonFactory.getSingletonGson().toJson(it))
            }, {
                //获取数据失败，通知欢迎页执行下一步逻辑：
                FlowEventBus.with<String>(EventConstants.HOME_UPDATEAPP_CANCEL).post("通知欢迎页执行下一步逻辑")
                // Failure posts the same cancel event as the empty case.
                callBack.onError(it)
            }, {
            }, mShowDialog)
        }

        // 异步post请求
        override fun asyncPost(url: String, params: Map<String, Any>, callBack: IUpdateHttpService.Callback) {
        }

        // 下载更新文件
        override fun download(url: String, path: String, fileName: String, callback: IUpdateHttpService.DownloadCallback) {
            // FileCallback writes the body to fileName inside path, and each of its callbacks is
            // forwarded to XUpdate.
            OkGo.get<File>(url).execute(object : FileCallback(path, fileName) {
                override fun onSuccess(response: Response<File>) {
                    callback.onSuccess(response.body())
                }

                override fun downloadProgress(progress: Progress) {
                    super.downloadProgress(progress)
                    callback.onProgress(progress.fraction, progress.totalSize)
                }

                override fun onError(response: Response<File>) {
                    super.onError(response)
                    callback.onError(response.exception)
                }

                override fun onStart(request: Request<File, out Request<*, *>>?) {
                    super.onStart(request)
                    callback.onStart()
                }
            })
        }

        // 取消下载
        override fun cancelDownload(url: String) {
        }
    }

}
