/*
 * Cancel listener for the download library; onCancel does nothing when a download is cancelled.
 */
package com.lanrilia.jqztv.application.viewmodel

import com.downloader.OnCancelListener

class DownLoadPlansCancelListener : OnCancelListener {
    override fun onCancel() {
    }
}
