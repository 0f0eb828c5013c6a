/*
 * Builds the app's two Retrofit instances and hands out service proxies created from them. initNet
 * must run first: it stores the token callback, then builds the main instance on FORMAL_URL_BASE
 * and the upload instance on FORMAL_APP_UPLOAD_URL, each with its own NetProviderImp. loginService
 * and uploadPicService are created lazily on first access, without locking. Calling create or
 * createUploadPic before initNet fails at the !! with a NullPointerException.
 */
package com.lanrilia.lib_common.http

import com.lanrilia.lib_common.constants.AppConstants
import com.lanrilia.lib_core.extens.loge
import com.lanrilia.lib_core.http.ApiTokenCallback
import com.lanrilia.lib_core.http.NetServiceCreator
import com.lanrilia.lib_core.util.MmkvUtils

import kotlin.LazyThreadSafetyMode

import retrofit2.Retrofit

object NetRequest {
    private var mApiTokenCallback: ApiTokenCallback? = null
    private var retrofit: Retrofit? = null

    /**
     * Once created, the proxy stays bound to the Retrofit that existed at first access; a later
     * initNet does not replace it.
     */
    val loginService: LoginService by lazy(mode = LazyThreadSafetyMode.NONE) {
        create(
            LoginService::class.java
        )
    }

    private var uploadPicRetrofit: Retrofit? = null

    val uploadPicService: UploadPicApiService by lazy(mode = LazyThreadSafetyMode.NONE) {
        createUploadPic(
            UploadPicApiService::class.java
        )
    }

    private fun createRetrofit() {
        //获取本地存储的环境状态
        val environmentStatus = MmkvUtils.getInt(AppConstants.APP_URL_ENVIRONMENT)
        loge("environmentStatus:" + (environmentStatus ?: "environmentStatus为空"))
        //注意这里只写基准地址，get请求时在接口方法上写相对路径
        var baseUrl = HttpUrl.FORMAL_URL_BASE
        loge("baseUrl:${baseUrl}")
        retrofit = NetServiceCreator.getRetrofit(baseUrl, NetProviderImp(mApiTokenCallback))
    }

    private fun createUploadPicRetrofit() {
        //获取本地存储的环境状态
        val environmentStatus = MmkvUtils.getInt(AppConstants.APP_URL_ENVIRONMENT)
        loge("environmentStatus:" + (environmentStatus ?: "environmentStatus为空"))
        //注意这里只写基准地址，get请求时在接口方法上写相对路径
        var baseUrl = HttpUrl.FORMAL_APP_UPLOAD_URL
        loge("UploadPicBaseUrl:${baseUrl}")
        uploadPicRetrofit =
            NetServiceCreator.getRetrofit(baseUrl, NetProviderImp(mApiTokenCallback))
    }


    fun <T> create(serviceClass: Class<T>): T {
        return retrofit!!.create(serviceClass)
    }


    fun <T> createUploadPic(serviceClass: Class<T>): T {

        return uploadPicRetrofit!!.create(serviceClass)
    }


    /**
     * The callback is stored before the builders run because each NetProviderImp captures it when
     * it is constructed.
     */
    fun initNet(apiTokenCallback: ApiTokenCallback?) {
        mApiTokenCallback = apiTokenCallback
        createRetrofit()
        createUploadPicRetrofit()
    }
}
