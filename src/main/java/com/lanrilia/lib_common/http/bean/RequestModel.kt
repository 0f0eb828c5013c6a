/*
 * Wraps a typed param with signing, source, version and timestamp defaults.
 */
package com.lanrilia.lib_common.http.bean

data class RequestModel<T>(
    val param: T,
    val sign: String? = "",
    val signType: String? = "",
    val source: String? = "",
    val version: String = "1.2.0",
    val timestamp: Int = 0
)
