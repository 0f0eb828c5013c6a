package com.lanrilia.jqztv.application.viewmodel

import androidx.appcompat.app.AppCompatActivity
import com.downloader.OnProgressListener
import com.downloader.Progress
import com.lanrilia.lib_common.entity.ShowplanForegroundRspVo
import com.lanrilia.lib_common.entity.ShowplanScreenDetailRspVo

/**
 * Records download progress for one component media file; only dirPath and fileName are read, the
 * indices and bean2 are unused here.
 */
internal class ComponentProgressListener(
    private val dirPath: String,
    private val fileName: String,
    private val tplindex: Int,
    private val index2: Int,
    private val bean2: ShowplanForegroundRspVo,
    private val index1: Int,
    private val viewModel: ScreenProjectionVModel,
    private val activity: AppCompatActivity,
    private val planList: List<ShowplanScreenDetailRspVo>,
    private val callback: (List<ShowplanScreenDetailRspVo>) -> Unit,
) : OnProgressListener {

    override fun onProgress(progress: Progress) {
        // Progress is stored under dirPath/fileName, the same path later written into the asset
        // url.
        viewModel.progressMap.put(dirPath + "/" + fileName, progress)
    }
}
