/*
 * Receives the parser's callbacks and moves each one onto the UI thread, where the results are
 * written into HomeFragment's shared contentList and taskItems. On onContentLoaded, the clipboard,
 * ad and login-popup state is reset. A HostExtractor-marked link may then go to a confirmation
 * dialog. Otherwise each content becomes a VideoTaskItem, is saved through insContentDao and the
 * download starts. The skip-downloaded path fills the same lists, then filters against stored
 * records on an io thread and hands only new contents to the fragment. onError either restarts
 * resolution or reports the failure.
 */
package com.ellevan.insave.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import android.widget.Toast
import app.insave.download.DownloadCallback
import app.insave.download.HostExtractor
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.jeffmony.downloader.model.VideoTaskItem
import com.ellevan.insave.R
import com.ellevan.insave.StringLookup
import com.ellevan.insave.db.AppDatabase
import com.ellevan.insave.db.bean.InsContentBean
import com.ellevan.insave.ui.activity.MainActivity
import com.ellevan.insave.utils.AppUtils
import com.ellevan.insave.utils.ContextUtil
import com.ellevan.insave.utils.user.rx.transform
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

class ContentLoadListener(private val fragment: HomeFragment) : DownloadCallback {

    override fun onContentLoaded(
        insContentList: List<InsContentBean>,
        sourceLink: String,
        ua: String
    ) {
        // The callback can arrive off the main thread, and the fragment's views and lists must be
        // touched on the UI thread. Passing this as the listener lets a confirmation dialog hand
        // the contents back to this object later.
        ThreadUtils.runOnUiThread { showLoadedContents(fragment, insContentList, sourceLink, this, ua) }
    }

    override fun onContentLoadedSkipDownloaded(
        insContentList: List<InsContentBean>,
        sourceUrl: String,
        userAgent: String
    ) {
        ThreadUtils.runOnUiThread { applyLoadedContents(fragment, insContentList, sourceUrl) }
    }

    override fun onError(errorMsg: String, sourceLink: String) {
        Log.d(
            StringLookup.decode("", ""),
            StringLookup.decode("", "")+errorMsg
        )
        ThreadUtils.runOnUiThread { handleLoadError(sourceLink, errorMsg, fragment) }
    }

