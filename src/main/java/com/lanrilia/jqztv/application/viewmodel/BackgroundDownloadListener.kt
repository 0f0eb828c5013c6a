package com.lanrilia.jqztv.application.viewmodel

import androidx.appcompat.app.AppCompatActivity
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.lanrilia.lib_common.entity.ShowplanScreenDetailRspVo

/**
 * Handles the end of one background file download and finishes the batch once no file is left
 * undownloaded.
 */
class BackgroundDownloadListener(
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
        planList[viewModel.getFirstNamePart(fileName).toInt()].backgroundList?.get(viewModel.parseThirdNameStem(fileName).toInt())?.assetParamVo?.let {
            // The indices come from the file name, not from planIndex, so the name must encode
            // plan and background positions as integers; toInt throws otherwise.
            it.url = dirPath + "/" + fileName
        }

        // 检查是否全部下载完成
        if (!viewModel.hasUndownloadedFiles(planList)) {
            // Dismiss, cache and callback run only for the last finished file, when
            // hasUndownloadedFiles reports none left.
            viewModel.updateingDialog?.dismiss()
            // 保存方案列表到缓存
            viewModel.savePlanListToCache(planList)
            // 通知UI更新
            callback.invoke(planList)
        }
    }

    override fun onError(error: Error?) {
        // A null error or one without a connection exception still reports, using a plain
        // Throwable.
        viewModel.downLoadError(activity, error?.connectionException ?: Throwable())
    }
}
