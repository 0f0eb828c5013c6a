/*
 * Four nullable read-only strings named like four CtTbodyData fields.
 */
package com.lanrilia.lib_common.entity

data class CtTbodyId(
    val old: String?,
    val content: String?,
    val brand: String?,
    val recycleType: String?
)
