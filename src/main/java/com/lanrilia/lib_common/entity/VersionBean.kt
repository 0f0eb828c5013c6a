/*
 * Nullable version record; it is the payload type of LoginService.getLastTvVersion.
 */
package com.lanrilia.lib_common.entity

data class VersionBean(
    val binUrl: String?,
    val description: String?,
    val forceUpdate: String?,
    val id: String?,
    val remark: String?,
    val version: String?
)
