/*
 * Holds one nullable name; data-class equals and copy cover it.
 */
package com.lanrilia.lib_common.entity

data class CtTbodyDataRecycleType(
    val name: String?
)
