/*
 * Body held in MqttMessageRsp.data: a nullable type and programme ID.
 */
package com.lanrilia.lib_common.entity

data class MqttMessageRspData(
    val type: String?,
    // 节目ID
    val scrId: String?,
)
