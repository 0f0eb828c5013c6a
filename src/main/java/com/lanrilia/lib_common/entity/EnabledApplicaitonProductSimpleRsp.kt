/*
 * Read-only nullable product fields that can travel in an Android Bundle or Intent.
 */
package com.lanrilia.lib_common.entity

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class EnabledApplicaitonProductSimpleRsp(
    val imgUrl: String?,
    val prodCode: String?,
    val prodId: String?,
    val prodName: String?,
    val seq: String?,
    val type: String?,
    val version: String?
): Parcelable
