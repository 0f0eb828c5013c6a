/*
 * Shared pause listener for the download library; onPause does nothing.
 */
package com.lanrilia.jqztv.application.viewmodel

import com.downloader.OnPauseListener

object DownLoadPlansPauseListener : OnPauseListener {
    override fun onPause() {
    }
}
