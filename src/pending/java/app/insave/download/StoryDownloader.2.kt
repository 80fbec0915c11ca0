package app.insave.download

import android.annotation.SuppressLint
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.ellevan.insave.ApiConfig
import com.ellevan.insave.InSaverApp
import com.ellevan.insave.StringLookup
import com.ellevan.insave.db.bean.InsContentBean
import com.ellevan.insave.model.bean.InsOwner
import com.ellevan.insave.utils.CopyUtils
import com.ellevan.insave.utils.OkHttpUtils

object StoryDownloader {

    val logTag: String = StoryDownloader.javaClass.simpleName

    var storyRequested = false
    var urlRequested = false
    var hostRequested = false
    var callback: DownloadCallback? = null
    var tagsRequested = false
    var profileRequested = false
    var commentsRequested = false
    var mediaRequested = false
    var likesRequested = false
    var copyRequested = false

    var currentUrl = ""
    var pendingContents: List<InsContentBean>? = null
    var currentOwner: InsOwner? = null

    private fun fetchPage(targetUrl: String) {
        OkHttpUtils.getInstance().get(
            targetUrl,
            ApiConfig.UserConfig.buildAuthHeaders(false),
            ExtractCallback(targetUrl)
        )
    }

    private fun fetchMediaPost(targetUrl: String) {
        urlRequested = true
        val urlSegment =
            if (targetUrl.startsWith(StringLookup.lookup("", "")))
                targetUrl.split(StringLookup.lookup("", ""))[0]
            else targetUrl
        val trimmedUrl =
            if (urlSegment.endsWith(StringLookup.lookup("", "")))
                urlSegment.substring(0, urlSegment.indexOf(StringLookup.lookup("", "")))
            else urlSegment
        val mediaPath = trimmedUrl.substring(trimmedUrl.indexOf(StringLookup.lookup("", "")) + 1)
        OkHttpUtils.getInstance().get(
            ApiConfig.PathConfig.buildStoryPath(mediaPath),
            ApiConfig.PathConfig.pathMap(),
            ReelResponseHandler(targetUrl)
        )
    }

    private fun postWithSession(targetUrl: String) {
        OkHttpUtils.getInstance().post(
            ApiConfig.StoryConfig.readStoryPath(),
            ApiConfig.StoryConfig.buildMediaHeaders(targetUrl, InSaverApp.instance.lastUrl, 2),
            ApiConfig.StoryConfig.buildStoryHeaders(InSaverApp.instance.lastQuery, 2),
            ContentListCallback(targetUrl)
        )
    }

    private fun postCopyRequest(targetUrl: String) {
        copyRequested = true
        val app = InSaverApp.instance
        val thumbnail = app.lastThumbnail
        if (TextUtils.isEmpty(thumbnail) || TextUtils.isEmpty(app.lastCaption)) {
            fetchDefaultPage(targetUrl)
        } else {
            OkHttpUtils.getInstance().post(
                ApiConfig.LoginConfig.readVideoPath(),
                ApiConfig.LoginConfig.buildLoginMap(targetUrl, thumbnail),
                ApiConfig.LoginConfig.loginMap(app.lastCaption),
                BeanListRetryCallback(targetUrl)
            )
        }
    }

    private fun fetchHostInfo(targetUrl: String) {
        hostRequested = true
        OkHttpUtils.getInstance().get(
            ApiConfig.StoryConfig.readHostPath(),
            ApiConfig.StoryConfig.buildStoryHeaders("", 0),
            CookieSaveCallback(targetUrl)
        )
    }

    private fun postMediaRequest(targetUrl: String) {
        storyRequested = true
        OkHttpUtils.getInstance().post(
            ApiConfig.MediaConfig.readVideoPath(),
            ApiConfig.MediaConfig.buildMediaMap(targetUrl),
            ApiConfig.MediaConfig.mediaHeaders(),
            BeanListCallback(targetUrl)
        )
    }

    private fun startDownloadTasks(targetUrl: String) {
        val thread = ProfileDownloadThread()
        thread.pendingUrl = targetUrl
        resetFlags()
        val app = InSaverApp.instance
        if (app.isNotificationsEnabled) postProfileRequest(targetUrl)
        if (app.isHapticEnabled) postCopyRequest(targetUrl)
        if (app.isDarkMode) postTagsRequest(targetUrl)
        thread.start()
    }

