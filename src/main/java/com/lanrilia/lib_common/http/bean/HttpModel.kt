package com.lanrilia.lib_common.http.bean

import com.alibaba.fastjson.JSON
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

// 请求参数公共部分hashMap，参数为空时传””，有参数时传json字符串
abstract class HttpModel {
    /**
     * One map per thread, cleared on each call: requests are built on several IO threads at once,
     * and a shared map would hand one request's fields to another.
     */
    private val commonMAP: HashMap<String, Any> get() = commonMaps.get()
    private val commonMaps = ThreadLocal.withInitial { HashMap<String, Any>() }

    // 请求参数，可设置在子类中，设置可变类型为Any才可传number类型的数据。否则json字符串中加“”
    val MAP: HashMap<String, Any> get() = maps.get()
    private val maps = ThreadLocal.withInitial { HashMap<String, Any>() }

    open fun getRequestBody(mMap: Map<String, Any>, vararg param: String?): RequestBody {
        commonMAP.clear()
        // When a string argument is passed it always wins over the map, and a null string becomes
        // "". With no string, an empty map becomes "" and any other map is embedded as a nested
        // JSON object.
        commonMAP["param"] = if (param.size == 0) (if (mMap.isEmpty()) "" else mMap) else param[0] ?: ""
        commonMAP["sign"] = ""
        commonMAP["signType"] = ""
        commonMAP["source"] = ""
        commonMAP["timestamp"] = 0
        commonMAP["version"] = "1.2.0"
        // commonMAP is filled just above, so this branch never yields "" here.
        val jsonStr = if (commonMAP.isNullOrEmpty()) "" else JSON.toJSONString(commonMAP)
        return RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), jsonStr)
    }
}
