/*
 * Holds a code and a name together, and either one may be null.
 */
package com.lanrilia.lib_common.entity

data class ComponentDatasEnabled(
    val code: String?,
    val name: String?
)
