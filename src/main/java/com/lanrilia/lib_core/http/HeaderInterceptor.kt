package com.lanrilia.lib_core.http

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Lets the callback add its headers to every request; without a callback the request is unchanged.
 */
class HeaderInterceptor(private val apiToken: ApiTokenCallback?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // When apiToken is null, the original request goes on as it is.
        return chain.proceed(apiToken?.addHead(request) ?: request)
    }
}
