/*
 * Handles completion and failure of one foreground asset download. On completion the plan and
 * foreground indices come from parts of the file name, and that foreground's asset url is set to
 * the local file. The last pending download, as seen by hasUndownloadedFiles, dismisses the
 * dialog, caches the list and invokes the callback; errors go to downLoadError.
 */
package com.lanrilia.jqztv.application.viewmodel

import androidx.appcompat.app.AppCompatActivity
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.lanrilia.lib_common.entity.ShowplanScreenDetailRspVo

class ForegroundDownloadListener(
    private val fileName: String,
    private val dirPath: String,
    private val planIndex: Int,
    private val viewModel: ScreenProjectionVModel,
    private val activity: AppCompatActivity,
    private val planList: List<ShowplanScreenDetailRspVo>,
    private val callback: (List<ShowplanScreenDetailRspVo>) -> Unit,
) : OnDownloadListener {

    override fun onDownloadComplete() {
        // 更新本地文件路径
        planList[viewModel.getFirstNamePart(fileName).toInt()].foregroundList?.get(viewModel.parseSecondNameStem(fileName).toInt())?.assetParamVo?.let {
            it.url = dirPath + "/" + fileName
        }

        // 检查是否全部下载完成
        if (!viewModel.hasUndownloadedFiles(planList)) {
            viewModel.updateingDialog?.dismiss()
            // 保存方案列表到缓存
            viewModel.savePlanListToCache(planList)
            // 通知UI更新
            callback.invoke(planList)
        }
    }

    override fun onError(error: Error?) {
        viewModel.downLoadError(activity, error?.connectionException ?: Throwable())
    }
}
