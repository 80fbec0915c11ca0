// Stand-in for the GSYVideoPlayer library: only the members this app calls; no real playback.
// Adds the changeUiTo* hooks the app overrides: "show" states show the standard buttons,
// "clear" states call hideAllWidget (which hides them). The last hook called is kept in mUiState.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {
    protected String mUiState = "changeUiToNormal";

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Name of the last changeUiTo* hook run (for checks). */
    public String getUiState() {
        return mUiState;
    }

    private void showWidgets(String state) {
        mUiState = state;
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mBackButton, View.VISIBLE);
        setViewShowState(mFullscreenButton, View.VISIBLE);
    }

    private void clearWidgets(String state) {
        mUiState = state;
        hideAllWidget();
    }

    @Override
    protected void hideAllWidget() {
        setViewShowState(mStartButton, View.INVISIBLE);
        setViewShowState(mBackButton, View.INVISIBLE);
        setViewShowState(mFullscreenButton, View.INVISIBLE);
    }

    @Override
    protected void changeUiToNormal() { showWidgets("changeUiToNormal"); }

    @Override
    protected void changeUiToPreparingShow() { showWidgets("changeUiToPreparingShow"); }

    protected void changeUiToPrepareingClear() { clearWidgets("changeUiToPrepareingClear"); }

    @Override
    protected void changeUiToPlayingShow() { showWidgets("changeUiToPlayingShow"); }

    protected void changeUiToPlayingBufferingShow() { showWidgets("changeUiToPlayingBufferingShow"); }

    protected void changeUiToPlayingBufferingClear() { clearWidgets("changeUiToPlayingBufferingClear"); }

    @Override
    protected void changeUiToPauseShow() { showWidgets("changeUiToPauseShow"); }

    @Override
    protected void changeUiToCompleteShow() { showWidgets("changeUiToCompleteShow"); }

    protected void changeUiToCompleteClear() { clearWidgets("changeUiToCompleteClear"); }

    @Override
    protected void changeUiToError() { showWidgets("changeUiToError"); }

    protected void changeUiToClear() { clearWidgets("changeUiToClear"); }
}
