/*
 * Handles completion and failure of one download for a foreground's own background list. On
 * completion it reaches the asset by plan, foreground and background indices read from parts of
 * the file name and sets its url to the local path. When hasUndownloadedFiles finds nothing
 * pending, the dialog is dismissed, the plan list cached and passed to the callback.
 */
package com.lanrilia.jqztv.application.viewmodel

import androidx.appcompat.app.AppCompatActivity
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.lanrilia.lib_common.entity.ShowplanForegroundRspVo
import com.lanrilia.lib_common.entity.ShowplanScreenDetailRspVo

class ForegroundBackgroundDownloadListener(
    private val fileName: String,
    private val dirPath: String,
    private val foregroundIndex: Int,
    private val foreground: ShowplanForegroundRspVo,
    private val planIndex: Int,
    private val viewModel: ScreenProjectionVModel,
    private val activity: AppCompatActivity,
    private val planList: List<ShowplanScreenDetailRspVo>,
    private val callback: (List<ShowplanScreenDetailRspVo>) -> Unit,
) : OnDownloadListener {

    override fun onDownloadComplete() {
        // 更新本地文件路径
        planList[viewModel.getFirstNamePart(fileName).toInt()].foregroundList?.get(viewModel.parseSecondNameStem(fileName).toInt())?.backgroundList?.get(viewModel.parseThirdNameStem(fileName).toInt())?.assetParamVo?.let {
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
        // Null errors or missing connection exceptions become a plain Throwable.
        viewModel.downLoadError(activity, error?.connectionException ?: Throwable())
    }
}
