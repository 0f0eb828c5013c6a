/*
 * Groups one show plan screen's identity, time strings, background and foreground lists, and
 * nested display and trigger settings; every property is nullable.
 */
package com.lanrilia.lib_common.entity

data class ShowplanScreenDetailRspVo(
    val id: String?,
    val name: String?,
    val validTime: String?,
    val expireTime: String?,
    val remark: String?,
    val pubTime: String?,

    val backgroundList: List<ShowplanBackgroundRspVo>?,
    val foregroundList: List<ShowplanForegroundRspVo>?,

    val paramVo : ShowplanParamVo?,
    val triggerCfgParamVo: ShowplanTriggerCfgParamVo?
)
