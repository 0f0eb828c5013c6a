package com.lanrilia.lib_common.entity

/**
 * Every field is nullable, so a payload missing any key still parses; callers must null-check each
 * field, including data.
 */
data class MqttMessageRsp(
    // 应用ID
    val appId: String?,
    // 统一服务端日志追踪id
    val logTraceId: String?,
    // 企业id
    val epid: String?,
    // 消息唯一id
    val messageId: String?,
    // 时间
    val time: String?,
    // 命令有效期剩余
    val remainDelayTime: Int?,
    // 消息体
    val data: MqttMessageRspData?,
)
