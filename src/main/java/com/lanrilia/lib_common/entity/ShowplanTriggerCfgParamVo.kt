/*
 * Holds trigger settings: start and expiry strings, a period, calendar selector lists, and integer
 * delay and interval; each list and its elements may be null.
 */
package com.lanrilia.lib_common.entity

data class ShowplanTriggerCfgParamVo(
    val startTime: String?,
    val expiredTime: String?,
    val period: String?,
    val dayOfWeek: List<Int?>?,
    val day: List<Int?>?,
    val month: List<Int?>?,
    val week: List<Int?>?,
    val delay: Int?,
    val interval: Int?,
    val monthAt: String?
)
