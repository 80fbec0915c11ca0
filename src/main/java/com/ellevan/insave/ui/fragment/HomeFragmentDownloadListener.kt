/*
 * Turns download-manager callbacks for a HomeFragment's tasks into changes to its views, its
 * content list, the database and the activity. On each progress callback it scans every task in
 * the manager's task map whose source URL equals the fragment's lastUrl and combines them into one
 * percentage. When that reaches 100, the finish path runs on the UI thread: it hides the bar,
 * enables the preview and then either starts the pending URL or schedules an interstitial ad.
 * Success callbacks write the file path and time into the stored bean and mirror it into the
 * fragment's list, and error callbacks restart a task once.
 */
package com.ellevan.insave.ui.fragment

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.jeffmony.downloader.VideoDownloadManager
import com.jeffmony.downloader.listener.DownloadListener
import com.jeffmony.downloader.model.VideoTaskItem
import com.ellevan.insave.R
import com.ellevan.insave.StringLookup
import com.ellevan.insave.db.AppDatabase
import com.ellevan.insave.db.bean.InsContentBean
import com.ellevan.insave.event.widget.RoundProgressBar
import com.ellevan.insave.event.widget.WheelProgress
import com.ellevan.insave.ui.activity.MainActivity
import com.ellevan.insave.utils.AppSharePreference
import com.ellevan.insave.utils.AppUtils
import com.ellevan.insave.utils.ContextUtil
import com.ellevan.insave.utils.DownloadUtil
import com.ellevan.insave.utils.ImageUtils
import com.ellevan.insave.utils.MediaUtils
import java.io.File

/**
 * Every view change here goes through fragment.view with safe calls, so it is silently skipped
 * once the fragment's view is gone.
 */
class HomeFragmentDownloadListener(private val fragment: HomeFragment) : DownloadListener() {

    /**
     * The indeterminate wheel is shown only while progress is 0, covering the time before any
     * progress is counted; any positive value hides it.
     */
    private fun updateProgressUi(fragment: HomeFragment, progress: Int) {
        val progressBar = fragment.view?.findViewById<RoundProgressBar?>(R.id.progressbar)
        progressBar?.progress = progress
        if (progress > 0) {
            val wheel = fragment.view?.findViewById<WheelProgress?>(R.id.pbLoading)
            wheel?.visibility = View.GONE
        } else {
            val wheel = fragment.view?.findViewById<WheelProgress?>(R.id.pbLoading)
            wheel?.visibility = View.VISIBLE
        }
    }

    private fun showProgressBar(fragment: HomeFragment) {
        val progressBar = fragment.view?.findViewById<RoundProgressBar?>(R.id.progressbar)
        progressBar?.visibility = View.VISIBLE
    }

    /**
     * Runs one second after the finish path reveals the loading ad layout; the ad is shown only if
     * it exists and is ready, but the layout is hidden either way so it never stays on screen.
     */
    private fun showInterstitialAd(fragment: HomeFragment) {
        Log.d(StringLookup.lookup("", ""), StringLookup.lookup("", ""))
        val interstitialAd = HomeFragment.getInterstitialAd(fragment)
        if (interstitialAd != null && interstitialAd.isReady) {
            interstitialAd.showAd()
        }
        val adLayout = fragment.view?.findViewById<RelativeLayout?>(R.id.loadingAdLayout)
        adLayout?.visibility = View.GONE
    }

