// Stand-in for the GSYVideoPlayer library: only the members this app calls; no real playback.
// Takes the player manager class the app chose; nothing instantiates it.
package com.shuyu.gsyvideoplayer.player;

public final class PlayerFactory {
    private PlayerFactory() {
    }

    public static void setPlayManager(Class<?> playManager) {
    }
}
