/*
 * Carries one screen's response fields as an immutable Parcelable value, and every field may be
 * null.
 */
package com.lanrilia.lib_common.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The Parcel code is generated from the constructor properties, so list element types must also be
 * parcelable.
 */
@Parcelize
data class ScreenTvRsp(
    val angle: Int?,
    val distId: String?,
    val distName: String?,
    val enabled: String?,//是否启用
    val id: String?,
    val name: String?,
    val number: String?,
    val remark: String?,//备注
    val version: String?,
    val token: String?,
    val prodCodeList:ArrayList<String>?,
    val tagList: ArrayList<ScreenTagRspVo>?,
) : Parcelable
