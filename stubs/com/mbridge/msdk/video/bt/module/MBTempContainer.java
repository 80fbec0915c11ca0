// Stand-in for the Mintegral (mbridge) ad SDK: only the members MBTempContainerListener uses.
// Not a view here: it only records pause/resume so callers' effects can be checked.
package com.mbridge.msdk.video.bt.module;

public class MBTempContainer {
    private static final String TAG = "MBTempContainer";

    /** What WindVane events are addressed to (a web view in the real SDK). */
    public Object windVaneTarget;

    private boolean mPaused;
    private int mPauseCount;
    private int mResumeCount;

    public MBTempContainer() {
    }

    public static String getLogTag() {
        return TAG;
    }

    public void onPause() {
        mPaused = true;
        mPauseCount++;
    }

    public void onResume() {
        mPaused = false;
        mResumeCount++;
    }

    public boolean isPaused() { return mPaused; }

    public int getPauseCount() { return mPauseCount; }

    public int getResumeCount() { return mResumeCount; }
}
