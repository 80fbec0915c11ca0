// Stand-in for the GSYVideoPlayer library: only the members this app calls; no real playback.
// Adds the changeUiTo* hooks the app overrides: "show" states show the standard buttons,
// "clear" states call hideAllWidget (which hides them).
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Show hooks make the start, back and full-screen buttons visible, and clear hooks hide them.
 * Those three are the only views this stub touches, unlike GSYVideoPlayer, whose player also
 * toggles its top and bottom bars, progress and loading views.
 */
public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {
    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void showWidgets() {
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mBackButton, View.VISIBLE);
        setViewShowState(mFullscreenButton, View.VISIBLE);
    }

    private void clearWidgets() {
        hideAllWidget();
    }

    @Override
    protected void hideAllWidget() {
        setViewShowState(mStartButton, View.INVISIBLE);
        setViewShowState(mBackButton, View.INVISIBLE);
        setViewShowState(mFullscreenButton, View.INVISIBLE);
    }

    @Override
    protected void changeUiToNormal() { showWidgets(); }

    @Override
    protected void changeUiToPreparingShow() { showWidgets(); }

    protected void changeUiToPrepareingClear() { clearWidgets(); }

    @Override
    protected void changeUiToPlayingShow() { showWidgets(); }

    protected void changeUiToPlayingBufferingShow() { showWidgets(); }

    protected void changeUiToPlayingBufferingClear() { clearWidgets(); }

    @Override
    protected void changeUiToPauseShow() { showWidgets(); }

    @Override
    protected void changeUiToCompleteShow() { showWidgets(); }

    protected void changeUiToCompleteClear() { clearWidgets(); }

    @Override
    protected void changeUiToError() { showWidgets(); }

    protected void changeUiToClear() { clearWidgets(); }
}
