/*
 * Parcelize generates the parceling code, so these three nullable strings can travel in an Intent
 * or Bundle.
 */
package com.lanrilia.lib_common.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ScreenTagRspVo(
    val scrId: String?,
    val tagId: String?,
    val tagName: String?
) : Parcelable
