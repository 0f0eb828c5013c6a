/*
 * Stores the latest Progress of one foreground background download in the view model's
 * progressMap.
 */
package com.lanrilia.jqztv.application.viewmodel

import androidx.appcompat.app.AppCompatActivity
import com.downloader.OnProgressListener
import com.downloader.Progress
import com.lanrilia.lib_common.entity.ShowplanForegroundRspVo
import com.lanrilia.lib_common.entity.ShowplanScreenDetailRspVo

/**
 * Records progress for a foreground's background file; foregroundIndex, foreground and
 * planIndex are held but not read.
 */
internal class ForegroundBackgroundProgressListener(
    private val dirPath: String,
    private val fileName: String,
    private val foregroundIndex: Int,
    private val foreground: ShowplanForegroundRspVo,
    private val planIndex: Int,
    private val viewModel: ScreenProjectionVModel,
    private val activity: AppCompatActivity,
    private val planList: List<ShowplanScreenDetailRspVo>,
    private val callback: (List<ShowplanScreenDetailRspVo>) -> Unit,
) : OnProgressListener {

    override fun onProgress(progress: Progress) {
        // The key is the full local path, the same string the matching download listener assigns
        // as the asset url, so progress entries and finished files share one path.
        viewModel.progressMap.put(dirPath + "/" + fileName, progress)
    }
}
