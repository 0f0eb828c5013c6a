/*
 * Pairs canvas info with component data; the list and its entries are nullable.
 */
package com.lanrilia.lib_common.entity

data class TplParamVo(
    val canvasInfo: CanvasInfoParamVo?,
    val componentDatas: List<ComponentDatas?>?
)
