/*
 * Carries an enterprise's nullable ids, name and number, plus a mutable angle starting at zero.
 */
package com.lanrilia.lib_common.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class EnterpriseSimpleRsp(
    val cid: String?,
    val id: String?,
    val name: String?,
    val number: String?,
    var angle: Int = 0
) : Parcelable
