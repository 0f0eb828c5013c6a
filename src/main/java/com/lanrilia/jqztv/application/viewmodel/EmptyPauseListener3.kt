package com.lanrilia.jqztv.application.viewmodel

import com.downloader.OnPauseListener

/**
 * Placeholder; pausing a download triggers nothing.
 */
internal object EmptyPauseListener3 : OnPauseListener {
    override fun onPause() {
        // empty
    }
}
