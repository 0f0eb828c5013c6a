/*
 * Supplies MQTT topic strings. TOPIC_MSG rereads the logged-in screen id on every value() call,
 * yielding "null" when absent.
 */
package com.lanrilia.lib_common.mqtt

import com.lanrilia.lib_common.entity.ScreenTvRsp
import com.lanrilia.lib_common.util.UserUtil

/**
 * mqtt主题类
 */
enum class Topic {
    TOPIC_MSG {
        override fun value() = "/emp/tv/content/change/${UserUtil.getLoginScreenTvBean()?.id}"
    },
    TOPIC_SEND {
        override fun value() = "testtopic/1"
    };

    abstract fun value(): String
}
