/*
 * Holds eighteen nullable string fields with no checks or conversion; the data class generates
 * equality, hashing, copy and toString from all of them.
 */
package com.lanrilia.lib_common.entity

/**
 * Numeric-looking values such as price, rate and laborPrice stay text, so callers must parse them
 * and handle null.
 */
data class QueryGoldOldPriceTvByDistIdRsp(
    val brandId: String?,
    val brandName: String?,
    val dateSet: String?,
    val devalRate: String?,
    val distId: String?,
    val distName: String?,
    val id: String?,
    val laborCalcManner: String?,
    val laborPrice: String?,
    val loss: String?,
    val met: String?,
    val metCtn: String?,
    val onlineDisplay: String?,
    val price: String?,
    val rate: String?,
    val recKindId: String?,
    val recKindName: String?,
    val remark: String?
)
