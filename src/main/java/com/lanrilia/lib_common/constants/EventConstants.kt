/*
 * Holds event name strings, each equal to its constant name and inlined at compile time wherever
 * used.
 */
package com.lanrilia.lib_common.constants

object EventConstants {
    const val EVENT_MQTT_UPDATE_PLAN = "EVENT_MQTT_UPDATE_PLAN"
    const val EVENT_MQTT_UPDATE_APPLIST = "EVENT_MQTT_UPDATE_APPLIST"
    const val EVENT_REFRESH_PLAN = "EVENT_REFRESH_PLAN"
    const val HOME_UPDATEAPP_CANCEL = "HOME_UPDATEAPP_CANCEL"
}
