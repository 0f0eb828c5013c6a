/*
 * Supplies the network layer with its request hooks: a pass-through before-request step and an
 * after-request step that reads the JSON body of each successful response to detect a
 * session-expired code. The optional ApiTokenCallback given to the constructor is shared by the
 * header interceptor and the inner handler, which calls its toLogin when the code matches. Neither
 * hook alters the request or the response.
 */
package com.lanrilia.lib_common.http

import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import com.lanrilia.lib_core.http.ApiTokenCallback
import com.lanrilia.lib_core.http.HeaderInterceptor
import com.lanrilia.lib_core.http.NetProvider
import com.lanrilia.lib_core.http.RequestHandler
import com.lanrilia.lib_core.http.bean.BaseModel

import java.nio.charset.Charset

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class NetProviderImp(private val apiToken: ApiTokenCallback?) :
    NetProvider {
    override fun configHandler(): RequestHandler {
        return HeaderHandler()
    }

    override fun headerInterceptor(): HeaderInterceptor {
        return HeaderInterceptor(apiToken)
    }

    inner class HeaderHandler : RequestHandler {
        override fun onBeforeRequest(request: Request, chain: Interceptor.Chain): Request {
            return request
        }


        override fun onAfterRequest(response: Response, chain: Interceptor.Chain): Response {
            // Only HTTP 2xx responses are examined, so the 401 checked below is the code field
            // inside the JSON body, not the HTTP status.
            if (response.isSuccessful) {
                val responseBody = response.body
                val source = responseBody?.source()
                // The whole body is buffered and read from a clone of the buffer, which leaves the
                // original body unread so the caller still receives the full content.
                source?.request(java.lang.Long.MAX_VALUE) // Buffer the entire body.
                val buffer = source?.buffer
                var charset: Charset? = Charset.forName("UTF-8")
                val responseBodyString =
                    charset?.let { buffer?.clone()?.readString(it) }
                try {
                    val result: BaseModel<Any> =
                        GsonFactory.getSingletonGson().fromJson(
                            responseBodyString,
                            object : TypeToken<BaseModel<Any>>() {}.type
                        )
                    if (result.code == LOGIN_OUT) {
                        apiToken?.toLogin()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            return response
        }
    }

    companion object {
        private const val LOGIN_OUT = "401"
    }
}
