/*
 * A plain stand-in for GSYVideoPlayer's PlayerFactory (GSYVideoPlayer is a video renderer not
 * rebuilt here; this is not the library's code). It only records the chosen player core.
 */
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {

    private static Class<?> playManager;

    public static void setPlayManager(Class<?> playManager) {
        PlayerFactory.playManager = playManager;
    }

    public static Class<?> getPlayManager() {
        return playManager;
    }
}
