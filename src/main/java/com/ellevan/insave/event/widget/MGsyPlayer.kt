/*
 * Extends the GSY standard video player with a mute button whose state lives in InSaverApp's
 * shared isMuted and savedVolume, so initView, the click handler and setMute all read and write
 * the same values. Tapping mute stores the current music-stream volume and zeroes it, and tapping
 * again restores the stored level. Every UI-state override first calls the base, then posts a
 * ShowTextEvent on the default EventBus, and re-shows the mute icon when muteVisible is on;
 * hideAllWidget is the one state that hides it. In music mode, fullscreen requests only set a flag
 * and return this same player.
 */
package com.ellevan.insave.event.widget

import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import com.ellevan.insave.InSaverApp
import com.ellevan.insave.R
import com.ellevan.insave.event.ShowTextEvent
import org.greenrobot.eventbus.EventBus

class MGsyPlayer : StandardGSYVideoPlayer {
    /**
     * Copied onto the target player by cloneParams.
     */
    var listener: OnVideoBtnClickListener? = null
    var ivMute: ImageView? = null
    /**
     * When true, startWindowFullscreen skips the base fullscreen window.
     */
    var mIsMusicModel: Boolean = false
    var mIsFullScreen: Boolean = false
    /**
     * Gates every UI-state override's handling of ivMute; it is set through muteVisible(b).
     */
    var muteVisible = false

    constructor(context: Context?, fullFlag: Boolean?) : super(context, fullFlag) {
        initView()
    }

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {

        initView()
    }

    /**
     * Runs from each constructor after super, so the mute icon starts in sync with the shared
     * InSaverApp.isMuted.
     */
    private fun initView() {
        ivMute = findViewById(R.id.mute)
        if(InSaverApp.isMuted){ivMute?.setImageResource(R.drawable.mute)}else{
            ivMute?.setImageResource(R.drawable.voice)
        }
        // Inside run, isMuted and savedVolume refer to InSaverApp's shared values, so the icon and
        // the volume follow one global state.
        ivMute?.setOnClickListener {
            InSaverApp.run{
                if(isMuted){
                ivMute?.setImageResource(R.drawable.voice)
                    // Unmute restores the level saved at the last mute.
                    mAudioManager?.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        savedVolume,
                        0
                    )
                }else{
                ivMute?.setImageResource(R.drawable.mute)
                    // Example: if the volume is 7, then 7 is saved and the stream is set to 0; the
                    // next tap sets it back to 7.
                    savedVolume = mAudioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
                    mAudioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
                }
                // The flip comes after the branch, so the branch acts on the state from before the
                // tap.
                isMuted = !isMuted
            }
        }
    }

    /**
     * If this layout lacks R.id.mute, ivMute stays null and every ?. call on it does nothing.
     */
    override fun getLayoutId(): Int {
        return R.layout.video_player
    }

    /**
     * Syncs the shared mute state from an outside volume reading without changing the stream. A
     * value of 0 or below marks it muted and leaves savedVolume untouched; a value of 5 records 5
     * as the level to restore and shows the voice icon.
     */
    fun setMute(volume: Int){
        if(volume<=0){
            InSaverApp.isMuted = true
            ivMute?.setImageResource(R.drawable.mute)
        }else{
            InSaverApp.isMuted = false
            InSaverApp.savedVolume = volume
            ivMute?.setImageResource(R.drawable.voice)
        }
    }

    interface OnVideoBtnClickListener {
        fun onPlaylistClick()

        fun onWindowClick()

        fun onPreClick()

        fun onNextClick()
    }

    override fun startWindowFullscreen(
        context: Context?,
        actionBar: Boolean,
        statusBar: Boolean
    ): GSYBaseVideoPlayer {
        // In music mode no fullscreen player is created; only the flag is set and this instance is
        // returned.
        if (mIsMusicModel) {
            mIsFullScreen = true
            return this
        } else
            return super.startWindowFullscreen(context, actionBar, statusBar)
    }

    /**
     * This is the only state that hides the mute icon; INVISIBLE keeps its layout space.
     */
    override fun hideAllWidget() {
        super.hideAllWidget()
        EventBus.getDefault().post(ShowTextEvent(false))

        if (muteVisible) setViewShowState(ivMute, View.INVISIBLE)
    }

    override fun changeUiToNormal() {
        super.changeUiToNormal()
        EventBus.getDefault().post(ShowTextEvent(false))

        if (muteVisible) setViewShowState(ivMute, View.VISIBLE)
    }

    override fun changeUiToError() {
        super.changeUiToError()
        EventBus.getDefault().post(ShowTextEvent(false))

        if (muteVisible) setViewShowState(ivMute, View.VISIBLE)
    }

    override fun changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear()
        EventBus.getDefault().post(ShowTextEvent(false))

        if (muteVisible) setViewShowState(ivMute, View.VISIBLE)
    }

    override fun changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow()
        EventBus.getDefault().post(ShowTextEvent(false))

        if (muteVisible) setViewShowState(ivMute, View.VISIBLE)
    }

    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()
        EventBus.getDefault().post(ShowTextEvent(false))

        if (muteVisible) setViewShowState(ivMute, View.VISIBLE)
    }

    /**
     * This is the only state that posts ShowTextEvent(true); all the others post false.
     */
    override fun changeUiToCompleteClear() {
        super.changeUiToCompleteClear()
        EventBus.getDefault().post(ShowTextEvent(true))

        if (muteVisible) setViewShowState(ivMute, View.VISIBLE)
    }

    override fun changeUiToPauseShow() {
        super.changeUiToPauseShow()
        EventBus.getDefault().post(ShowTextEvent(false))

        if (muteVisible) setViewShowState(ivMute, View.VISIBLE)
    }

    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        EventBus.getDefault().post(ShowTextEvent(false))

        if (muteVisible) setViewShowState(ivMute, View.VISIBLE)
    }

    override fun changeUiToPreparingShow() {
        super.changeUiToPreparingShow()
        EventBus.getDefault().post(ShowTextEvent(false))

        if (muteVisible) setViewShowState(ivMute, View.VISIBLE)
    }

    override fun changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear()
        EventBus.getDefault().post(ShowTextEvent(false))

        if (muteVisible) setViewShowState(ivMute, View.VISIBLE)
    }

    override fun changeUiToClear() {
        super.changeUiToClear()
        EventBus.getDefault().post(ShowTextEvent(false))

        if (muteVisible) setViewShowState(ivMute, View.VISIBLE)
    }

    /**
     * Both casts expect MGsyPlayer instances; any other player type throws ClassCastException.
     */
    override fun cloneParams(from: GSYBaseVideoPlayer, to: GSYBaseVideoPlayer) {
        super.cloneParams(from, to)
        val sf = from as MGsyPlayer
        val st = to as MGsyPlayer
        st.listener = sf.listener
    }

    fun muteVisible(b: Boolean) {
        muteVisible = b
        // Hiding here uses GONE, and the false flag keeps the UI-state overrides from showing the
        // icon again.
        if (b) ivMute?.visibility = View.VISIBLE else ivMute?.visibility = View.GONE
    }
}