    private fun postTagsRequest(targetUrl: String) {
        tagsRequested = true
        OkHttpUtils.getInstance().post(
            ApiConfig.SearchConfig.readSearchPath(),
            ApiConfig.SearchConfig.buildSearchMap(targetUrl),
            ApiConfig.SearchConfig.buildSearchHeaders(true),
            BeanListFallbackCallback(targetUrl)
        )
    }

    private fun postLikesRequest(targetUrl: String) {
        likesRequested = true
        OkHttpUtils.getInstance().post(
            ApiConfig.ProfileConfig.readProfilePath(),
            ApiConfig.ProfileConfig.buildProfileMap(targetUrl),
            ApiConfig.ProfileConfig.profileMap(),
            DirectResponseHandler(targetUrl)
        )
    }

    private fun postProfileRequest(targetUrl: String) {
        profileRequested = true
        OkHttpUtils.getInstance().post(
            ApiConfig.ShareConfig.readVideoPath(),
            ApiConfig.ShareConfig.buildShareMap(targetUrl),
            ApiConfig.ShareConfig.shareMap(),
            FeedResponseHandler(targetUrl)
        )
    }

    private fun fetchCommentsPage(targetUrl: String) {
        commentsRequested = true
        val urlSegment =
            if (targetUrl.startsWith(StringLookup.lookup("", "")))
                targetUrl.split(StringLookup.lookup("", ""))[0]
            else targetUrl
        val trimmedUrl =
            if (urlSegment.endsWith(StringLookup.lookup("", "")))
                urlSegment.substring(0, urlSegment.indexOf(StringLookup.lookup("", "")))
            else urlSegment
        val mediaPath = trimmedUrl.substring(trimmedUrl.indexOf(StringLookup.lookup("", "")) + 1)
        if (TextUtils.isEmpty(InSaverApp.instance.lastAuthor)) {
            ThreadUtils.runOnUiThread(Runnable { loadWebViewPage(targetUrl) })
        } else {
            OkHttpUtils.getInstance().post(
                ApiConfig.RequestConfig.readStoryPath(),
                ApiConfig.RequestConfig.buildJsonBody(mediaPath),
                ApiConfig.RequestConfig.buildRequestMap(),
                ListResponseHandler(targetUrl)
            )
        }
    }

    private fun fetchOwnerThenContent(targetUrl: String) {
        if (TextUtils.isEmpty(InSaverApp.instance.lastUrl)) {
            fetchHostInfo(targetUrl)
        } else {
            hostRequested = true
            val owner = currentOwner
            if (owner != null) {
                val urlSegment =
                    if (targetUrl.startsWith(StringLookup.lookup("", "")))
                        targetUrl.split(StringLookup.lookup("", ""))[0]
                    else targetUrl
                val trimmedUrl =
                    if (urlSegment.endsWith(StringLookup.lookup("", "")))
                        urlSegment.substring(0, urlSegment.indexOf(StringLookup.lookup("", "")))
                    else urlSegment
                val mediaPath = trimmedUrl.substring(trimmedUrl.indexOf(StringLookup.lookup("", "")) + 1)
                postOwnerContent(targetUrl, owner, mediaPath)
            } else {
                postWithSession(targetUrl)
            }
        }
    }

    private fun postOwnerContent(targetUrl: String, owner: InsOwner, query: String) {
        OkHttpUtils.getInstance().post(
            ApiConfig.StoryConfig.readStoryPath(),
            ApiConfig.StoryConfig.buildMediaHeaders(targetUrl, InSaverApp.instance.lastUrl, 2),
            ApiConfig.StoryConfig.buildStoryHeaders(InSaverApp.instance.lastQuery, 2),
            OwnerContentCallback(owner, targetUrl, query)
        )
    }

    private fun fetchDefaultPage(targetUrl: String) {
        OkHttpUtils.getInstance().get(
            ApiConfig.LoginConfig.readStoryPath(),
            null,
            SessionCookieCallback(targetUrl)
        )
    }

    private fun fetchStoryViaWeb(targetUrl: String) {
        val urlSegment =
            if (targetUrl.startsWith(StringLookup.lookup("", "")))
                targetUrl.split(StringLookup.lookup("", ""))[0]
            else targetUrl
        val trimmedUrl =
            if (urlSegment.endsWith(StringLookup.lookup("", "")))
                urlSegment.substring(0, urlSegment.indexOf(StringLookup.lookup("", "")))
            else urlSegment
        val webUrl = ApiConfig.UserConfig.appendSuffix(trimmedUrl)
        OkHttpUtils.getInstance().get(
            webUrl,
            ApiConfig.UserConfig.buildEmptyHeaders(),
            SearchResponseHandler(targetUrl)
        )
    }

