/*
 * Controls the Home tab. A link from the input, the paste button or the clipboard goes to
 * startDownload. That call queues the link in pendingUrl while a task runs, or hands it to
 * ProfileResolver with a ContentLoadListener. Parsed items come back through the companion's
 * bridges to addParsedContents, which stores them and builds tasks; once storage permission
 * allows, refreshList starts them. EventBus events keep the thumbnail, ads and the clipboard check
 * in step.
 */
package com.ellevan.insave.ui.fragment

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.insave.download.HostExtractor
import app.insave.download.ProfileResolver
import com.applovin.mediation.ads.MaxInterstitialAd
import com.blankj.utilcode.util.PermissionUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.ellevan.insave.InSaverApp
import com.ellevan.insave.R
import com.ellevan.insave.StringLookup
import com.ellevan.insave.db.AppDatabase
import com.ellevan.insave.db.bean.AccountBean
import com.ellevan.insave.db.bean.InsContentBean
import com.ellevan.insave.dialog.DeleteDialog
import com.ellevan.insave.dialog.StoryEnsureDialog
import com.ellevan.insave.event.AppOpenDisplayedEvent
import com.ellevan.insave.event.AppOpenHiddenEvent
import com.ellevan.insave.event.AppResumeEvent
import com.ellevan.insave.event.RefreshHomeEvent
import com.ellevan.insave.event.ShowDetailAdEvent
import com.ellevan.insave.event.ShowDownloadEvent
import com.ellevan.insave.event.SingleDeleteEvent
import com.ellevan.insave.event.widget.RoundProgressBar
import com.ellevan.insave.event.widget.WheelProgress
import com.ellevan.insave.pop.HowToDownloadPop
import com.ellevan.insave.pop.LoginPop
import com.ellevan.insave.pop.PrivateLoginPop
import com.ellevan.insave.pop.SideBarPop
import com.ellevan.insave.ui.activity.MainActivity
import com.ellevan.insave.ui.activity.PreviewActivity
import com.ellevan.insave.ui.activity.SettingsActivity
import com.ellevan.insave.utils.AccountHelper
import com.ellevan.insave.utils.AppSharePreference
import com.ellevan.insave.utils.AppUtils
import com.ellevan.insave.utils.ContextUtil
import com.ellevan.insave.utils.DownloadUtil
import com.jeffmony.downloader.VideoDownloadManager
import com.jeffmony.downloader.model.VideoTaskItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.CopyOnWriteArrayList

/** The Home tab: a link in, its media downloaded with a progress ring, the last download shown. */
class HomeFragment : Fragment() {

    val logTag: String = HomeFragment::class.java.simpleName

    /**
     * Items of the last download shown on Home. openPreview and showThumbnail read only its first
     * item, and onSingleDelete replaces it with a deleted item's cover.
     */
    var contentList: CopyOnWriteArrayList<InsContentBean> = CopyOnWriteArrayList()
    /**
     * Built by addParsedContents and started by refreshList; null until the first parse.
     */
    var taskItems: ArrayList<VideoTaskItem>? = null
    /**
     * Copied into lastUrl when refreshList starts the tasks.
     */
    var pendingSourceLink: String? = null
    /**
     * The link being resolved. checkClipboard skips clipboard text equal to it, and resetState
     * clears it.
     */
    var sourceUrl: String? = null
    var isFromClipboard = false
    var accountBean: AccountBean? = null
    var lastUrl = ""
    /**
     * Only the newest waiting link is kept: a second link that arrives while busy replaces the
     * first.
     */
    var pendingUrl: String? = null
    /**
     * Set by refreshList and updateTaskRunning. While true, startDownload queues links instead of
     * resolving them.
     */
    var isTaskRunning = false
    /**
     * True while an app-open ad is on screen, so the interstitial is not shown over it.
     */
    var isAdVisible = false

    /**
     * Off from the moment a link is resolved until resumeClipboardCheck, so a resume does not
     * start the clipboard link again mid-parse.
     */
    private var clipboardCheckEnabled = true
    private var interstitialAd: MaxInterstitialAd? = null
    private var privateLoginPop: PrivateLoginPop? = null
    private var loginPop: LoginPop? = null
    private var sideBarPop: SideBarPop? = null
    private val thumbTransform: MultiTransformation<Bitmap> by lazy(ThumbnailOptionsProvider)
    private val avatarTransform: MultiTransformation<Bitmap> by lazy(RoundedCornerOptionsFactory)
    private val downloadListener = HomeFragmentDownloadListener(this)

