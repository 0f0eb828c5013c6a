/*
 * Generic response envelope; isSuccess holds only when code is "0", so a null code counts as
 * failure.
 */
package com.lanrilia.lib_core.http.bean

import android.text.TextUtils

/**
 * @description：通用请求返回数据
 * baseModel 请求结果公共部分
 */
open class BaseModel<T> {

    var data: T? = null
    var msg: String? = null
    var code: String? = null
    var status: String? = null

    /**
     * 是否是成功的请求
     */
    val isSuccess: Boolean
        get() = TextUtils.equals("0", "" + code)
}
