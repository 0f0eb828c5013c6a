package com.lanrilia.lib_common.entity

// 音频参数
data class MusicParamVo(
    val duration: String?,
)
