/*
 * Immutable holder of an asset id, tag id and tag name, all nullable.
 */
package com.lanrilia.lib_common.entity

data class TvAssetTagRspVo(
    val assId: String?,
    val tagId: String?,
    val tagName: String?
)
