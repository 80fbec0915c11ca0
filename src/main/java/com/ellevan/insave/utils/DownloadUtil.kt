/*
 * Passes single or zip download tasks to the shared VideoDownloadManager, giving null as the
 * single-task call's second argument.
 */
package com.ellevan.insave.utils

import com.jeffmony.downloader.VideoDownloadManager
import com.jeffmony.downloader.model.VideoTaskItem
import java.util.ArrayList

object DownloadUtil {
   fun startDownload(task: VideoTaskItem) {
    VideoDownloadManager.getInstance().startDownload(task, null)
   }

  fun startZipDownload(task: ArrayList<VideoTaskItem>?) {
   VideoDownloadManager.getInstance().startZipDownload(task)
  }
}
