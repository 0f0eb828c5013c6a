/*
 * Pairs a nullable list of ShowplanScreenDetailRspVo entries with a nullable version string.
 */
package com.lanrilia.lib_common.entity

data class QueryCurShowplanDetailRsp(
    val planList: List<ShowplanScreenDetailRspVo>?,
    val version: String?,
)
