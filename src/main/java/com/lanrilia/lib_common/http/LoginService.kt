/*
 * Declares the screen-side backend API as Retrofit suspend calls, so each one must be called from
 * a coroutine. Every method POSTs a caller-built RequestBody and yields the server's BaseModel
 * envelope around a typed payload. NetRequest.loginService supplies the implementation, bound to
 * FORMAL_URL_BASE, which only works after NetRequest.initNet has run. Every path starts with a
 * slash, so Retrofit resolves it against the host root of the base URL. Successful responses also
 * pass through NetProviderImp's handler, which asks for a new login when the envelope's code is
 * 401.
 */
package com.lanrilia.lib_common.http

import com.lanrilia.lib_common.entity.EnabledApplicaitonProductSimpleRsp
import com.lanrilia.lib_common.entity.EnterpriseSimpleRsp
import com.lanrilia.lib_common.entity.QueryCurShowplanDetailRsp
import com.lanrilia.lib_common.entity.QueryGoldOldPriceTvByDistIdRsp
import com.lanrilia.lib_common.entity.QueryGoldSalePriceRsp
import com.lanrilia.lib_common.entity.ScreenTvRsp
import com.lanrilia.lib_common.entity.VersionBean
import com.lanrilia.lib_core.http.bean.BaseModel

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

interface LoginService {
    //    获取电子屏信息
    @POST("/tv-service/tv/screen/getCruScreen")
    suspend fun getCruScreen(@Body requestBody: RequestBody): BaseModel<ScreenTvRsp>

    /**
     * Returns the same ScreenTvRsp payload type as getCruScreen, so both can feed the same screen
     * state.
     */
    @POST("/tv-service/tv/screen/login")
    suspend fun login(@Body requestBody: RequestBody): BaseModel<ScreenTvRsp>

    //    获取电子屏是否有未下载已启用的应用
    @POST("/tv-service/tv/screen/queryOpenAppList")
    suspend fun queryOpenAppList(@Body requestBody: RequestBody): BaseModel<MutableList<EnabledApplicaitonProductSimpleRsp>>

    //    更新电子屏的在线状态
    @POST("/tv-service/tv/screen/updateOnlineStatus")
    suspend fun updateOnlineStatus(@Body requestBody: RequestBody): BaseModel<String>

    //    获取显示计划详情
    @POST("/tv-service/tv/showplan/queryCurShowplanDetail")
    suspend fun queryCurShowplanDetail(@Body requestBody: RequestBody): BaseModel<QueryCurShowplanDetailRsp>

    @POST("/tv-service/tv/screen/delScreen")
    suspend fun delScreen(@Body requestBody: RequestBody): BaseModel<String>

    //    退出登录
    @POST("/tv-service/tv/screen/loginout")
    suspend fun loginOut(@Body requestBody: RequestBody): BaseModel<String>

    //上传屏幕播放部分或者全部资产进度
    @POST("/tv-service/tv/showplan/updateProgress")
    suspend fun updateProgress(@Body requestBody: RequestBody): BaseModel<String>

    //获取app版本
    @POST("/tv-service/tv/screen/getLastTvVersion")
    suspend fun getLastTvVersion(@Body requestBody: RequestBody): BaseModel<VersionBean>

    //获取企业信息
    @POST("/tv-service/tv/screen/getEnt")
    suspend fun getEnt(@Body requestBody: RequestBody): BaseModel<EnterpriseSimpleRsp>


    /**
     * Like the other status-changing calls here, the payload is only a String inside the envelope.
     */
    @POST("/tv-service/tv/screen/updateScreenAngle")
    suspend fun updateScreenAngle(@Body requestBody: RequestBody): BaseModel<String>


    /**
     * This call and the next return list payloads, so callers read the envelope's data as a
     * collection rather than as one object.
     */
    @POST("/tv-service/tv/screen/queryGoldSalePrice")
    suspend fun queryGoldSalePrice(@Body requestBody: RequestBody): BaseModel<MutableList<QueryGoldSalePriceRsp>>

    @POST("/tv-service/tv/screen/queryGoldOldPriceTvByDistId")
    suspend fun queryGoldOldPriceTvByDistId(@Body requestBody: RequestBody): BaseModel<MutableList<QueryGoldOldPriceTvByDistIdRsp>>


}
