/*
 * Records a background file's download progress in the view model's progressMap, keyed by the full
 * local path dirPath + "/" + fileName, the same string the background download listener writes
 * into the asset url when the file completes.
 */
package com.lanrilia.jqztv.application.viewmodel

import androidx.appcompat.app.AppCompatActivity
import com.downloader.OnProgressListener
import com.downloader.Progress
import com.lanrilia.lib_common.entity.ShowplanScreenDetailRspVo

internal class BackgroundProgressListener(
    private val dirPath: String,
    private val fileName: String,
    private val planIndex: Int,
    private val viewModel: ScreenProjectionVModel,
    private val activity: AppCompatActivity,
    private val planList: List<ShowplanScreenDetailRspVo>,
    private val callback: (List<ShowplanScreenDetailRspVo>) -> Unit,
) : OnProgressListener {

    override fun onProgress(progress: Progress) {
        viewModel.progressMap.put(dirPath + "/" + fileName, progress)
    }
}
