/*
 * Describes one record with audit times and users, an id, kind, name, a checked flag and nested
 * asset parameters; every field may be null.
 */
package com.lanrilia.lib_common.entity

data class ContentImageVideo(
    val createTime: String?,
    val updateTime: String?,
    val createUser: String?,
    val updateUser: String?,
    val id: String?,
    val remark: String?,
    val kind: String?,
    val name: String?,
    val checked:Boolean?,
    val assetParamVo: TvAssetParamVo?
)
