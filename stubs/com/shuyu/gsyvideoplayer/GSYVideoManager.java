// Stand-in for the GSYVideoPlayer library: only the members this app calls; no real playback.
// Keeps the one current player, its play tag/position, and forwards pause/resume/release to it.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {
    private static final GSYVideoManager sInstance = new GSYVideoManager();

    private String mPlayTag = "";
    private int mPlayPosition = -1;
    private GSYBaseVideoPlayer mCurrentPlayer;

    public static GSYVideoManager instance() {
        return sInstance;
    }

    public String getPlayTag() { return mPlayTag; }

    public void setPlayTag(String playTag) { mPlayTag = playTag == null ? "" : playTag; }

    public int getPlayPosition() { return mPlayPosition; }

    public void setPlayPosition(int playPosition) { mPlayPosition = playPosition; }

    /** The player that last called startPlayLogic, or null. */
    public GSYBaseVideoPlayer getCurrentPlayer() { return mCurrentPlayer; }

    public void setCurrentPlayer(GSYBaseVideoPlayer player) { mCurrentPlayer = player; }

    /** Releases the current player and forgets the play tag/position. */
    public static void releaseAllVideos() {
        GSYBaseVideoPlayer player = sInstance.mCurrentPlayer;
        sInstance.mCurrentPlayer = null;
        sInstance.mPlayTag = "";
        sInstance.mPlayPosition = -1;
        if (player != null) player.release();
    }

    public static void onPause() {
        GSYBaseVideoPlayer player = sInstance.mCurrentPlayer;
        if (player != null) player.onVideoPause();
    }

    public static void onResume() {
        GSYBaseVideoPlayer player = sInstance.mCurrentPlayer;
        if (player != null) player.onVideoResume();
    }

    /** True while the current player is in full screen. */
    public static boolean isFullState(Activity activity) {
        GSYBaseVideoPlayer player = sInstance.mCurrentPlayer;
        return player != null && player.isIfCurrentIsFullscreen();
    }

    /** Leaves full screen if the current player is in it; returns whether it was. */
    public static boolean backFromWindowFull(Context context) {
        GSYBaseVideoPlayer player = sInstance.mCurrentPlayer;
        if (player == null || !player.isIfCurrentIsFullscreen()) return false;
        player.clearFullscreenLayout();
        return true;
    }
}