    companion object {
        private fun showLoadedContents(
            fragment: HomeFragment,
            result: List<InsContentBean>,
            sourceLink: String,
            listener: DownloadCallback,
            ua: String
        ) {
            // Shared by both load paths. These three calls and the clipboard handling below run
            // before any result is examined, so they happen even when a dialog takes over.
            HomeFragment.resumeClipboardCheck(fragment)
            HomeFragment.refreshAd(fragment)
            HomeFragment.dismissPrivateLoginPopFrom(fragment)

            // The clipboard is cleared when the link came from it or when MainActivity still held
            // a pendingUrl, and pendingUrl is then reset. The cast throws if the host activity is
            // not a MainActivity.
            if (fragment.isFromClipboard) {
                AppUtils.clearClipBoard(fragment.activity)
            }

            val activity = fragment.activity
            if (activity != null) {
                val mainActivity = activity as MainActivity
                if (!TextUtils.isEmpty(mainActivity.pendingUrl)) {
                    AppUtils.clearClipBoard(activity)
                }
                mainActivity.pendingUrl = ""
            }

            val sourceUrl = fragment.sourceUrl
            if (sourceUrl != null) {
                val instance = HostExtractor.instance
                // An excluded or marked link hands the whole result list to the confirmation
                // dialog and returns early. If createEnsureDialog yields null, execution falls
                // through to the normal download path.
                if (instance.isMarkedExcluded(sourceUrl) || instance.isMarked(sourceLink)) {
                    HomeFragment.invokeRefreshState(fragment)
                    val confirmDialog = fragment.createEnsureDialog()
                    if (confirmDialog != null) {
                        confirmDialog.setData(result.toMutableList(), sourceUrl, listener, ua)
                        return
                    }
                }
            }

            if (fragment.contentList == null) {
                fragment.contentList = CopyOnWriteArrayList()
            }
            // Clearing before addAll makes each load replace the previous results rather than
            // append to them.
            fragment.contentList.clear()
            fragment.contentList.addAll(result)

            if (fragment.taskItems == null) {
                fragment.taskItems = ArrayList()
            }
            fragment.taskItems!!.clear()

            // Entries with a null or empty url are skipped, but totalCount still uses the full
            // result size. For example, three results with one empty url give two inserted rows,
            // each with totalCount 3. pendingSourceLink ends up holding the sourceLink of the last
            // kept entry.
            for (content in result) {
                if (content != null && !TextUtils.isEmpty(content.url)) {
                    val taskItem = VideoTaskItem(content.url)
                    taskItem.sourceUrl = content.sourceLink
                    fragment.pendingSourceLink = content.sourceLink
                    val thumbView = fragment.findViewById<ImageView>(R.id.ivThumb)
                    if (thumbView != null) {
                        thumbView.setOnClickListener(null)
                    }
                    fragment.taskItems!!.add(taskItem)
                    content.time = System.currentTimeMillis()
                    content.totalCount = result.size
                    AppDatabase.database.insContentDao.insert(content)
                }
            }
            // Called only after taskItems has been rebuilt for this result.
            fragment.startDownload()
        }

        private fun applyLoadedContents(
            fragment: HomeFragment,
            result: List<InsContentBean>,
            sourceLink: String
        ) {
            HomeFragment.resumeClipboardCheck(fragment)
            HomeFragment.refreshAd(fragment)
            HomeFragment.dismissPrivateLoginPopFrom(fragment)

            if (fragment.isFromClipboard) {
                AppUtils.clearClipBoard(fragment.activity)
            }

            val activity = fragment.activity
            if (activity != null) {
                val mainActivity = activity as MainActivity
                if (!TextUtils.isEmpty(mainActivity.pendingUrl)) {
                    AppUtils.clearClipBoard(activity)
                }
                mainActivity.pendingUrl = ""
            }

            if (fragment.contentList == null) {
                fragment.contentList = CopyOnWriteArrayList()
            }
            fragment.contentList.clear()
            fragment.contentList.addAll(result)

            if (fragment.taskItems == null) {
                fragment.taskItems = ArrayList()
            }
            fragment.taskItems!!.clear()

            // Unlike the path above, this one keeps entries with an empty url and inserts nothing
            // into the database. Collected entries are passed to the filter instead.
            val filtered = ArrayList<InsContentBean>()
            for (i in result.indices) {
                val content = result[i]
                if (content != null) {
                    val taskItem = VideoTaskItem(content.url)
                    taskItem.sourceUrl = content.sourceLink
                    fragment.pendingSourceLink = content.sourceLink
                    val thumbView = fragment.findViewById<ImageView>(R.id.ivThumb)
                    if (thumbView != null) {
                        thumbView.setOnClickListener(null)
                    }
                    fragment.taskItems!!.add(taskItem)
                    content.time = System.currentTimeMillis()
                    content.totalCount = result.size
                    filtered.add(content)
                }
            }

            // The filter queries the database, so it runs on the io scheduler, and its result is
            // delivered on the main thread.
            Observable.create<List<InsContentBean>> { emitter ->
                filterNewContents(sourceLink, filtered, emitter)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .transform(fragment)
                .subscribe(object : Observer<List<InsContentBean>> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(t: List<InsContentBean>) {
                        // An empty filtered list means every item already has a file on disk. In
                        // that case only a toast appears, and only while the context is alive.
                        if (!t.isEmpty() && t.size != 0) {
                            HomeFragment.addParsedContents(fragment, t)
                        } else {
                            val context = fragment.context
                            if (context != null && !ContextUtil.isDestroyed(context)) {
                                ToastUtils.showShort(fragment.getString(R.string.already_downloaded))
                            }
                        }
                    }

                    override fun onError(e: Throwable) {}

                    override fun onComplete() {}
                })
        }

        /**
         * Emits the subset of result that is not already downloaded. For each new item, the first
         * stored record that isSameHost pairs with it decides the outcome: if that record's
         * filepath exists on disk, the item is dropped; otherwise it is kept. Items matching no
         * stored record are kept. Example: result [A, B], stored [X] with an existing file and
         * isSameHost(A, X) true: A is dropped and B is kept, so [B] is emitted. With no stored
         * records, all of result is emitted.
         */
        private fun filterNewContents(
            sourceLink: String,
            result: List<InsContentBean>,
            emitter: ObservableEmitter<List<InsContentBean>>
        ) {
            val contentDao = AppDatabase.database.insContentDao
            val unique = ArrayList<InsContentBean>()

            val existingContents = contentDao.getContentBySource(sourceLink)
            if (existingContents != null && existingContents.isNotEmpty()) {
                for (i in result.indices) {
                    for (j in 0 until existingContents.size) {
                        val sameHost = HostExtractor.instance.isSameHost(result[i].url, existingContents.get(j).url)
                        if (sameHost) {
                            val existingItem = existingContents.get(j)
                            if (existingItem != null && !TextUtils.isEmpty(existingItem.filepath)) {
                                if (File(existingItem.filepath).exists()) {
                                    // An earlier non-matching record may already have added this
                                    // item at the add-if-absent step further down, so it is
                                    // removed here rather than just skipped.
                                    unique.remove(result.get(i))
                                    break
                                } else if (!unique.contains(result.get(i))) {
                                    unique.add(result.get(i))
                                    break
                                } else {
                                    break
                                }
                            } else if (!unique.contains(result.get(i))) {
                                unique.add(result.get(i))
                                break
                            } else {
                                break
                            }
                        } else if (!unique.contains(result.get(i))) {
                            unique.add(result.get(i))
                        }
                    }
                }
            } else {
                unique.addAll(result)
            }

            // Only onNext is called, with no onComplete, so the subscriber sees exactly one list.
            emitter.onNext(unique)
        }

        private fun handleLoadError(
            sourceLink: String,
            errorMsg: String,
            fragment: HomeFragment
        ) {
            // With no source link and an error message that HostExtractor tags, the message itself
            // is sent back into resolution instead of being treated as a failure.
            if (TextUtils.isEmpty(sourceLink) && HostExtractor.instance.isTagged(errorMsg)) {
                HomeFragment.startResolve(fragment, errorMsg)
            } else {
                HomeFragment.resumeClipboardCheck(fragment)

                // Without an accountBean, the failure is logged and reported as a statistics event
                // carrying sourceUrl. The fragment state is reset only when sourceUrl is
                // non-empty. With an account, only a request_fail toast is shown, and only if the
                // activity is still alive.
                if (fragment.accountBean == null) {
                    Log.i(fragment.logTag, StringLookup.decode("", ""))
                    val bundle = Bundle()
                    bundle.putString(StringLookup.decode("", ""), fragment.sourceUrl)
                    AppUtils.statistics(fragment.activity, StringLookup.decode("", ""), bundle)
                    if (!fragment.sourceUrl.isNullOrEmpty()) {
                        HomeFragment.invokeResetState(fragment)
                    }
                } else {
                    if (!ContextUtil.isDestroyed(fragment.activity)) {
                        ToastUtils.showShort(fragment.getString(R.string.request_fail))
                    }
                }
            }
        }

        private fun showFragmentToast(fragment: HomeFragment, message: String) {
            if (!ContextUtil.isDestroyed(fragment.context)) {
                val text = StringLookup.decode("", "") + message
                Toast.makeText(fragment.context, text, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
