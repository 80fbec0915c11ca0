/*
 * Shows the saved media of one source link as a horizontal, snapping pager, with buttons to share,
 * repost, copy the caption, open the source and delete the current item. onCreate reads the copy
 * text and source link from the launching intent. loadContents then fills contents from the
 * database and wires the buttons, setupRecyclerView builds the pager over that list, and
 * loadInterstitialAd starts an ad load; loadContents must run first because the adapter is built
 * from the list it assigns. currentPosition is shared state: the scroll listener sets it when a
 * page settles, the buttons and deleteCurrentItem read it, and refreshPosition keeps the page
 * counter in step.
 */
package com.ellevan.insave.ui.activity

import callback.BackRequestable
import app.accounts.PreviewAdapter
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.gyf.immersionbar.ImmersionBar
import com.jeffmony.downloader.task.InsDownloadTask
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.ellevan.insave.InSaverApp
import com.ellevan.insave.R
import com.ellevan.insave.StringLookup
import com.ellevan.insave.db.AppDatabase
import com.ellevan.insave.db.bean.InsContentBean
import com.ellevan.insave.dialog.RateDialog
import com.ellevan.insave.event.AutoCompleteEvent
import com.ellevan.insave.event.ShowDetailAdEvent
import com.ellevan.insave.event.ShowTextEvent
import com.ellevan.insave.event.SingleDeleteEvent
import com.ellevan.insave.model.AdConfigModel
import com.ellevan.insave.utils.AppSharePreference
import com.ellevan.insave.utils.AppUtils
import com.ellevan.insave.utils.ContextUtil
import com.ellevan.insave.utils.RecyclerViewAnimUtil
import com.ellevan.insave.utils.ShareUtils
import com.ellevan.insave.utils.user.rx.transform
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.activity_preview.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PreviewActivity : BaseActivity(), BackRequestable {

    private var paused = false
    /**
     * Once onBackPressed sets this while an ad is showing, later back presses return early until
     * the delayed closeAfterAd finishes the activity.
     */
    var backPressHandled = false // 标记是否已处理过返回
    /**
     * Item count behind the page counter, recomputed from contents in refreshPosition; below 2 the
     * counter views are hidden in loadContents.
     */
    private var totalCount: Int = 0
    /**
     * Zero-based adapter index of the page in view; the counter shows it plus one, and every
     * action button reads it after checking it is below contents.size.
     */
    private var currentPosition: Int = 0
    var adapter: PreviewAdapter? = null
    /**
     * X of the last ACTION_DOWN in the pager, compared against later moves to decide whether the
     * gesture is a horizontal swipe.
     */
    private var touchDownX = 0f
    private var swiping = false
    var sourceLink: String? = null
    var adConfig: AdConfigModel? = null
    private var interstitialAd: MaxInterstitialAd? = null
    /**
     * Set when an interstitial is displayed; afterwards onAdLoaded no longer schedules a show, so
     * the reload after onAdHidden stays silent.
     */
    private var adDisplayed = false
    private var dialog: RateDialog? = null
    private var volumeReceiver: VolumeReceiver? = null
    var snapHelper: SnapHelper? = null
    var audioManager: AudioManager? = null
    /**
     * Replaced in loadContents by the database rows for sourceLink; passed to the adapter, and
     * handed back as its items after each removal in deleteCurrentItem.
     */
    var contents: MutableList<InsContentBean> = ArrayList()

    /**
     * Caption text from the intent; null or empty hides both the copy button and the expandable
     * text view, and makes onCopyClick a no-op.
     */
    var copyText: String? = null

    /**
     * Center-crops, then rounds all corners with a 40 dp radius; applied to the profile picture in
     * loadContents.
     */
    private val glideOptions = MultiTransformation<Bitmap>(
        CenterCrop(),
        RoundedCornersTransformation(SizeUtils.dp2px(40f), 0, RoundedCornersTransformation.CornerType.ALL)
    )

    override fun getLayoutId(): Int {
        return R.layout.activity_preview
    }

    /**
     * Runs the delayed ad show and the delayed close; onDestroy removes every pending callback so
     * neither fires after the activity is gone.
     */
    private val handler = Handler()

    /**
     * Deletes the item at currentPosition from disk, database and list, then posts a
     * SingleDeleteEvent carrying the first remaining row for the same source, or null if none is
     * left. Any exception aborts the rest silently. Example: three items with currentPosition 2;
     * after removal the size is 2, currentPosition is clamped to 1 and the counter reads 2 of 2.
     */
    private fun deleteCurrentItem() {
        try {
            // Returns when the position is past the end, for instance after the list has already
            // been emptied.
            if (contents == null || currentPosition >= contents.size) {
                return
            }
            var index = currentPosition
            if (index >= contents.size) {
                index = contents.size - 1
            } else if (index <= 0) {
                index = 0
            }
            val bean = contents[index]
            val filepath = bean.filepath
            try {
                // The toast appears before the file is deleted, so it shows even when deleteFile
                // throws; that failure is only logged and the database removal still proceeds.
                ToastUtils.showShort(getString(R.string.deleted))
                InsDownloadTask.deleteFile(InSaverApp.appContext, filepath!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A video item stops all players and clears both playing flags, so the pager's touch
            // interceptor stops treating swipes as happening during playback.
            if (bean.isVideo) {
                GSYVideoManager.releaseAllVideos()
                adapter?.playing = false
                val player = adapter?.player
                if (player != null) {
                    player.playing = false
                }
            }
            // Database rows are matched by url, then the total for the source is updated to the
            // new list size before the source is queried again, so the query sees the deletion.
            AppDatabase.database.insContentDao.deleteByUrl(bean.url)
            contents.removeAt(index)
            adapter?.items = contents
            adapter?.notifyItemRemoved(index)
            AppDatabase.database.insContentDao.updateTotalCount(contents.size, bean.sourceLink)
            val contentBySource = AppDatabase.database.insContentDao.getContentBySource(bean.sourceLink)
            if (contentBySource.isNullOrEmpty()) {
                EventBus.getDefault().post(SingleDeleteEvent(null, bean.sourceLink))
            } else {
                EventBus.getDefault().post(SingleDeleteEvent(contentBySource[0], bean.sourceLink))
            }
            // Removing the last item closes the screen instead of leaving an empty pager.
            if (contents.isEmpty()) {
                finish()
                return
            }
            // Pulls the position back onto the new last item when the deleted one was at the end.
            if (currentPosition >= contents.size) {
                currentPosition = contents.size - 1
            }
            refreshPosition()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the horizontal pager: a horizontal LinearLayoutManager plus PagerSnapHelper so each
     * item settles as a full page. It also adds a touch interceptor that takes over swipes during
     * playback and a scroll listener that tracks the settled page and releases videos that
     * scrolled out of view.
     */
    private fun setupRecyclerView() {
        // The looked-up system service is cast to AudioManager and shared with the adapter and
        // with VolumeReceiver.
        audioManager = applicationContext.getSystemService(StringLookup.decode("", "")) as AudioManager
        adapter = PreviewAdapter(this, contents, this).apply {
            audioManager = this@PreviewActivity.audioManager
        }
        val layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        vpPreview.layoutManager = layoutManager
        RecyclerViewAnimUtil.closeDefaultAnimator(vpPreview)
        snapHelper = PagerSnapHelper()
        snapHelper!!.attachToRecyclerView(vpPreview)
        vpPreview.adapter = adapter
        // While the adapter reports playing, a horizontal move of at least the touch slop is
        // intercepted so the pager scrolls instead of the player's views. Example with an 8 px
        // slop: down at x=100, a move to 95 (5 px) passes through, a move to 90 (10 px) is
        // intercepted.
        vpPreview.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        touchDownX = event.x
                        swiping = false
                    }
                    MotionEvent.ACTION_MOVE -> {
                        swiping = Math.abs(touchDownX - event.x) >= ViewConfiguration.get(this@PreviewActivity).scaledTouchSlop
                    }
                    MotionEvent.ACTION_UP -> {
                        swiping = false
                    }
                }
                // ACTION_DOWN is never intercepted, so child views still receive the start of
                // every gesture.
                return swiping && event.action != MotionEvent.ACTION_DOWN && adapter?.playing!!
            }

            override fun onTouchEvent(rv: RecyclerView, event: MotionEvent) {}
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })

        layoutPager.visibility = View.VISIBLE
        vpPreview.scrollToPosition(currentPosition)

        vpPreview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                Log.d(StringLookup.decode("", ""), StringLookup.decode("", "") + newState)
                // When scrolling stops, the adapter position of the snapped view becomes
                // currentPosition and the counter is refreshed.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.childCount > 0) {
                    try {
                        val snapView = snapHelper?.findSnapView(recyclerView.layoutManager)
                        val position: Int = if (snapHelper != null && snapView != null) {
                            val layoutParams = snapView.getLayoutParams() as RecyclerView.LayoutParams
                            layoutParams.viewAdapterPosition
                        } else {
                            (snapView?.getLayoutParams() as RecyclerView.LayoutParams).viewAdapterPosition
                        }
                        currentPosition = position
                        refreshPosition()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // If the playing video belongs to this adapter's tag and its position is outside
                // the visible range, it is released and its item rebound; in full screen nothing
                // is done.
                if (GSYVideoManager.instance().playPosition >= 0) {
                    val playPosition = GSYVideoManager.instance().playPosition
                    val playTag = GSYVideoManager.instance().playTag
                    if (playTag.equals(adapter?.playTag)
                        && (playPosition < layoutManager.findFirstVisibleItemPosition() || playPosition > layoutManager.findLastVisibleItemPosition())
                    ) {
                        if (GSYVideoManager.isFullState(this@PreviewActivity)) return
                        Log.d(StringLookup.decode("", ""), StringLookup.decode("", "") + playPosition)
                        GSYVideoManager.releaseAllVideos()
                        try {
                            // RecyclerView throws if notified while it computes layout, so the
                            // change is posted to run afterwards.
                            if (recyclerView.isComputingLayout) {
                                recyclerView.post { adapter?.notifyItemChanged(playPosition) }
                            } else {
                                adapter?.notifyItemChanged(playPosition)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        })
    }

    /**
     * Loads all rows for sourceLink; an empty result shows an error and finishes. The first row
     * supplies the profile picture and username, then caption, counter and button listeners are
     * set up.
     */
    private fun loadContents() {
        contents = AppDatabase.database.insContentDao.getContentBySource(sourceLink)
        if (contents.isNullOrEmpty()) {
            ToastUtils.showShort(getString(R.string.something_error))
            finish()
            return
        }
        totalCount = contents.size
        val bean = contents[0]
        bean?.let {
            Glide.with(this).load(it.profilePicUrl).transform(glideOptions).into(profileImg)
            username.text = it.username
        }

        if (TextUtils.isEmpty(copyText)) {
            copy_layout.visibility = View.GONE
            contentExpand.visibility = View.GONE
        } else {
            copy_layout.visibility = View.VISIBLE
            contentExpand.visibility = View.VISIBLE
            contentExpand.setContent(copyText)
        }

        supportActionBar?.title = ""
        if (totalCount < 2) {
            tv_position.visibility = View.GONE
            tv1.visibility = View.GONE
            tvTotal.visibility = View.GONE
        } else {
            tv_position.visibility = View.VISIBLE
            tv1.visibility = View.VISIBLE
            tvTotal.visibility = View.VISIBLE
            tvTotal.text = totalCount.toString()
            tv_position.text = StringLookup.decode("", "")
        }

        back.setOnClickListener(this::onBackClick)
        share.setOnClickListener(this::onShareClick)
        repost.setOnClickListener(this::repostOnInstagram)
        whatsapp.setOnClickListener(this::onWhatsappClick)
        del.setOnClickListener(this::onDeleteClick)
        copy_layout.setOnClickListener(this::onCopyClick)
        ins.setOnClickListener(this::onInsClick)
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onShareClick(view: View) {
        // The position check guards the list index; the same guard precedes the repost,
        // messaging-app share and open-source actions.
        if (contents != null && currentPosition < contents.size) {
            ShareUtils.shareImage(this, contents[currentPosition].filepath)
        }
    }

    private fun repostOnInstagram(view: View) {
        if (contents != null && currentPosition < contents.size) {
            val filepath = contents[currentPosition].filepath
            ShareUtils.shareImageVideoOnInstagram(view.context, filepath, contents[currentPosition].isVideo)
        }
    }

    private fun onWhatsappClick(view: View) {
        if (contents != null && currentPosition < contents.size) {
            // Sharing only proceeds when the looked-up package is installed; otherwise a toast
            // explains why.
            if (!AppUtils.isInstalled(InSaverApp.appContext, StringLookup.decode("", ""))) {
                ToastUtils.showShort(getString(R.string.not_installed_whatsapp))
                return
            }
            ShareUtils.shareImageToWhatsApp(this, contents[currentPosition].filepath)
        }
    }

    private fun onDeleteClick(view: View) {
        // Storage permission is only requested up to Android 10
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            // A denied request deletes nothing and only shows a toast; on grant, deletion runs
            // from the callback. From Android 11 on, deletion runs directly.
            PermissionUtils.permission(StringLookup.decode("", ""))
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onDenied() {
                        ToastUtils.showShort(getString(R.string.open_permission_first))
                    }

                    override fun onGranted() {
                        deleteCurrentItem()
                    }
                }).request()
        } else {
            deleteCurrentItem()
        }
    }

    private fun onCopyClick(view: View) {
        if (copyText.isNullOrEmpty()) {
            return
        }
        // The system service cast is nullable, so a missing clipboard skips the copy, though the
        // success toast still shows.
        val clipboard = getSystemService(StringLookup.decode("", "")) as ClipboardManager?
        clipboard?.text = copyText
        ToastUtils.showShort(getString(R.string.copy_suc))
    }

    private fun onInsClick(view: View) {
        if (contents != null && currentPosition < contents.size) {
            AppUtils.openInIns(this, contents[currentPosition].sourceLink)
        }
    }

    /**
     * Dismisses the rate dialog, posts ShowDetailAdEvent and finishes with no transition animation
     * (overridePendingTransition(0, 0)).
     */
    private fun closeAfterAd() {
        dialog?.dismiss()
        EventBus.getDefault().post(ShowDetailAdEvent())
        overridePendingTransition(0, 0)
        finish()
    }

    //刷新页码
    private fun refreshPosition() {
        // Clamps the one-based page number into 1..totalCount. Example: currentPosition 4 with 3
        // items gives 5, shown as 3; currentPosition -1 gives 0, shown as 1.
        totalCount = contents.size
        val position = currentPosition + 1
        val actualPosition = if (position > totalCount) {
            totalCount
        } else if (position <= 0) {
            1
        } else {
            position
        }
        tvTotal.text = totalCount.toString()
        tv_position.text = actualPosition.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ImmersionBar.with(this)
            .statusBarColor(R.color.black)
            .statusBarDarkFont(false)
            .navigationBarColor(R.color.black)
            .init()

        // The receiver and the EventBus subscription are registered before the intent checks;
        // finishing from onCreate still reaches onDestroy, which unregisters both.
        volumeReceiver = VolumeReceiver().also {
            registerReceiver(it, IntentFilter().apply { addAction(StringLookup.decode("", "")) })
        }
        EventBus.getDefault().register(this)

        val intent = intent
        if (intent == null) {
            finish()
            return
        }
        copyText = intent.getStringExtra(StringLookup.decode("", ""))
        sourceLink = intent.getStringExtra(StringLookup.decode("", ""))
        if (TextUtils.isEmpty(sourceLink)) {
            ToastUtils.showShort(getString(R.string.something_error))
            finish()
            return
        }

        loadContents()
        setupRecyclerView()
        loadInterstitialAd()

        adConfig = AppSharePreference.getAdConfig()
        // One second after creation, shows the rate dialog once, unless it was shown before or the
        // loading overlay is visible. The praise flag is saved before show(), so a throwing show
        // still counts as shown.
        Observable.timer(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).transform(this).subscribe(object : Observer<Long> {
            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onComplete() {}

            override fun onNext(t: Long) {
                if (AppSharePreference.getPraise()) return
                if (rlLoading?.visibility == View.GONE) {
                    try {
                        dialog = RateDialog(this@PreviewActivity)
                        AppSharePreference.savePraise(true)
                        dialog?.show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onSubscribe(d: Disposable) {}
        })
    }

    /**
     * Synchronized because onAdHidden calls it again. It first clears interstitialShowing, returns
     * without loading when the config lacks detail_id or ad.enable is 0, and destroys any previous
     * ad before creating a new one for this activity.
     */
    @Synchronized
    fun loadInterstitialAd() {
        try {
            InSaverApp.instance.appOpenManager.interstitialShowing = false
            val adConfig = AppSharePreference.getAdConfig()
            if (adConfig?.data == null || adConfig.data.ad == null || adConfig.data.ad.identity == null ||
                TextUtils.isEmpty(adConfig.data.ad.identity.detail_id) || adConfig.data.ad.enable == 0) {
                return
            }
            Log.d(StringLookup.decode("", ""), StringLookup.decode("", "") + adConfig.data.ad.identity.detail_id)
            interstitialAd?.destroy()
            interstitialAd = MaxInterstitialAd(adConfig.data.ad.identity.detail_id, this)
            interstitialAd?.setListener(object : MaxAdListener {
                override fun onAdLoaded(ad: MaxAd?) {
                    Log.d(StringLookup.decode("", ""), StringLookup.decode("", ""))
                    // Until an ad has been displayed, a loaded ad shows the loading overlay now
                    // and, one second later, dismisses the rate dialog, hides the overlay and
                    // shows the ad.
                    if (!adDisplayed) {
                        InSaverApp.instance.appOpenManager.interstitialShowing = true
                        if (!ContextUtil.isDestroyed(this@PreviewActivity)) {
                            handler.postDelayed({
                                dialog?.dismiss()
                                rlLoading.visibility = View.GONE
                                interstitialAd?.showAd()
                            }, 1000)
                            rlLoading.visibility = View.VISIBLE
                        }
                    }
                }

                override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                    Log.d(StringLookup.decode("", ""), StringLookup.decode("", ""))
                    Log.d(StringLookup.decode("", ""), StringBuilder().append(StringLookup.decode("", "")).append(error?.message).toString())
                    InSaverApp.instance.appOpenManager.interstitialShowing = false
                }

                override fun onAdDisplayed(ad: MaxAd?) {
                    Log.d(StringLookup.decode("", ""), StringLookup.decode("", ""))
                    this@PreviewActivity.adDisplayed = true
                }

                override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
                    Log.d(StringLookup.decode("", ""), StringLookup.decode("", ""))
                    Log.d(StringLookup.decode("", ""), StringBuilder().append(StringLookup.decode("", "")).append(error?.message).toString())
                    InSaverApp.instance.appOpenManager.interstitialShowing = false
                }

                override fun onAdClicked(ad: MaxAd?) {
                    Log.d(StringLookup.decode("", ""), StringLookup.decode("", ""))
                }

                // Closing the ad clears the showing flag and loads a fresh ad; since adDisplayed
                // is now true, that one is never shown automatically.
                override fun onAdHidden(ad: MaxAd?) {
                    InSaverApp.instance.appOpenManager.interstitialShowing = false
                    Log.d(StringLookup.decode("", ""), StringLookup.decode("", ""))
                    loadInterstitialAd()
                }
            })
            interstitialAd?.loadAd()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unregisters the event and volume listeners, releases videos and the orientation listener,
     * drops pending handler callbacks, and destroys the interstitial.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        volumeReceiver?.let {
            unregisterReceiver(it)
            volumeReceiver = null
        }
        GSYVideoManager.releaseAllVideos()
        if (adapter?.orientationUtils != null) {
            adapter?.orientationUtils!!.releaseListener()
        }
        handler.removeCallbacksAndMessages(null)
        interstitialAd?.destroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ShowTextEvent) {
        if (event.show) {
            bottom_layout.visibility = View.VISIBLE
        } else {
            bottom_layout.visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAutoCompleteEvent(event: AutoCompleteEvent) {
        title_layout.visibility = View.VISIBLE
        position_layout.visibility = View.VISIBLE
        bottom_layout.visibility = View.VISIBLE
    }

    /**
     * Hides the pager indicator for any item; the bean is ignored.
     */
    override fun hideLayoutPager(bean: InsContentBean?) {
        layoutPager.visibility = View.GONE
    }

    override fun requestBack() {
        onBackPressed()
    }

    /**
     * Pauses video playback and rebinds every item; the rebind is posted when the pager is
     * mid-layout, since notifying then throws.
     */
    override fun onPause() {
        super.onPause()
        paused = true
        GSYVideoManager.onPause()
        try {
            if (vpPreview.isComputingLayout) {
                vpPreview.post { adapter?.notifyDataSetChanged() }
            } else {
                adapter?.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        paused = false
    }

    /**
     * Order matters: restore portrait, leave full screen if that consumes the press, fall back to
     * normal back when no detail ad is configured, and ignore repeats once handled. If
     * appOpenManager.adShowing is true, the overlay shows and closeAfterAd runs one second later;
     * otherwise the activity closes normally.
     */
    override fun onBackPressed() {
        adapter?.orientationUtils?.backToProtVideo()
        if (GSYVideoManager.backFromWindowFull(this)) return
        if (adConfig == null || adConfig!!.data == null || adConfig!!.data.ad == null || adConfig!!.data.ad.identity == null
            || TextUtils.isEmpty(adConfig!!.data.ad.identity.detail_id) || adConfig!!.data.ad.enable == 0) {
            super.onBackPressed()
            return
        }
        if (backPressHandled) return
        if (InSaverApp.instance.appOpenManager.adShowing) {
            handler.postDelayed({ closeAfterAd() }, 1000)
            rlLoading.visibility = View.VISIBLE
            backPressHandled = true
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Passes the current music-stream volume to the adapter's player setMute whenever the
     * registered action arrives, fetching the audio manager if it was not set yet.
     */
    inner class VolumeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == StringLookup.decode("", "")) {
                if (audioManager == null) {
                    audioManager = applicationContext.getSystemService(StringLookup.decode("", "")) as AudioManager
                }
                audioManager?.let {
                    val volume = it.getStreamVolume(AudioManager.STREAM_MUSIC)
                    adapter?.player?.setMute(volume)
                }
            }
        }
    }
}
