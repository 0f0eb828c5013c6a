package com.lanrilia.jqztv.application.viewmodel

import androidx.appcompat.app.AppCompatActivity
import com.downloader.OnProgressListener
import com.downloader.Progress
import com.lanrilia.lib_common.entity.ShowplanScreenDetailRspVo

/**
 * Records progress for one foreground file under its full local path; the other constructor values
 * are not read.
 */
internal class ForegroundProgressListener(
    private val dirPath: String,
    private val fileName: String,
    private val planIndex: Int,
    private val viewModel: ScreenProjectionVModel,
    private val activity: AppCompatActivity,
    private val planList: List<ShowplanScreenDetailRspVo>,
    private val callback: (List<ShowplanScreenDetailRspVo>) -> Unit,
) : OnProgressListener {

    override fun onProgress(progress: Progress) {
        // Keyed by path, so restarting the same file replaces its earlier progress.
        viewModel.progressMap.put(dirPath + "/" + fileName, progress)
    }
}
