/*
 * A plain stand-in for GSYVideoPlayer's GSYVideoType (GSYVideoPlayer is a video renderer not
 * rebuilt here; this is not the library's code). It only records the chosen show type.
 */
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    /** Default scaling: the video keeps its aspect ratio inside the view. */
    public static final int SCREEN_TYPE_DEFAULT = 0;

    private static int showType = SCREEN_TYPE_DEFAULT;

    public static void setShowType(int type) {
        showType = type;
    }

    public static int getShowType() {
        return showType;
    }
}
