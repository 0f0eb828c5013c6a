package com.lanrilia.jqztv.application.viewmodel

import com.downloader.OnStartOrResumeListener

/**
 * Placeholder so start or resume needs no handling.
 */
internal object EmptyStartOrResumeListener2 : OnStartOrResumeListener {
    override fun onStartOrResume() {
        // empty
    }
}
