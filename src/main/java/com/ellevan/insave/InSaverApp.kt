/*
 * Sets up process-wide state when the Android process starts. The constructor publishes the
 * instance to the companion, so static code can reach the application and its context. onCreate
 * then prepares the download directories, configures the video download manager and the player
 * backend, registers a process lifecycle observer and starts the AppLovin SDK. Screens share the
 * mutable fields on the instance, such as the last parsed post details and the per-line enable
 * flags, and all of them return to their defaults on every launch.
 */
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

    /**
     * The assignment runs during construction, before attachBaseContext and onCreate, so instance
     * is set before any lifecycle callback reads it.
     */
    init {
        instance = this
    }

    companion object {
        lateinit var instance: InSaverApp
            private set

        @JvmStatic
        val appContext: Context get() = instance.applicationContext

        /**
         * Starts at -1, below any real stream volume, until code assigns it.
         */
        var savedVolume = -1
        var isMuted = false

        // Called once the AppLovin SDK has finished initializing
        private fun onSdkInitialized(app: InSaverApp, configuration: AppLovinSdkConfiguration) {
            // Both flags are set only once the SDK reports that it is initialized, so sdkReady
            // stays false until then.
            app.appOpenManager.adShowing = true
            app.sdkReady = true
        }
    }

    var account: AccountBean? = null
    var processing = false
    var sdkReady = false
    var recommendedApps: MutableList<RecommendAppBean>? = null

    var isParsing = false

    /**
     * lazy delays building AppOpenManager until its first access, and by then init has already set
     * the companion instance.
     */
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

    var postLine1Enabled = true
    var postLine2Enabled = true
    var postLine3Enabled = true
    var postLine4Enabled = true
    var postLine5Enabled = true
    var postLine6Enabled = true
    var postLine7Enabled = true
    var postLine8Enabled = true
    var postLine9Enabled = true
    var storyLine1Enabled = true
    var storyLine2Enabled = true
    var storyLine3Enabled = true
    var storyLine4Enabled = true
    var storyLine5Enabled = true
    var storyLine6Enabled = true
    var storyLine7Enabled = true
    var storyLine8Enabled = true
    var highlightLine1Enabled = true
    var highlightLine2Enabled = true
    var highlightLine3Enabled = true
    var highlightLine4Enabled = true
    var highlightLine5Enabled = true
    var highlightLine6Enabled = true


    // Called by the stories engine once its requests are started; there is no state to reset
    fun resetState() {
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installing here, before onCreate, makes classes in secondary dex files loadable when
        // onCreate uses them.
        MultiDex.install(this)
    }

    override fun onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/ellevan/insave/InSaverApp;->onCreate()V")
        DexBridge.appClassOnCreateBefore(this)
        super.onCreate()
        AppForegroundTracker.init(this)

        val cacheDir = VideoStorageUtils.getVideoDownloadDir(this)
        // mkdirs also creates missing parent directories, so the download root exists before its
        // path goes into the config.
        if (!cacheDir.exists()) cacheDir.mkdirs()

        val m3u8CacheDir = VideoStorageUtils.getCacheDir(this)
        if (!m3u8CacheDir.exists()) m3u8CacheDir.mkdir()

        // concurrentCount ties the number of parallel downloads to the CPU count constant.
        val videoDownloadConfig = VideoDownloadConfig.Builder(this)
            .cacheRoot(cacheDir.absolutePath)
            .m3u8CachePath(m3u8CacheDir.absolutePath)
            .connTimeOut(12000)
            .readTimeOut(12000)
            .concurrentCount(DownloadConstants.CPU_COUNT)
            .ignoreAllCertErrors(false)
            .shouldM3U8Merged(false)
            .rangeDownload(false)
            .saveCover(false)
            .context(this)
            .build()
        // The manager is a process-wide singleton, so this config applies to every later download.
        VideoDownloadManager.getInstance().initConfig(videoDownloadConfig)

        PlayerFactory.setPlayManager(Exo2PlayerManager::class.java)

        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver(instance))

        // Any exception from SDK setup is printed and swallowed, so startup continues and sdkReady
        // stays false.
        try {
            AppLovinSdk.getInstance(this).setMediationProvider(WMWWWMMWMM_2.WMMWVVMWMM("", ""))
            // initializeSdk returns at once, and the lambda runs later when setup completes.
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
