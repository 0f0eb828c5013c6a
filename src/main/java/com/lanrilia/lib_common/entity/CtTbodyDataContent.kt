/*
 * Single nullable name, reused by the gold, old and content fields.
 */
package com.lanrilia.lib_common.entity

data class CtTbodyDataContent(
    val name: String?
)
