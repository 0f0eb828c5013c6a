/*
 * Holds one foreground entry of a show plan with its own background and tag lists, and converts
 * its stay duration from seconds to milliseconds.
 */
package com.lanrilia.lib_common.entity

/**
 * [duration] 前景停留时长
 * [fullscreen] 标识是否全屏
 * */
data class ShowplanForegroundRspVo(
    val assId: String?,
    var duration: Int = 0,
    val fullscreen: String?,
    val name: String?,
    val planId: String?,
    val kind: String?,
    val assetParamVo:TvAssetParamVo?,
    val backgroundList: List<ShowplanBackgroundRspVo>?,
    val tagList:List<TvAssetTagRspVo>?
){
    // duration multiplied by 1000
    fun getDurationMillis():Int{
        // For example, 15 gives 15000; an unset duration stays at its default 0 and gives 0.
        return duration*1000
    }
}
