package com.lanrilia.lib_core.http

import okhttp3.Request

/**
 * Passed to HeaderInterceptor, which calls addHead on every request.
 */
interface ApiTokenCallback {
    /** Returns the request with the session headers added. */
    fun addHead(original: Request): Request

    /** Called when the server reports the session as expired. */
    fun toLogin()
}
