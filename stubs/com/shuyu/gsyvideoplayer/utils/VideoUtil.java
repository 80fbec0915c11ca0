// Stand-in for the GSYVideoPlayer library: only the members this app calls; no real playback.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public final class VideoUtil {
    private VideoUtil() {
    }

    /** A new OrientationUtils for the player in the activity. */
    public static OrientationUtils getInstance(Activity activity, GSYBaseVideoPlayer player) {
        return new OrientationUtils(activity, player);
    }
}
