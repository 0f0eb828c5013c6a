package com.lanrilia.jqztv.application.viewmodel

import com.downloader.OnCancelListener

/**
 * Placeholder; cancelling a download triggers nothing.
 */
class EmptyCancelListener3 : OnCancelListener {
    override fun onCancel() {
        // empty
    }
}
