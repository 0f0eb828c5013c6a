package com.lanrilia.lib_common.widget

import android.content.Context
import android.util.AttributeSet
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * Video player used where several videos play at the same time (template video slots and the
 * video fragments); each player is told apart by its play tag and play position.
 */
class MultiSampleVideo : StandardGSYVideoPlayer {
    /**
     * Both constructors are kept so the player can be built in code and inflated from XML.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
