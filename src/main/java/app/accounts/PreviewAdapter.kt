/*
 * Shows saved media entries as RecyclerView items, each either a local image loaded with Glide or,
 * for videos, a play icon that turns the item into an inline GSY video player. When an entry's
 * file is missing, a re-download button starts a download through VideoDownloadManager. The
 * download listener drives a round progress bar, then scans the file into the media store, writes
 * the new path into the database row and rebinds the item. The adapter holds the playback state
 * that the player callbacks update: the current player, the orientation helper and the playing
 * flag.
 */
package app.accounts

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.media.MediaScannerConnection
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import callback.BackRequestable

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.igsaver.ins.R
import com.jeffmony.downloader.VideoDownloadManager
import com.jeffmony.downloader.listener.DownloadListener
import com.jeffmony.downloader.model.VideoTaskItem
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.utils.VideoUtil
import com.ellevan.insave.db.AppDatabase
import com.ellevan.insave.db.bean.InsContentBean
import com.ellevan.insave.event.AutoCompleteEvent
import com.ellevan.insave.event.ShowMuteEvent
import com.ellevan.insave.event.widget.MGsyPlayer
import com.ellevan.insave.event.widget.RoundProgressBar
import com.ellevan.insave.utils.AppUtils
import com.ellevan.insave.utils.DownloadUtil
import com.ellevan.insave.utils.ImageUtils
import com.ellevan.insave.utils.MediaUtils

import java.io.File

import org.greenrobot.eventbus.EventBus

/**
 * The context must be an Activity, because binding, playback and the download callbacks all cast
 * it to one.
 */