    private fun fetchWithReferer(targetUrl: String, referer: String) {
        val fetchUrl = ApiConfig.UserConfig.buildProfileUrl(targetUrl)
        OkHttpUtils.getInstance().get(
            fetchUrl,
            ApiConfig.UserConfig.buildAuthHeaders(true),
            ContentFallbackCallback(referer)
        )
    }

    private fun startFetchChain(targetUrl: String) {
        val thread = ContentDownloadThread()
        thread.pendingUrl = targetUrl
        val app = InSaverApp.instance
        if (app.isInterstitialEnabled) fetchMediaPost(targetUrl)
        if (app.isNativeAdEnabled) fetchOwnerThenContent(targetUrl)
        // these settings are read, but no request is started for them here
        app.isRewardedEnabled
        app.isDownloadEnabled
        app.isAutoplayEnabled
        thread.start()
    }

    private fun dispatchStoryFetch(targetUrl: String) {
        val app = InSaverApp.instance
        if (app.isBannerVisible) {
            fetchStoryViaWeb(targetUrl)
        } else {
            startFetchChain(targetUrl)
        }
    }

    private fun fetchPageDirectly(targetUrl: String) {
        fetchPage(targetUrl)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadWebViewPage(targetUrl: String) {
        try {
            val webView = WebView(ActivityUtils.getTopActivity())
            val settings: WebSettings = webView.settings
            settings.loadsImagesAutomatically = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.builtInZoomControls = true
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.pluginState = WebSettings.PluginState.ON
            settings.setSupportMultipleWindows(true)
            settings.setSupportZoom(true)
            webView.clearHistory()
            webView.clearCache(true)
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
            CookieManager.getInstance().removeAllCookies { }
            webView.webViewClient = PageLoadClient(targetUrl, webView)
            webView.loadUrl(ApiConfig.RequestConfig.readApiPath())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun resetFlags() {
        urlRequested = false
        mediaRequested = false
        hostRequested = false
        storyRequested = false
        commentsRequested = false
        likesRequested = false
        profileRequested = false
        copyRequested = false
    }

    /**
     * Resets the download state and starts resolving the given link.
     */
    fun startFetch(targetUrl: String, cb: DownloadCallback) {
        callback = cb
        currentUrl = ""
        pendingContents = null
        currentOwner = null
        resetFlags()
        val app = InSaverApp.instance
        if (app.account == null) {
            dispatchStoryFetch(targetUrl)
        } else {
            fetchPageDirectly(targetUrl)
        }
    }

    class ContentDownloadThread : Thread() {

        var pendingUrl = ""
        var finished = false

        override fun run() {
            super.run()
            while (!finished) {
                if (!urlRequested && !hostRequested && !mediaRequested &&
                    !storyRequested && !commentsRequested && !likesRequested
                ) {
                    startDownloadTasks(pendingUrl)
                    finished = true
                    continue
                }
                try {
                    if (pendingContents != null) {
                        InSaverApp.instance.isSplashShown = false
                        val cb = callback
                        if (cb != null) {
                            cb.onContent(
                                CopyUtils.deepCopy(pendingContents),
                                pendingUrl,
                                currentUrl
                            )
                        }
                        finished = true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    startDownloadTasks(pendingUrl)
                    finished = true
                }
            }
        }
    }

    class ProfileDownloadThread : Thread() {

        var pendingUrl = ""
        var finished = false

        override fun run() {
            super.run()
            while (!finished) {
                if (!profileRequested && !copyRequested && !tagsRequested) {
                    InSaverApp.instance.isSplashShown = false
                    callback?.notifyFailure(pendingUrl)
                    finished = true
                    continue
                }
                try {
                    if (pendingContents != null) {
                        InSaverApp.instance.isSplashShown = false
                        val cb = callback
                        if (cb != null) {
                            cb.onContent(
                                CopyUtils.deepCopy(pendingContents),
                                pendingUrl,
                                currentUrl
                            )
                        }
                        finished = true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    InSaverApp.instance.isSplashShown = false
                }
            }
        }
    }
}
