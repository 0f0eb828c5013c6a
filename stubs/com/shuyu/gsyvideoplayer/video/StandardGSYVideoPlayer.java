/*
 * A plain stand-in for GSYVideoPlayer's StandardGSYVideoPlayer: GSYVideoPlayer is a video
 * renderer not rebuilt here (this is not the library's code). It renders nothing; it keeps the
 * player's state (url, playing, paused, looping, released, ...) so that it can be read back.
 * Written from this project's callers.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class StandardGSYVideoPlayer extends FrameLayout {

    private String url;
    private boolean playing;
    private boolean paused;
    private boolean looping;
    private boolean released;
    private int playPosition = -1;
    private String playTag = "";
    private boolean autoFullWithSize;
    private boolean touchWiget = true;
    private View thumbImageView;
    private final TextView titleTextView;
    private final ImageView backButton;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleTextView = new TextView(context);
        backButton = new ImageView(context);
    }

    /** Sets the source; a new source stops what was playing. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        titleTextView.setText(title);
        playing = false;
        paused = false;
        return true;
    }

    public void startPlayLogic() {
        playing = true;
        paused = false;
        released = false;
        GSYVideoManager.register(this);
    }

    public void onVideoPause() {
        if (playing) {
            paused = true;
        }
    }

    public void onVideoResume() {
        if (playing) {
            paused = false;
        }
    }

    public void release() {
        playing = false;
        paused = false;
        released = true;
        GSYVideoManager.unregister(this);
    }

    public View getThumbImageView() {
        return thumbImageView;
    }

    public void setThumbImageView(View view) {
        thumbImageView = view;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    /**
     * Only stored; in GSY it picks portrait or landscape full screen from the video size.
     */
    public void setAutoFullWithSize(boolean autoFullWithSize) {
        this.autoFullWithSize = autoFullWithSize;
    }

    /**
     * Only stored; in GSY it turns swipe control of seek, volume and brightness on or off.
     */
    public void setIsTouchWiget(boolean isTouchWiget) {
        touchWiget = isTouchWiget;
    }

    public String getCurrentUrl() {
        return url;
    }

    /** True while started and not paused or released. */
    public boolean isPlaying() {
        return playing && !paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isReleased() {
        return released;
    }
}
