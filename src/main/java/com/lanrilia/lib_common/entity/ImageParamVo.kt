package com.lanrilia.lib_common.entity

// 图片参数
data class ImageParamVo(
    val high: Int?,
    val width: Int?,
)
