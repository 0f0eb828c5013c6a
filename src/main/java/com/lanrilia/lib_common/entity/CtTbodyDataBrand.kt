/*
 * Wraps a single nullable name; equality compares only that name.
 */
package com.lanrilia.lib_common.entity

data class CtTbodyDataBrand(
    val name: String?
)
