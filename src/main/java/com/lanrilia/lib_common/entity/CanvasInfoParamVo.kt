/*
 * Canvas settings value holder whose four fields all accept null.
 */
package com.lanrilia.lib_common.entity

data class CanvasInfoParamVo(
    val bgColor: String?,
    val bgImg: String?,
    val size: String?,
    val customSize: Boolean?
)