class PreviewAdapter(private val context: Context, var items: List<InsContentBean>, private val callback: BackRequestable): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set to the tapped item's player each time a play icon is clicked, so it tracks only the most
     * recently started item.
     */
    var player: MGsyPlayer? = null
    /**
     * Replaced on every bind, so it holds the helper built for the most recently bound item's
     * video view, not necessarily the one playing.
     */
    var orientationUtils: OrientationUtils? = null
    /**
     * True from onPrepared or onClickResume until completion or a play error; every change is
     * mirrored on player.playing.
     */
    var playing = false

    /**
     * Passed to setPlayTag for each video started here, together with the item position.
     */
    var playTag: String = com.ellevan.insave.StringDecoder.decode("", "")

    var audioManager : AudioManager?  = null

    override fun getItemCount(): Int {
        return if (items == null)  0 else items!!.size
    }

    /**
     * Every bind rebuilds the item's state from the entry and the file system, because holders are
     * recycled and a reused holder may still show an earlier item's player or progress.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {
        val viewHolder = holder as PreviewViewHolder
        val element = items!![position]
        // Start from photo mode, so a holder that was playing shows the image again once it is
        // rebound.
        viewHolder.videoView.visibility = View.GONE
        viewHolder.photoView.visibility = View.VISIBLE
        // The PhotoView is disabled for videos and enabled for images, so only images respond to
        // its touch handling.
        if (element.isVideo){
            viewHolder.playIcon.visibility = View.VISIBLE
            viewHolder.photoView.isEnabled = false
        }else{
            viewHolder.playIcon.visibility = View.GONE
            viewHolder.photoView.isEnabled = true
        }

        // A new orientation helper is created for this holder's video view on each bind.
        orientationUtils = VideoUtil.getInstance(context as Activity, viewHolder.videoView)
        orientationUtils?.isEnable = true
        // The content URI is used both by Glide below and as the player URL when the play icon is
        // tapped.
        val fileUri = AppUtils.getImageContentUri(context, element.filepath)
        // Listeners capture this bind's position and element and are replaced on the next bind of
        // the holder.
        viewHolder.playIcon.setOnClickListener {
            onPreviewClick(
                viewHolder,
                this,
                position,
                fileUri as String,
                it
            )
        }

        viewHolder.reDownloadButton.setOnClickListener {
            onDownloadClick(
                element,
                viewHolder,
                this,
                position,
                it
            )
        }

        // The file counts as missing when the path is empty or nothing exists at it any more.
        if (TextUtils.isEmpty(element.filepath) || !File(element.filepath).exists()) {
            // Hide the re-download button while a download of this URL is still running
            var isDownloading = false
            // The first task whose URL equals the entry's URL decides; for example, a matching
            // task that is not running leaves isDownloading false, so the re-download button is
            // shown.
            val entries: Set<Map.Entry<String?, VideoTaskItem?>> = VideoDownloadManager.getInstance().mDownloadTaskMap.entries

            for (next in entries) {
                val value = next.value

                if (value != null) {
                    if (!TextUtils.isEmpty(value.url)) {
                        if (value.url == element.url) {
                            isDownloading = value.isRunningTask
                            break
                        }
                    }
                }
            }
            viewHolder.photoView.setImageResource(R.drawable.ic_picture_default)
            // During a running download all three controls are hidden; the progress bar reappears
            // on the next onDownloadProgress callback through showProgress.
            if (isDownloading) {
                viewHolder.playIcon.visibility = View.GONE
                viewHolder.reDownloadButton.visibility = View.GONE
                viewHolder.progressBar.visibility = View.GONE
            } else {
                // The play icon stays hidden in both branches, so a video whose file is missing
                // cannot be started.
                viewHolder.playIcon.visibility = View.GONE
                viewHolder.reDownloadButton.visibility = View.VISIBLE
                viewHolder.progressBar.visibility = View.GONE
            }
        } else {
            viewHolder.progressBar.visibility = View.GONE
            viewHolder.reDownloadButton.visibility = View.GONE
            Glide.with(context as Activity)
                .load(fileUri)
                .placeholder(ContextCompat.getDrawable(context, R.drawable.img_placeholder))
                .into(viewHolder.photoView)
        }

    }

    /**
     * There is only one view type, so every item uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_preview, parent, false)
        return PreviewViewHolder(view)
    }

    /**
     * Swaps the image for the holder's player, configures it and starts playback; callers pass
     * this adapter as adapter.
     */
    private fun onPreviewClick(
        viewHolder: PreviewViewHolder,
        adapter: PreviewAdapter,
        position: Int,
        fileUri: String,
        view: View
    ) {
        viewHolder.playIcon.visibility = View.GONE
        adapter.player = viewHolder.videoView
        viewHolder.photoView.visibility = View.GONE
        adapter.player?.visibility = View.VISIBLE
        // Both flags stay false until onPrepared reports the video ready.
        adapter.playing = false
        adapter.player?.playing = false

        // Auto-rotation, the Wi-Fi warning and caching are turned off and playback starts at 0;
        // the options are applied to the player's current view.
        GSYVideoOptionBuilder().setPlayTag(adapter.playTag).setPlayPosition(position)
            .setIsTouchWiget(true)
            .setRotateViewAuto(false)
            .setNeedShowWifiTip(false)
            .setLockLand(false)
            .setAutoFullWithSize(false)
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setUrl(fileUri).setSeekOnStart(0).setCacheWithPlay(false)
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                // Leaving fullscreen returns the screen to portrait through the orientation
                // helper.
                override fun onQuitFullscreen(url: String?, vararg objects: Any?) {

                    if (adapter.orientationUtils != null) {
                        adapter.orientationUtils?.backToProtVideo()
                    }
                }

                // When the video ends, the item returns to photo mode with its play icon visible,
                // and an AutoCompleteEvent is posted for other listeners.
                override fun onAutoComplete(url: String?, vararg objects: Any?) {
                    adapter.playing = false
                    adapter.player?.playing = false
                    super.onAutoComplete(url, *objects)
                    viewHolder.videoView.dismissProgressDialog()
                    viewHolder.playIcon.visibility = View.VISIBLE
                    viewHolder.photoView.visibility = View.VISIBLE
                    viewHolder.videoView.visibility = View.GONE
                    EventBus.getDefault().post(AutoCompleteEvent())
                }

                override fun onPrepared(url: String, vararg objects: Any) {
                    adapter.playing = true
                    adapter.player?.playing = true
                    super.onPrepared(url, *objects)
                }

                override fun onClickResume(url: String?, vararg objects: Any) {
                    adapter.playing = true
                    adapter.player?.playing = true
                    super.onClickResume(url, *objects)
                }

                // After an error only the flags and the progress dialog are reset; the player view
                // stays visible in place of the photo.
                override fun onPlayError(url: String?, vararg objects: Any?) {
                    adapter.player?.playing = false
                    adapter.playing = false
                    super.onPlayError(url, *objects)
                    viewHolder.videoView.dismissProgressDialog()
                }
            })
            .setLockClickListener { view, lock ->
                onLockClick(adapter, view, lock)
            }.build(adapter.player?.currentPlayer)

        // Back and fullscreen handlers are attached to the current player view after build.
        adapter.player?.currentPlayer?.backButton?.setOnClickListener {
            onBackClick(adapter, it)
        }

        adapter.player?.currentPlayer?.fullscreenButton?.setOnClickListener {
            onFullscreenClick(adapter, it)
        }
        // A ShowMuteEvent(true) is posted before playback starts.
        EventBus.getDefault().post(ShowMuteEvent(true))
        adapter.player?.currentPlayer?.startPlayLogic()
    }

    /**
     * While the controls are locked, the orientation helper is disabled so rotation is ignored;
     * unlocking enables it again.
     */
    private fun onLockClick(
        adapter: PreviewAdapter,
        view: View,
        lock: Boolean
    ) {
        if (adapter.orientationUtils != null) {
            adapter.orientationUtils?.isEnable = !lock
        }
    }

    private fun onFullscreenClick(
        adapter: PreviewAdapter,
        view: View
    ) {
        // The passed false values keep both the action bar and the status bar visible in
        // fullscreen.
        if (adapter.orientationUtils != null) {
            adapter.orientationUtils?.resolveByClick()
        }
        //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
        adapter.player?.startWindowFullscreen(adapter.context, false, false)
    }

    /**
     * Starts a fresh download of the entry's URL and registers a listener under that URL that
     * reports back to this holder and position.
     */
    private fun onDownloadClick(
        element: InsContentBean,
        viewHolder: PreviewViewHolder,
        adapter: PreviewAdapter,
        position: Int,
        view: View
    ) {
        val taskItem = VideoTaskItem(element.url)
        taskItem.sourceUrl = element.sourceLink
        taskItem.skip = true
        // Checked and set in onDownloadSuccess, so the database is updated at most once for a
        // given item.
        taskItem.isDownloadSuc = false

        // The progress bar is shown at 0 right away, before the first progress callback arrives.
        viewHolder.progressBar.visibility = View.VISIBLE
        viewHolder.progressBar.progress = 0
        viewHolder.reDownloadButton.visibility = View.GONE

        // Any task for the same item is cancelled first, so the new download does not run beside
        // an old one.
        VideoDownloadManager.getInstance().cancleTask(taskItem)
        DownloadUtil.startDownload(taskItem)
        VideoDownloadManager.getInstance()
            .addDownloadListener(element.url, object : DownloadListener() {
                // Listener callbacks can arrive off the main thread, so every view change is
                // posted through runOnUiThread.
                override fun onDownloadError(taskItem: VideoTaskItem) {
                    super.onDownloadError(taskItem)
                    if (adapter.context as Activity? != null) {
                        (adapter.context as Activity?)!!.runOnUiThread { showFailed(adapter, viewHolder) }
                    }
                }

                override fun onDownloadProgress(taskItem: VideoTaskItem) {
                    super.onDownloadProgress(taskItem)
                    if (adapter.context as Activity? != null) {
                        (adapter.context as Activity?)!!.runOnUiThread { showProgress(viewHolder, taskItem) }
                    }
                }

                // The media scan runs first, plus an album sync on Android Q and lower; any
                // exception there is printed and the database update below still goes ahead.
                override fun onDownloadSuccess(taskItem: VideoTaskItem) {
                    super.onDownloadSuccess(taskItem)
                    try {
                        if (adapter.context as Activity? != null) {
                            if (FileUtils.isFileExists(taskItem.filePath)) {
                                MediaScannerConnection.scanFile(
                                    (adapter.context as Activity?)!!,
                                    arrayOf(taskItem.filePath), null, null
                                )
                                if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.Q) {
                                    ImageUtils.syncAlbum(taskItem)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Nothing is stored if this item was already handled or if its path or URL is
                    // empty.
                    if (taskItem.isDownloadSuc) return
                    if (TextUtils.isEmpty(taskItem.filePath)) return
                    if (TextUtils.isEmpty(taskItem.url)) return
                    // The row is found by URL; when there is no row, nothing is saved and the item
                    // is not rebound.
                    val content = AppDatabase.database.insContentDao.getContentByUrl(taskItem.url)
                    if (content != null) {
                        content.filepath = taskItem.filePath
                        taskItem.isDownloadSuc = true
                        // The play length is read only when the path contains the string returned
                        // by StringDecoder and the file exists.
                        if (!TextUtils.isEmpty(taskItem.filePath) && taskItem.filePath
                                .contains(
                                    com.ellevan.insave.StringDecoder.decode(
                                        "",
                                        ""
                                    )
                                ) && File(taskItem.filePath).exists()) {
                            content.videoLength = MediaUtils.getMediaPlayLength(taskItem.filePath)
                        }
                        // The update runs on the callback's thread; the rebind then finds the file
                        // present, hides the progress bar and loads the media with Glide.
                        AppDatabase.database.insContentDao.update(content)
                        if (adapter.context as Activity? != null) {
                            (adapter.context as Activity?)!!.runOnUiThread {
                                updateProgress(
                                    position,
                                    adapter,
                                )
                            }
                        }
                    }
                }

                // Shows a short failure toast and brings back the re-download button in place of
                // the progress bar.
                private fun showFailed(
                    adapter: PreviewAdapter,
                    viewHolder: PreviewViewHolder
                ) {
                    ToastUtils.showShort(adapter.context.getString(R.string.part_fail_download))
                    viewHolder.progressBar.visibility = View.GONE
                    viewHolder.reDownloadButton.visibility = View.VISIBLE
                }

                private fun updateProgress(
                    position: Int,
                    adapter: PreviewAdapter
                ) {
                    // The position was captured when the download was clicked, so this rebinds
                    // whatever item is at that index now.
                    adapter.notifyItemChanged(position)
                }

                private fun showProgress(
                    viewHolder: PreviewViewHolder,
                    taskItem: VideoTaskItem
                ) {
                    // The percent is truncated, so 42.7 shows as 42.
                    viewHolder.progressBar.progress = taskItem.percent.toInt()
                    viewHolder.progressBar.visibility = View.VISIBLE
                    viewHolder.reDownloadButton.visibility = View.GONE
                }
            })
    }

    /**
     * Back presses from the player are handed to the BackRequestable given to the adapter.
     */
    private fun onBackClick(
        adapter: PreviewAdapter,
        view: View
    ) {
        adapter.callback.requestBack()
    }

    /**
     * Each view is looked up once, when the holder is created, and reused across binds.
     */
    class PreviewViewHolder(view: View): RecyclerView.ViewHolder(view) {
        var photoView: PhotoView = itemView.findViewById(R.id.previewImg)
        var playIcon: ImageView = itemView.findViewById(R.id.iv_play)
        var videoView: MGsyPlayer = itemView.findViewById(R.id.videoView)
        var reDownloadButton = itemView.findViewById<ImageView>(R.id.ivReDownload)
        var progressBar = itemView.findViewById<RoundProgressBar>(R.id.progressbar)
    }
}
