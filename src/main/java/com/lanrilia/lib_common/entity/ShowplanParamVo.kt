/*
 * Holds two nullable string settings for a show plan's display.
 */
package com.lanrilia.lib_common.entity

data class ShowplanParamVo(
    val allScreen: String?,
    val animation: String?
)
