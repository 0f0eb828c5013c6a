/*
 * Collects compile-time string constants: key names, each equal to its own constant name, plus
 * four agreement page addresses split into debug and release forms. Being const val, each value is
 * inlined into calling code at compile time, so a changed value only reaches modules that are
 * recompiled.
 */
package com.lanrilia.lib_common.constants

object AppConstants {
    const val KEY = "KEY"

    const val USER_CHOOSEROTATE = "USER_CHOOSEROTATE"
    const val APP_FISRT_INSTALL_TS = "APP_FISRT_INSTALL_TS"
    const val APP_UPDATE_VERSION_TS = "APP_UPDATE_VERSION_TS"

    /**
     * OTG路径
     */
    const val OTG_PATH = "OTG_PATH"


    /**
     * 用户协议
     */
    const val FWXY_URL_DEBUG = "https://emp.fat.tvplatform.example/tvAgreement.html?code=PERMISSION_TV"
    /**
     * The debug and release addresses differ only in host, and this pair and the next differ only
     * in the code query value.
     */
    const val FWXY_URL_RELEASE = "https://emp.tvplatform.example/tvAgreement.html?code=PERMISSION_TV"
    const val YSXY_URL_DEBUG = "https://emp.fat.tvplatform.example/tvAgreement.html?code=SECRET_TV"
    const val YSXY_URL_RELEASE = "https://emp.tvplatform.example/tvAgreement.html?code=SECRET_TV"

    /**
     * 环境
     */
    const val APP_URL_ENVIRONMENT = "APP_URL_ENVIRONMENT"

    /**
     * 播单缓存
     */
    const val ALL_PLAN_CACHE = "ALL_PLAN_CACHE"
    const val ALL_PLAN_VERSION = "ALL_PLAN_VERSION"
    const val FIRST_PLAN_VERSION = "FIRST_PLAN_VERSION"
    const val CONTENT_UPDATE_TAG_LIST = "CONTENT_UPDATE_TAG_LIST"

    /**
     * This nested object is reached as AppConstants.Login.SP_TOKEN and so on.
     */
    object Login {
        const val SP_TOKEN = "SP_TOKEN"
        const val SP_EPID = "SP_EPID"
        const val SP_DEFAULT_APP_ID = "SP_DEFAULT_APP_ID"
        const val SP_DEFAULT_APP_NAME = "SP_DEFAULT_APP_NAME"
        const val SP_DEFAULT_SAVE_SETTING = "SP_DEFAULT_SAVE_SETTING"
        const val SP_SCREEN_NUMBER = "SP_SCREEN_NUMBER"
        const val SP_ENTERPRISE_NUMBER = "SP_ENTERPRISE_NUMBER"
        const val SP_LOGIN_SCREENTV_BEAN = "SP_LOGIN_SCREENTV_BEAN"

    }
}
