package com.lanrilia.lib_common.http.bean

import okhttp3.RequestBody

// 登录
object LoginHttpModel : HttpModel() {

    /**
     * LoginHttpModel is a singleton, so every builder on a thread reuses that thread's MAP; each one
     * clears it first so keys from an earlier request never leak in.
     */
    fun buildUpdateScreenAngle(scrId: String, angle: String): RequestBody {
        MAP.apply {
            clear()
            put("scrId", scrId)
            put("angle", angle)
        }

        return getRequestBody(MAP)
    }

    fun buildUpdateOnlineStatus(
        noticeTime: String,
        scrId: String
    ): RequestBody {
        MAP.apply {
            clear()
            put("noticeTime", noticeTime)
            put("scrId", scrId)
        }

        return getRequestBody(MAP)
    }

    fun buildUpdateProgress(assId: String, planId: String, playTime: Int): RequestBody {
        MAP.apply {
            clear()
            put("assId", assId)
            put("planId", planId)
            // playTime stays an Int so it is serialized as a JSON number rather than a quoted
            // string.
            put("playTime", playTime)
        }
        return getRequestBody(MAP)
    }

    fun buildLogin(number: String, vcode: String): RequestBody {
        MAP.apply {
            clear()
            put("number", number)
            put("vcode", vcode)
        }
        return getRequestBody(MAP)
    }

    fun buildCheckVersion(): RequestBody {
        MAP.apply {
            clear()
        }
        // The string argument replaces the map, so the body's param is the plain string "ANDROID".
        return getRequestBody(MAP, "ANDROID")
    }

}