    companion object {
        // The listener classes beside this file reach the fragment's private members through these
        fun resumeClipboardCheck(fragment: HomeFragment) = fragment.resumeClipboardCheck()
        fun refreshAd(fragment: HomeFragment) = fragment.refreshAd()
        fun dismissPrivateLoginPopFrom(fragment: HomeFragment) { fragment.privateLoginPop?.dismiss() }
        fun invokeRefreshState(fragment: HomeFragment) = fragment.refreshState()
        fun addParsedContents(fragment: HomeFragment, list: List<InsContentBean>) = fragment.addParsedContents(list)
        fun startResolve(fragment: HomeFragment, url: String) = fragment.startDownload(url)
        fun invokeResetState(fragment: HomeFragment) = fragment.resetState()
        fun invokeRefreshList(fragment: HomeFragment) = fragment.refreshList()
        fun showThumbnail(fragment: HomeFragment) = fragment.showThumbnail()
        fun getInterstitialAd(fragment: HomeFragment): MaxInterstitialAd? = fragment.interstitialAd
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered from onCreate to onDestroy, so events also arrive while the view is gone.
        // findViewById then returns null and the view updates are skipped.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // From here on the download manager reports progress to this fragment's listener.
        VideoDownloadManager.getInstance().setGlobalDownloadListener(downloadListener)
        val linkInput = view.findViewById<EditText>(R.id.etLink)
        view.findViewById<View>(R.id.tvPaste).setOnClickListener {
            linkInput.setText(AppUtils.getClipboarContent(context))
        }
        view.findViewById<View>(R.id.tvDownload).setOnClickListener {
            startDownload(linkInput.text.toString())
            showHowToDownloadOnFirstUse()
        }
        view.findViewById<View>(R.id.ivHowTo).setOnClickListener { HowToDownloadPop(requireActivity()).showPopupWindow() }
        view.findViewById<View>(R.id.ivAvatar).setOnClickListener { (activity as MainActivity).showAddAccountDialog() }
        view.findViewById<View>(R.id.ivSetting).setOnClickListener {
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
        }
        view.findViewById<View>(R.id.ivMenu).setOnClickListener { showSideBar() }
        view.findViewById<View>(R.id.rlComment).setOnClickListener { EventBus.getDefault().post(ShowDownloadEvent()) }
        loadInterstitialAd()
        // The clipboard is checked once the view exists and again on each AppResumeEvent.
        checkClipboard()
    }

    /**
     * Returns null when the fragment has no view, so callers use ?. and skip the update.
     */
    fun <T : View> findViewById(id: Int): T? = view?.findViewById(id)

    /** A link from the share sheet, the input box, the clipboard or a queued link: resolve it. */
    fun startDownload(url: String?) {
        // An empty link only hides the spinner; nothing is queued.
        if (url == null || TextUtils.isEmpty(url)) {
            findViewById<WheelProgress>(R.id.pbLoading)?.visibility = View.GONE
            return
        }
        // While a task runs, the link waits in pendingUrl until startPendingDownload resolves it.
        if (isTaskRunning) {
            pendingUrl = url
            return
        }
        sourceUrl = url
        clipboardCheckEnabled = false
        findViewById<EditText>(R.id.etLink)?.setText(url)
        findViewById<WheelProgress>(R.id.pbLoading)?.visibility = View.VISIBLE
        ProfileResolver(ContentLoadListener(this)).loadProfile(url)
    }

    fun startPendingDownload(url: String?) {
        // Cleared first, so the link is queued again if a task is still running.
        pendingUrl = null
        startDownload(url)
    }

