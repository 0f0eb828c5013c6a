/*
 * Handles completion and failure of one component image or video download. On completion it finds
 * the matching contentImageVideo asset through four indices taken from parts of the file name and
 * points its url at the local file. Once hasUndownloadedFiles reports nothing left, it dismisses
 * the update dialog, caches the plan list and hands it to the callback. Failures go to
 * downLoadError.
 */
package com.lanrilia.jqztv.application.viewmodel

import androidx.appcompat.app.AppCompatActivity
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.lanrilia.lib_common.entity.ShowplanForegroundRspVo
import com.lanrilia.lib_common.entity.ShowplanScreenDetailRspVo

class ComponentDownloadListener(
    private val fileName: String,
    private val dirPath: String,
    private val componentIndex: Int,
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
        planList[viewModel.getFirstNamePart(fileName).toInt()].foregroundList?.get(viewModel.getSecondNamePart(fileName).toInt())?.assetParamVo?.tpl?.componentDatas?.get(viewModel.getThirdNamePart(fileName).toInt())?.contentImageVideo?.get(viewModel.parseFourthNameStem(fileName).toInt())?.assetParamVo?.let {
            // Each toInt throws if its name part is not an integer, and each list get throws if
            // the index is out of range; a null list or asset in the chain skips the update.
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
        // A null error or one without a connectionException is reported as a bare Throwable.
        viewModel.downLoadError(activity, error?.connectionException ?: Throwable())
    }
}
