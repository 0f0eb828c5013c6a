/*
 * Holds twelve nullable string fields, with laborFee and price kept as text; nothing is validated,
 * and equality covers every field.
 */
package com.lanrilia.lib_common.entity

data class QueryGoldSalePriceRsp(
    val brandId: String?,
    val brandName: String?,
    val dateSet: String?,
    val distId: String?,
    val distName: String?,
    val laborFee: String?,
    val met: String?,
    val metCtn: String?,
    val price: String?,
    val remark: String?,
    val saleCateId: String?,
    val saleCateName: String?
)
