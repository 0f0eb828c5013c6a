/*
 * Maps MQTT delivery levels to the 0–2 integers the client API takes.
 */
package com.lanrilia.lib_common.mqtt

/**
 * qos枚举类
 */
enum class Qos {
    QOS_ZERO {
        override fun value() = 0
    },
    QOS_ONE {
        override fun value() = 1
    },
    QOS_TWO {
        override fun value() = 2
    };

    abstract fun value(): Int
}
