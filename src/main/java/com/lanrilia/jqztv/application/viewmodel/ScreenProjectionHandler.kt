/*
 * Runs on the given looper; each message whose what is 123 schedules one updateDownloadProgress
 * call on its owner 500 ms later.
 */
package com.lanrilia.jqztv.application.viewmodel

import android.os.Handler
import android.os.Looper
import android.os.Message

class ScreenProjectionHandler(
    private val owner: ScreenProjectionVModel,
    looper: Looper,
) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            // Other message codes are ignored, and this handler never reposts the message itself.
            123 -> {
                // 半秒更新一次下载进度
                postDelayed(
                    { owner.updateDownloadProgress() },
                    500L
                )
            }
        }
    }
}
