/*
 * Bundles nested nullable values with plain price, lineHeight and rowBg fields.
 */
package com.lanrilia.lib_common.entity

/**
 * All fields are var; gold, old and content share one type.
 */
data class CtTbodyData(
    var gold: CtTbodyDataContent?,
    var old: CtTbodyDataContent?,
    var content: CtTbodyDataContent?,
    var brand: CtTbodyDataBrand?,
    var property: CtTbodyDataProperty?,
    var recycleType: CtTbodyDataRecycleType?,
    var price: String?,
    var lineHeight: Int?,
    var rowBg: String?,
)
