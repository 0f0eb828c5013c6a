/*
 * Holds backend and upload base addresses for four environments, plus the MQTT broker address and
 * its login credentials, all as compile-time string constants.
 */
package com.lanrilia.lib_common.http

object HttpUrl {
    //开发域名
    const val DEV_URL_BASE = "https://backend.dev.service.example:443"
    const val DEV_APP_UPLOAD_URL = "https://upload.dev.service.example"
    //测试域名
    const val FAT_URL_BASE = "https://backend.fat.service.example"
    const val FAT_APP_UPLOAD_URL = "https://upload.fat.service.example"
    //预发域名
    const val UAT_URL_BASE = "https://backend.uat.service.example:443"
    const val UAT_APP_UPLOAD_URL = "https://upload.uat.service.example"
    //正式域名
    const val FORMAL_URL_BASE = "https://backend.service.example"
    const val FORMAL_APP_UPLOAD_URL = "https://upload.service.example"
    //MQTT服务
    const val MQTT_URL_BASE = "tcp://mqtt.service.example:1883"
    const val MQTT_USER_NAME = "jqztv"
    const val MQTT_PASSWORD = "jqztv"
}
