/*
 * Pairs an update time string with an integer update code; both may be null.
 */
package com.lanrilia.lib_common.entity

data class ContentUpdateTagBean(
    val updateTime: String?,
    val updateVCode: Int?
)
