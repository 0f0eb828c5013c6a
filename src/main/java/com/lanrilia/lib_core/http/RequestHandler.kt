/*
 * Hooks run around each call. One may replace the request, and the other may replace the response.
 */
package com.lanrilia.lib_core.http

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

interface RequestHandler {
    fun onBeforeRequest(request: Request, chain: Interceptor.Chain): Request

    fun onAfterRequest(response: Response, chain: Interceptor.Chain): Response
}
