/*
 * Describes an asset by extension, size and URL, with nullable media and template details.
 */
package com.lanrilia.lib_common.entity

/**
 * Only ext and url can be reassigned; size alone is non-null.
 */
data class TvAssetParamVo(
    var ext: String?,
    val size: Int,
    var url: String?,

    val img: ImageParamVo?,
    val music: MusicParamVo?,
    val video: VideoParamVo?,
    val tpl: TplParamVo?
)