    /**
     * Reached from onDownloadProgress when combined progress is 100; hiding the bar and sorting
     * always happen, while everything else is guarded by fragment.isTaskRunning.
     */
    private fun onAllDownloadsFinished(fragment: HomeFragment) {
        val progressBar = fragment.view?.findViewById<RoundProgressBar?>(R.id.progressbar)
        progressBar?.visibility = View.GONE
        AppUtils.sort(fragment.contentList)
        if (fragment.isTaskRunning) {
            val taskMap = VideoDownloadManager.getInstance().mDownloadTaskMap
            val taskEntries = taskMap.entries.iterator()
            while (taskEntries.hasNext()) {
                val entry = taskEntries.next()
                val task = entry.value
                if (task != null && !TextUtils.isEmpty(task.sourceUrl) && task.sourceUrl == fragment.lastUrl) {
                    task.isErrorState
                }
            }
            // A progress callback can arrive after the screen closes, so the toast is skipped when
            // the activity is null or destroyed.
            if (fragment.activity != null && !ContextUtil.isDestroyed(fragment.activity)) {
                ToastUtils.showShort(fragment.getString(R.string.download_success))
            }
            val playImage = fragment.view?.findViewById<ImageView?>(R.id.ivPlay)
            playImage?.visibility = View.VISIBLE
            val thumbImage = fragment.view?.findViewById<ImageView?>(R.id.ivThumb)
            thumbImage?.setOnClickListener { onThumbClicked(fragment, it) }
            // The activity is cast to MainActivity and given the first item of the list just
            // sorted above.
            if (!fragment.contentList.isNullOrEmpty() && fragment.activity != null) {
                (fragment.activity as MainActivity).updateContent(fragment.contentList[0])
            }
            fragment.updateTaskRunning(false)
            Log.e(StringLookup.lookup("", ""), StringLookup.lookup("", "") + fragment.pendingUrl)
            val pendingUrl: String? = fragment.pendingUrl
            // When pendingUrl is null, empty or contains lastUrl, nothing new is waiting and the
            // ad path is tried; otherwise the pending URL is downloaded next and no ad is
            // scheduled.
            if (pendingUrl == null || pendingUrl.isEmpty() || pendingUrl.contains(fragment.lastUrl)) {
                if (fragment.activity != null && !fragment.isAdVisible) {
                    try {
                        val adConfig = AppSharePreference.getAdConfig()
                        // The ad needs a complete config chain, a non-empty download_complete
                        // identity and a non-zero enable; an exception while reading it is printed
                        // and ignored so the thumbnail and comment steps below still run.
                        if (adConfig != null && adConfig.data != null && adConfig.data.ad != null
                            && adConfig.data.ad.identity != null && !TextUtils.isEmpty(adConfig.data.ad.identity.download_complete)
                            && adConfig.data.ad.enable != 0
                        ) {
                            val adLayout =
                                fragment.view?.findViewById<RelativeLayout?>(R.id.loadingAdLayout)
                            adLayout?.visibility = View.VISIBLE
                            ThreadUtils.runOnUiThreadDelayed({ showInterstitialAd(fragment) }, 1000)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                fragment.startPendingDownload(fragment.pendingUrl)
            }
            // The thumbnail refresh and comment-area reveal run in both branches above.
            HomeFragment.showThumbnail(fragment)
            val commentLayout = fragment.view?.findViewById<RelativeLayout?>(R.id.rlComment)
            if (commentLayout != null && commentLayout.visibility == View.GONE) {
                commentLayout.visibility = View.VISIBLE
            }
        }
    }

    private fun onThumbClicked(fragment: HomeFragment, view: View) {
        fragment.openPreview()
    }

    override fun onDownloadDefault(item: VideoTaskItem) {}

    override fun onDownloadPrepare(item: VideoTaskItem) {}

    override fun onDownloadPending(item: VideoTaskItem) {}

    override fun onDownloadStart(item: VideoTaskItem) {}

    /**
     * The callback may arrive off the UI thread, so every view change is posted with
     * runOnUiThread. Example: two matching tasks, one at 50% and one failed, give total 2048 and
     * downloaded 512 + 1024 = 1536, so progress is 75. With no matching task, total stays 0,
     * progress is 0, the bar stays hidden and the wheel shows.
     */
    override fun onDownloadProgress(item: VideoTaskItem) {
        var totalSize: Long = 0
        var downloadedSize: Long = 0
        val taskMap = VideoDownloadManager.getInstance().mDownloadTaskMap
        val taskEntries = taskMap.entries.iterator()
        // Every task of the current url weighs 1024 units; failed tasks count as finished
        while (taskEntries.hasNext()) {
            val entry = taskEntries.next()
            val task = entry.value
            if (task != null && !TextUtils.isEmpty(task.sourceUrl) && task.sourceUrl == fragment.lastUrl) {
                if (task.isErrorState) {
                    totalSize += 1024
                    downloadedSize += 1024
                } else {
                    totalSize += 1024
                    downloadedSize += (1024 * task.getPercent() / 100).toLong()
                }
            }
        }
        // Integer division truncates, so 100 is reached only when downloaded equals total, for
        // example 2047 of 2048 still gives 99.
        val progress = if (totalSize == 0L) 0 else ((100 * downloadedSize) / totalSize).toInt()
        if (totalSize != 0L) {
            fragment.activity?.runOnUiThread { showProgressBar(fragment) }
        }
        Log.d(StringLookup.lookup("", ""), StringLookup.lookup("", "") + progress)
        fragment.activity?.runOnUiThread { updateProgressUi(fragment, progress) }
        // Any callback that computes 100 runs the finish path again, not just the first one.
        if (progress == 100) {
            fragment.activity?.runOnUiThread { onAllDownloadsFinished(fragment) }
        }
    }

    override fun onDownloadSpeed(item: VideoTaskItem) {}

    /**
     * For every success report, an existing file is first registered with the media scanner, and
     * on API 29 and below it is also synced into the album. The stored bean is updated only while
     * isDownloadSuc is false. The flag is set before the list and database writes, so a repeated
     * success for the same item skips them.
     */
    override fun onDownloadSuccess(item: VideoTaskItem) {
        val ctx: Context? = fragment.context
        if (ctx != null && FileUtils.isFileExists(item.filePath)) {
            MediaScannerConnection.scanFile(ctx, arrayOf<String?>(item.filePath), null, null)
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                ImageUtils.syncAlbum(item)
            }
        }
        if (!item.isDownloadSuc) {
            Log.d(StringLookup.lookup("", ""), StringLookup.lookup("", ""))
            if (TextUtils.isEmpty(item.filePath)) {
                return
            }
            if (!TextUtils.isEmpty(item.url)) {
                // With no saved row for this URL, nothing is written and the item stays unmarked.
                val bean: InsContentBean? = AppDatabase.database.insContentDao.getContentByUrl(item.url)
                if (bean == null) {
                    return
                }
                bean.filepath = item.filePath
                bean.time = System.currentTimeMillis()
                item.isDownloadSuc = true
                if (fragment.contentList.isNotEmpty()) {
                    val listSize = fragment.contentList.size
                    for (i in 0..<listSize) {
                        val currentBean = fragment.contentList[i]
                        // Only the first entry whose non-empty URL matches is replaced by the
                        // fresh bean, and break stops the loop there. A play length is taken only
                        // when the path has the looked-up suffix and the file exists.
                        if (!TextUtils.isEmpty(currentBean.url) && !TextUtils.isEmpty(bean.url) && currentBean.url == bean.url) {
                            if (!TextUtils.isEmpty(item.filePath) && item.filePath.endsWith(StringLookup.lookup("", "")) && File(item.filePath).exists()) {
                                val length: String? = MediaUtils.getMediaPlayLength(item.filePath)
                                if (!TextUtils.isEmpty(length)) {
                                    bean.videoLength = length
                                }
                            }
                            try {
                                fragment.contentList[i] = bean
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            break
                        }
                    }
                }
                // On API 29 exactly, the recorded path is rewritten to the public Downloads
                // directory plus the file name, and the matching list entry gets the same path.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    bean.filepath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        .getAbsolutePath() + StringLookup.lookup("", "") + item.fileName

                    if (fragment.contentList.isNotEmpty()) {
                        for (currentBean in fragment.contentList) {
                            if (currentBean.url == bean.url) {
                                currentBean.filepath = bean.filepath
                                break
                            }
                        }
                    }
                }
                AppDatabase.database.insContentDao.update(bean)
                if (fragment.activity != null) {
                    (fragment.activity as MainActivity).addContent(bean)
                }
                // While a batch is still running, the finish path refreshes the thumbnail instead.
                if (!fragment.isTaskRunning) {
                    HomeFragment.showThumbnail(fragment)
                }
            }
        }
    }

    /**
     * The restart happens only once per item because reTried is set before the task is cancelled
     * and restarted, so a later error on the same item is ignored. An exception during the restart
     * is printed and swallowed.
     */
    override fun onDownloadError(item: VideoTaskItem) {
        try {
            if (!item.reTried) {
                LogUtils.dTag(StringLookup.lookup("", ""), StringLookup.lookup("", "") + item.getUrl())
                item.reTried = true
                VideoDownloadManager.getInstance().cancleTask(item)
                DownloadUtil.startDownload(item)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDownloadPause(item: VideoTaskItem) {}

    override fun onPermissionDenied(deniedPermission: String?) {}
}
