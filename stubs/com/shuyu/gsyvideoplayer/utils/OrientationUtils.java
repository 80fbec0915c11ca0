// Stand-in for the GSYVideoPlayer library: only the members this app calls; no real playback.
// Turns the activity between portrait and landscape on request; no sensor listening.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {
    private final Activity mActivity;
    private boolean mEnable = true;
    private boolean mIsLand;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player) {
        mActivity = activity;
    }

    public boolean isEnable() { return mEnable; }

    public void setEnable(boolean enable) { mEnable = enable; }

    /** Toggles landscape/portrait (the full-screen button). */
    public void resolveByClick() {
        mIsLand = !mIsLand;
        setOrientation(mIsLand);
    }

    /** Back to portrait; returns a delay in ms the caller may wait (0 when already portrait). */
    public int backToProtVideo() {
        if (!mIsLand) return 0;
        mIsLand = false;
        setOrientation(false);
        return 500;
    }

    public void releaseListener() {
        mEnable = false;
    }

    private void setOrientation(boolean land) {
        if (mActivity != null) {
            mActivity.setRequestedOrientation(land ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
