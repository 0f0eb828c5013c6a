package com.lanrilia.jqztv.application.viewmodel

import androidx.appcompat.app.AppCompatActivity
import com.downloader.OnProgressListener
import com.downloader.Progress
import com.lanrilia.lib_common.entity.ShowplanForegroundRspVo
import com.lanrilia.lib_common.entity.ShowplanScreenDetailRspVo

/**
 * Records download progress for one component media file; only dirPath and fileName are read, the
 * indices and foreground are unused here.
 */
internal class ComponentProgressListener(
    private val dirPath: String,
    private val fileName: String,
    private val componentIndex: Int,
    private val foregroundIndex: Int,
    private val foreground: ShowplanForegroundRspVo,
    private val planIndex: Int,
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