    /** Starts the tasks built from the parsed items (after the storage prompt where the system needs it). */
    fun startDownload() {
        // On Q and below, WRITE_EXTERNAL_STORAGE must be granted before the tasks start; later
        // versions skip this check.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && !PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The tasks are not started here; the dialog's listener decides what follows.
            DeleteDialog(requireActivity(), StoragePermissionDialogListener(this)).apply {
                show()
                setTitleText(getString(R.string.home_storage_tip))
            }
            return
        }
        refreshList()
    }

    fun updateTaskRunning(running: Boolean) {
        isTaskRunning = running
    }

    fun openPreview() {
        // An empty list opens nothing. Only the first item's text and source link are passed.
        if (contentList.isEmpty()) return
        val intent = Intent(requireContext(), PreviewActivity::class.java)
        intent.putExtra(StringLookup.decode("", ""), contentList[0].content)
        intent.putExtra(StringLookup.decode("", ""), contentList[0].sourceLink)
        startActivity(intent)
    }

    fun createEnsureDialog(): StoryEnsureDialog? {
        // Returns null when the fragment is detached or the activity is destroyed, so callers must
        // handle having no dialog.
        val activity = activity ?: return null
        if (ContextUtil.isDestroyed(activity)) return null
        return StoryEnsureDialog(activity).also { it.show() }
    }

    fun onLogin() = loadAccount()

    fun onLogout() = loadAccount()

    private fun loadAccount() {
        accountBean = AccountHelper.getCurrentAccount()
        // The app-wide account is updated even without a view; only the name and avatar wait for
        // one.
        InSaverApp.instance.account = accountBean
        val avatar = findViewById<ImageView>(R.id.ivAvatar) ?: return
        findViewById<TextView>(R.id.tvUserName)?.text = accountBean?.username ?: ""
        Glide.with(this).load(accountBean?.image_url).transform(avatarTransform)
            .placeholder(R.drawable.place_holder_avatar).error(R.drawable.place_holder_avatar).into(avatar)
    }

    private fun refreshList() {
        isTaskRunning = true
        // onSingleDelete matches a deleted item's link against this value. With no pending link it
        // becomes empty.
        lastUrl = pendingSourceLink ?: ""
        findViewById<ImageView>(R.id.ivPlay)?.visibility = View.GONE
        findViewById<RoundProgressBar>(R.id.progressbar)?.visibility = View.VISIBLE
        DownloadUtil.startZipDownload(taskItems)
    }

    private fun addParsedContents(list: List<InsContentBean>) {
        val items = ArrayList<VideoTaskItem>()
        for (content in list) {
            // Each item becomes one task for its media URL, tagged with its source link. The item
            // is stored in history before any download starts.
            items.add(VideoTaskItem(content.url).apply { sourceUrl = content.sourceLink })
            AppDatabase.database.insContentDao.insert(content)
        }
        taskItems = items
        // This path runs through the permission check, so the tasks may wait for the dialog.
        startDownload()
    }

    private fun resumeClipboardCheck() {
        clipboardCheckEnabled = true
        findViewById<WheelProgress>(R.id.pbLoading)?.visibility = View.GONE
    }

    private fun refreshState() {
        findViewById<EditText>(R.id.etLink)?.setText("")
    }

    /** A failed parse without an account: clear the screen and offer the login. */
    private fun resetState() {
        findViewById<WheelProgress>(R.id.pbLoading)?.visibility = View.GONE
        findViewById<RoundProgressBar>(R.id.progressbar)?.visibility = View.GONE
        // Once sourceUrl is cleared, a later clipboard check no longer skips this link.
        val link = sourceUrl ?: ""
        sourceUrl = null
        val activity = activity ?: return
        // HostExtractor's mark on the link decides which login prompt appears.
        if (HostExtractor.isMarkedExcluded(link)) {
            loginPop = LoginPop(activity).also { it.showPopupWindow() }
        } else {
            privateLoginPop = PrivateLoginPop(activity).also { it.showPopupWindow() }
        }
    }

    /** Shows the first item of the last download as the thumbnail. */
    private fun showThumbnail() {
        val thumb = findViewById<ImageView>(R.id.ivThumb) ?: return
        if (contentList.isEmpty()) return
        val first = contentList[0]
        // Falls back to the media URL when the item has no thumbnail.
        Glide.with(this).load(first.thumb ?: first.url).transform(thumbTransform).into(thumb)
    }

    private fun refreshAd() {
        // Loads only when no ad is ready, so a ready ad is not loaded again.
        if (interstitialAd?.isReady != true) loadInterstitialAd()
    }

    private fun loadInterstitialAd() {
        val identity = AppSharePreference.getAdConfig()?.data?.ad?.identity ?: return
        // With no ad unit for download completion, or with ads switched off (enable 0), no ad is
        // made.
        if (TextUtils.isEmpty(identity.download_complete) || AppSharePreference.getAdConfig().data.ad.enable == 0) return
        // The existing ad object is reused; only the first load creates one.
        val ad = interstitialAd ?: MaxInterstitialAd(identity.download_complete, requireActivity())
        interstitialAd = ad
        ad.loadAd()
    }

    private fun showHowToDownloadOnFirstUse() {
        // The flag is saved before the pop shows, so the guide appears on first use only.
        if (!AppSharePreference.getShowHowToDownload()) {
            AppSharePreference.saveShowHowToDownload()
            HowToDownloadPop(requireActivity()).showPopupWindow()
        }
    }

    private fun showSideBar() {
        // The side bar is made once and reused. Recommended apps are set again on each opening
        // when present.
        val pop = sideBarPop ?: SideBarPop(requireActivity()).also { sideBarPop = it }
        InSaverApp.instance.recommendedApps?.let { pop.setApps(it) }
        pop.showPopupWindow()
    }

    private fun checkClipboard() {
        if (!clipboardCheckEnabled) return
        val text = AppUtils.getClipboarContent(context)
        // Clipboard text equal to the link in progress is skipped, so the same link is not
        // resolved twice.
        if (text != null && !TextUtils.isEmpty(text) && text != sourceUrl) {
            isFromClipboard = true
            startDownload(text)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppResume(event: AppResumeEvent) = checkClipboard()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshHome(event: RefreshHomeEvent) = showThumbnail()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSingleDelete(event: SingleDeleteEvent) {
        // Only a delete from the last download's link changes Home. The list then becomes the
        // given cover, or empty when there is none.
        if (event.sourceLink != lastUrl) return
        contentList.clear()
        event.cover?.let { contentList.add(it) }
        findViewById<ImageView>(R.id.ivPlay)?.visibility = View.GONE
        if (contentList.isEmpty()) findViewById<ImageView>(R.id.ivThumb)?.setImageDrawable(null) else showThumbnail()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowDetailAd(event: ShowDetailAdEvent) {
        val ad = interstitialAd
        // The ad shows only when it is ready and no app-open ad is visible. Otherwise a load
        // starts if none is ready.
        if (ad != null && ad.isReady && !isAdVisible) ad.showAd() else refreshAd()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppOpenDisplayed(event: AppOpenDisplayedEvent) { isAdVisible = true }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppOpenHidden(event: AppOpenHiddenEvent) { isAdVisible = false }
}
