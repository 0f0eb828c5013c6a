package com.lanrilia.jqztv.application.frag

import android.os.Message

/**
 * @class  : ShowImgScrollRunnable
 * @Description : 图片滚动逻辑实现显示
 **/
internal class ShowImgScrollRunnable(
    private val entry: Map.Entry<Int, *>,
    private val interval: Int,
    private val handler: TplFragHandler,
    private val msg: Message
) : Runnable {
    /**
     * The entry key is the message what used for this scroll group. The msg argument is kept but
     * not read here.
     */
    override fun run() {
        //图片滚动逻辑实现显示
        handler.frag.showImgScrollPage(entry.key, interval)
    }
}
