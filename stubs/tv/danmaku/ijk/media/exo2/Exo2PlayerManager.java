/*
 * A plain stand-in for GSYVideoPlayer's Exo2PlayerManager, the ExoPlayer core choice
 * (GSYVideoPlayer is a video renderer not rebuilt here; this is not the library's code). The
 * project only passes its class to PlayerFactory.setPlayManager.
 */
package tv.danmaku.ijk.media.exo2;

public class Exo2PlayerManager {
}
