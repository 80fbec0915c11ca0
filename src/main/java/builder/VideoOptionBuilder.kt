package builder

/** GSYVideoPlayer's option builder under the name the preview pager uses. */
typealias VideoOptionBuilder = com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
