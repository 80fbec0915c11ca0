// Stand-in for the GSYVideoPlayer library: only the members this app calls; no real playback.
// A FrameLayout that inflates getLayoutId() and keeps the play state: startPlayLogic marks it playing
// and calls the callback's onPrepared; onVideoPause/onVideoResume/release/onAutoCompletion/onError
// move the state and call the matching callback and changeUiTo* hook. "Full screen" is a flag on
// this same view (no window is created). Optional views in the layout, found by resource entry
// name: "back", "fullscreen", "start" (play/pause toggle) and "lock_screen".
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public abstract class GSYBaseVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected AudioManager mAudioManager;
    protected View mStartButton;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected ImageView mLockScreen;
    protected VideoAllCallBack mVideoAllCallBack;
    protected LockClickListener mLockClickListener;
    protected String mUrl;
    protected String mTitle;
    protected String mPlayTag = "";
    protected int mPlayPosition = -1;
    protected long mSeekOnStart;
    protected boolean mCache;
    protected boolean mNeedLockFull;
    protected boolean mLockCurScreen;
    protected boolean mIfCurrentIsFullscreen;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    private boolean mPlaying;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        Context app = context.getApplicationContext();
        mAudioManager = (AudioManager) (app != null ? app : context).getSystemService(Context.AUDIO_SERVICE);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            View.inflate(context, layoutId, this);
        }
        mStartButton = findByEntryName(this, "start");
        View back = findByEntryName(this, "back");
        mBackButton = back instanceof ImageView ? (ImageView) back : new ImageView(context);
        View full = findByEntryName(this, "fullscreen");
        mFullscreenButton = full instanceof ImageView ? (ImageView) full : new ImageView(context);
        View lock = findByEntryName(this, "lock_screen");
        mLockScreen = lock instanceof ImageView ? (ImageView) lock : null;
        if (mStartButton != null) {
            mStartButton.setOnClickListener(v -> clickStartIcon());
        }
        if (mLockScreen != null) {
            mLockScreen.setOnClickListener(v -> lockTouchLogic());
        }
    }

    private View findByEntryName(View view, String name) {
        int id = view.getId();
        if (id != View.NO_ID && view != this) {
            try {
                if (name.equals(getResources().getResourceEntryName(id))) return view;
            } catch (Exception ignored) {
                // id without a resource name
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByEntryName(group.getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Layout inflated into the player; 0 inflates nothing. */
    public int getLayoutId() {
        return 0;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        return true;
    }

    public String getUrl() { return mUrl; }

    public String getPlayTag() { return mPlayTag; }

    public void setPlayTag(String playTag) { mPlayTag = playTag; }

    public int getPlayPosition() { return mPlayPosition; }

    public void setPlayPosition(int playPosition) { mPlayPosition = playPosition; }

    public void setSeekOnStart(long seekOnStart) { mSeekOnStart = seekOnStart; }

    public void setNeedLockFull(boolean needLockFull) { mNeedLockFull = needLockFull; }

    public void setVideoAllCallBack(VideoAllCallBack callBack) { mVideoAllCallBack = callBack; }

    public void setLockClickListener(LockClickListener listener) { mLockClickListener = listener; }

    public boolean getPlaying() { return mPlaying; }

    public void setPlaying(boolean playing) { mPlaying = playing; }

    public boolean isIfCurrentIsFullscreen() { return mIfCurrentIsFullscreen; }

    /** The player that is showing: this view (full screen is a flag on the same view). */
    public GSYBaseVideoPlayer getCurrentPlayer() { return this; }

    public ImageView getBackButton() { return mBackButton; }

    public ImageView getFullscreenButton() { return mFullscreenButton; }

    /** "Plays": becomes the manager's current player, state playing, then onPrepared. */
    public void startPlayLogic() {
        GSYVideoManager manager = GSYVideoManager.instance();
        GSYBaseVideoPlayer previous = manager.getCurrentPlayer();
        if (previous != null && previous != this) previous.release();
        manager.setCurrentPlayer(this);
        manager.setPlayTag(mPlayTag);
        manager.setPlayPosition(mPlayPosition);
        mCurrentState = CURRENT_STATE_PREPAREING;
        changeUiToPreparingShow();
        mCurrentState = CURRENT_STATE_PLAYING;
        mPlaying = true;
        changeUiToPlayingShow();
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
    }

    public void onVideoPause() {
        if (mCurrentState != CURRENT_STATE_PLAYING) return;
        mCurrentState = CURRENT_STATE_PAUSE;
        mPlaying = false;
        changeUiToPauseShow();
    }

    /** Resumes a paused player and calls onClickResume. */
    public void onVideoResume() {
        if (mCurrentState != CURRENT_STATE_PAUSE) return;
        mCurrentState = CURRENT_STATE_PLAYING;
        mPlaying = true;
        changeUiToPlayingShow();
        if (mVideoAllCallBack != null) mVideoAllCallBack.onClickResume(mUrl, mTitle, this);
    }

    /** The start button: play, pause or resume depending on the state. */
    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) onVideoPause();
        else if (mCurrentState == CURRENT_STATE_PAUSE) onVideoResume();
        else startPlayLogic();
    }

    /** Playback reached the end: state complete, then onAutoComplete. */
    public void onAutoCompletion() {
        mCurrentState = CURRENT_STATE_AUTO_COMPLETE;
        mPlaying = false;
        changeUiToCompleteShow();
        if (mVideoAllCallBack != null) mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
    }

    /** Playback failed: state error, then onPlayError. */
    public void onError(int what, int extra) {
        mCurrentState = CURRENT_STATE_ERROR;
        mPlaying = false;
        changeUiToError();
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
    }

    /** Back to the normal (stopped) state. */
    public void release() {
        if (GSYVideoManager.instance().getCurrentPlayer() == this) {
            GSYVideoManager.instance().setCurrentPlayer(null);
        }
        mIfCurrentIsFullscreen = false;
        mCurrentState = CURRENT_STATE_NORMAL;
        mPlaying = false;
        changeUiToNormal();
    }

    /** Marks this view full screen and calls onEnterFullscreen; returns the full-screen player (this). */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        mIfCurrentIsFullscreen = true;
        if (mVideoAllCallBack != null) mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, this);
        return this;
    }

    /** Leaves full screen and calls onQuitFullscreen. */
    public void clearFullscreenLayout() {
        if (!mIfCurrentIsFullscreen) return;
        mIfCurrentIsFullscreen = false;
        if (mVideoAllCallBack != null) mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
    }

    /** Lock button: toggles the lock and tells the LockClickListener. */
    protected void lockTouchLogic() {
        mLockCurScreen = !mLockCurScreen;
        if (mLockClickListener != null) mLockClickListener.onClick(mLockScreen != null ? mLockScreen : this, mLockCurScreen);
    }

    /** Copies the play settings and state from one player to another. */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mPlayTag = from.mPlayTag;
        to.mPlayPosition = from.mPlayPosition;
        to.mSeekOnStart = from.mSeekOnStart;
        to.mNeedLockFull = from.mNeedLockFull;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mLockClickListener = from.mLockClickListener;
        to.mCurrentState = from.mCurrentState;
        to.mPlaying = from.mPlaying;
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    public void dismissProgressDialog() {
    }

    protected void hideAllWidget() {
    }

    protected void changeUiToNormal() {
    }

    protected void changeUiToPreparingShow() {
    }

    protected void changeUiToPlayingShow() {
    }

    protected void changeUiToPauseShow() {
    }

    protected void changeUiToCompleteShow() {
    }

    protected void changeUiToError() {
    }
}
