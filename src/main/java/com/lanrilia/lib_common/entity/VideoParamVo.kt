/*
 * Pairs a nullable cover URL with a nullable duration, both kept as strings.
 */
package com.lanrilia.lib_common.entity

data class VideoParamVo(
    val coverUrl: String?,
    val duration: String?
)
