package playback

/** GSYVideoPlayer's sample callback (no-op methods) under the name the preview pager uses. */
typealias VideoCallback = com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
