/*
 * Handles timed messages for a TplFrag on the given looper. A message whose what matches an image
 * or video scroll group advances that group's index, wrapping at the group size, and posts a
 * runnable after arg1 seconds. A what of 998 or 999 schedules the gold sale or old-price query ten
 * minutes later.
 */
package com.lanrilia.jqztv.application.frag

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * @class  : TplFragHandler
 * @Description : TplFrag Handler实现
 **/
@SuppressLint("HandlerLeak")
class TplFragHandler(val frag: TplFrag, looper: Looper) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        //图片滚动逻辑实现显示
        frag.imgScrollFragments?.forEach {
            // fragmentIndexImgScMap must already hold an entry for this key, or the !! below
            // throws.
            if (it.key == msg.what) {
                // A one-item group returns from handleMessage itself, skipping the video groups
                // and the 998/999 branch.
                if (it.value.size == 1) return
                //将临时item播放下标加1
                frag.fragmentIndexImgScMap[it.key] = frag.fragmentIndexImgScMap[it.key]!! + 1
                //如果临时item播放下标>=imgScrollFragments方案下图片滚动数上限则置0
                if (frag.fragmentIndexImgScMap[it.key]!! >= it.value.size) {
                    // Example: for a group of size 3, index 2 becomes 3, so it wraps to 0.
                    frag.fragmentIndexImgScMap[it.key] = 0
                }
                //下一次轮询时间(间隔设置)
                val interval = msg.arg1
                // arg1 is in seconds, so an arg1 of 5 posts after 5000 ms.
                postDelayed(
                    ShowImgScrollRunnable(it, interval, this, msg),
                    interval.toLong() * 1000
                )
            }
        }

        //视频滚动逻辑实现显示
        frag.vidScrollFragments?.forEach {
            if (it.key == msg.what) {
                if (it.value.size == 1) return
                //将临时item播放下标加1
                frag.fragmentIndexVidScMap[it.key] = frag.fragmentIndexVidScMap[it.key]!! + 1
                //如果临时item播放下标>=vidScrollFragments方案下视频滚动数上限则置0
                if (frag.fragmentIndexVidScMap[it.key]!! >= it.value.size) {
                    frag.fragmentIndexVidScMap[it.key] = 0
                }
                //下一次轮询时间(间隔设置)
                val interval = msg.arg1
                postDelayed(
                    ShowVidScrollRunnable(it, interval, this, msg),
                    interval.toLong() * 1000
                )
            }
        }

        when (msg.what) {
            // 600000 ms is ten minutes.
            998 -> {
                //查询展示方案的资源下的黄金品牌价格实现
                postDelayed(QueryGoldSalePriceRunnable(this), 600000L)
            }
            999 -> {
                //查询展示方案的资源下的旧料回收价
                postDelayed(QueryGoldOldPriceRunnable(this), 600000L)
            }
        }
    }
}
