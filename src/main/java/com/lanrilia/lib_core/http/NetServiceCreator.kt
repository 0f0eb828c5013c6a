/*
 * Builds a Retrofit instance for one base URL. Its OkHttp client runs the provider's header
 * interceptor first, then a second interceptor that passes each request through the provider's
 * RequestHandler before and after the network call. Gson parses the bodies, with default-0
 * adapters for Int, Long and Double in both primitive and boxed form.
 */
package com.lanrilia.lib_core.http

import com.google.gson.GsonBuilder
import com.lanrilia.lib_core.http.gsondefault.DoubleDefault0Adapter
import com.lanrilia.lib_core.http.gsondefault.IntegerDefault0Adapter
import com.lanrilia.lib_core.http.gsondefault.LongDefault0Adapter
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NetServiceCreator {

    fun getRetrofit(baseUrl: String, provider: NetProvider): Retrofit {
        val client = OkHttpClient.Builder()
            .addInterceptor(provider.headerInterceptor())
            .addInterceptor(Interceptor { chain ->
                val handler = provider.configHandler()
                val request = handler.onBeforeRequest(chain.request(), chain)
                // The response returned here, possibly replaced by the handler, is what Retrofit
                // converts.
                handler.onAfterRequest(chain.proceed(request), chain)
            })
            .build()
        // Empty or "null" numbers in responses read as 0.
        val gson = GsonBuilder()
            .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
            .registerTypeAdapter(Int::class.javaObjectType, IntegerDefault0Adapter())
            .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
            .registerTypeAdapter(Long::class.javaObjectType, LongDefault0Adapter())
            .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
            .registerTypeAdapter(Double::class.javaObjectType, DoubleDefault0Adapter())
            .create()
        // Each call builds a new client and a new Retrofit instance. Nothing is shared between
        // calls.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }
}
