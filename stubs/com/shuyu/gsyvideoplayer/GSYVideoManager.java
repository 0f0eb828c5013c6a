/*
 * A plain stand-in for GSYVideoPlayer's GSYVideoManager (GSYVideoPlayer is a video renderer not
 * rebuilt here; this is not the library's code). Written from this project's callers: it keeps
 * the players that were started so releaseAllVideos can release them.
 */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class GSYVideoManager {

    private static final Set<StandardGSYVideoPlayer> PLAYERS =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<StandardGSYVideoPlayer, Boolean>()));

    /** Called by a player when it starts playing. */
    public static void register(StandardGSYVideoPlayer player) {
        PLAYERS.add(player);
    }

    /** Called by a player when it is released. */
    public static void unregister(StandardGSYVideoPlayer player) {
        PLAYERS.remove(player);
    }

    /** Releases every started player. */
    public static void releaseAllVideos() {
        // GSY releases one shared media player; here each started player is released.
        ArrayList<StandardGSYVideoPlayer> players;
        synchronized (PLAYERS) {
            players = new ArrayList<>(PLAYERS);
        }
        for (StandardGSYVideoPlayer player : players) {
            player.release();
        }
    }
}
