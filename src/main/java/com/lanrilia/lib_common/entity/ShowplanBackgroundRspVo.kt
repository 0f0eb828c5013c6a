/*
 * Holds one background entry of a show plan; all fields may be null, and it is not Parcelable.
 */
package com.lanrilia.lib_common.entity

data class ShowplanBackgroundRspVo(
    val assId: String?,
    val fkgndId: String?,
    val name: String?,
    val planId: String?,
    val seq: Int?,
    val kind: String?,
    val assetParamVo:TvAssetParamVo?
)
