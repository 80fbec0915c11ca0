package com.ellevan.insave

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex

import androidx.lifecycle.ProcessLifecycleOwner

import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.jeffmony.downloader.VideoDownloadConfig
import com.jeffmony.downloader.VideoDownloadManager
import com.jeffmony.downloader.common.DownloadConstants
import com.jeffmony.downloader.utils.VideoStorageUtils
import com.safedk.android.internal.DexBridge
import com.safedk.android.utils.Logger
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.ellevan.insave.ad.AppOpenManager
import com.ellevan.insave.db.bean.AccountBean
import com.ellevan.insave.event.widget.AppLifecycleObserver
import com.ellevan.insave.model.RecommendAppBean

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager

class InSaverApp : Application() {

    init {
        instance = this
    }

    companion object {
        lateinit var instance: InSaverApp
            private set

        @JvmStatic
        val appContext: Context get() = instance.applicationContext

        var savedVolume = -1
        var isMuted = false

        // Called once the AppLovin SDK has finished initializing
        private fun onSdkInitialized(app: InSaverApp, configuration: AppLovinSdkConfiguration) {
            app.appOpenManager.adShowing = true
            app.sdkReady = true
        }
    }

    var account: AccountBean? = null
    var processing = false
    var sdkReady = false
    var recommendedApps: MutableList<RecommendAppBean>? = null

    var isParsing = false

    val appOpenManager by lazy { AppOpenManager(instance) }

    var isFirstRun = true

    var lastUrl = ""
    var lastQuery = ""
    var lastPath = ""
    var lastSource = ""
    var lastTitle = ""
    var lastAuthor = ""
    var lastThumbnail = ""
    var lastCaption = ""
    var hostCookie = ""
    var hostToken = ""

    var bannerVisible = true
    var interstitialEnabled = true
    var nativeAdEnabled = true
    var rewardedEnabled = true
    var downloadEnabled = true
    var autoplayEnabled = true
    var notificationsEnabled = true
    var hapticEnabled = true
    var darkMode = true
    var proxyEnabled = true
    var logEnabled = true
    var cacheEnabled = true
    var subtitlesEnabled = true
    var fullscreenEnabled = true
    var loopEnabled = true
    var muteEnabled = true
    var shareEnabled = true
    var pipEnabled = true
    var previewEnabled = true
    var historyEnabled = true
    var favoriteEnabled = true
    var watermarkEnabled = true
    var dataSaverEnabled = true


    // Called by the stories engine once its requests are started; the tree shows no state for it to reset
    fun resetState() {
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/ellevan/insave/InSaverApp;->onCreate()V")
        DexBridge.appClassOnCreateBefore(this)
        super.onCreate()
        AppForegroundTracker.init(this)

        val cacheDir = VideoStorageUtils.getVideoDownloadDir(this)
        if (!cacheDir.exists()) cacheDir.mkdirs()

        val appOpenAdCacheDir = VideoStorageUtils.getCacheDir(this)
        if (!appOpenAdCacheDir.exists()) appOpenAdCacheDir.mkdir()

        val videoDownloadConfig = VideoDownloadConfig.Builder(this)
            .cacheRoot(cacheDir.absolutePath)
            .m3u8CachePath(appOpenAdCacheDir.absolutePath)
            .connTimeOut(12000)
            .readTimeOut(12000)
            .concurrentCount(DownloadConstants.CPU_COUNT)
            .ignoreAllCertErrors(false)
            .shouldM3U8Merged(false)
            .rangeDownload(false)
            .saveCover(false)
            .context(this)
            .build()
        VideoDownloadManager.getInstance().initConfig(videoDownloadConfig)

        PlayerFactory.setPlayManager(Exo2PlayerManager::class.java)

        val processLifecycleOwner = ProcessLifecycleOwner.get()
        val lifecycle = processLifecycleOwner.lifecycle
        lifecycle.addObserver(AppLifecycleObserver(instance))

        try {
            AppLovinSdk.getInstance(this).setMediationProvider(WMWWWMMWMM_2.WMMWVVMWMM("", ""))
            AppLovinSdk.getInstance(this).initializeSdk { configuration: AppLovinSdkConfiguration ->
                onSdkInitialized(
                    this@InSaverApp,
                    configuration
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
