/*
 * Pairs a nullable id with a nullable name, both read-only.
 */
package com.lanrilia.lib_common.entity

data class CtTbodyDataProperty(
    val id: String?,
    val name: String?
)
