/*
 * Resolves a shared link into a list of InsContentBean items through chains of asynchronous OkHttp
 * requests, then hands the list to a DownloadCallback. Each request sets a volatile "requested"
 * flag before it is sent. Its response handler either stores parsed items in pendingContents or
 * clears that flag. One polling thread per stage watches the flags: ContentDownloadThread starts
 * the second stage through startDownloadTasks once the first stage has ended with nothing, and
 * ProfileDownloadThread reports failure when the second stage ends empty. The postLineN switches
 * on InSaverApp choose which requests run in each stage.
 */
package app.insave.download

import android.text.TextUtils
import android.util.Log
import app.parser.HtmlPostParser
import app.parser.MediaParser
import com.ellevan.insave.ApiConfig
import com.ellevan.insave.InSaverApp
import com.ellevan.insave.StringLookup
import com.ellevan.insave.db.bean.InsContentBean
import com.ellevan.insave.model.bean.InsOwner
import com.ellevan.insave.utils.OkHttpUtils
import com.ellevan.insave.utils.OkHttpUtils.OkhttpResponse
import okhttp3.Call
import okhttp3.Response
import java.util.regex.Pattern
import android.annotation.SuppressLint
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.ellevan.insave.utils.CopyUtils

/**
 * Holds all download state in singleton fields, so only one resolution is tracked at a time; each
 * startFetch overwrites the callback, result, owner and source path of any earlier one.
 */
object StoryDownloader {


    /**
     * Resolves to the simple class name of this object and tags every Log.d call below.
     */
    val logTag: String = StoryDownloader.javaClass.simpleName

    @Volatile var storyRequested = false
    @Volatile var urlRequested = false
    @Volatile var hostRequested = false
    /**
     * Receives the final result or failure; replaced on every startFetch. Both threads skip
     * delivery when it is null.
     */
    var callback: DownloadCallback? = null
    @Volatile var tagsRequested = false
    @Volatile var profileRequested = false
    @Volatile var commentsRequested = false
    @Volatile var mediaRequested = false
    @Volatile var likesRequested = false
    @Volatile var copyRequested = false

    /**
     * Set through recordSourcePath when a handler stores results, and passed along with them to
     * onContent; emptied on each startFetch.
     */
    @Volatile var sourcePath = ""
    /**
     * Non-null ends both polling loops. Handlers assign it before clearing their own flag, so a
     * thread never sees every flag false with no result.
     */
    @Volatile var pendingContents: List<InsContentBean>? = null
    /**
     * Owner given to the content parsers. When it is null, fetchOwnerThenContent posts without an
     * owner and runOwnerPostsFetch substitutes a new InsOwner.
     */
    var currentOwner: InsOwner? = null

    /**
     * GETs the link itself with auth headers built with false. ExtractCallback then pulls a title
     * from the page or falls back to runCopyRequest.
     */
    private fun fetchPage(targetUrl: String) {
        OkHttpUtils.getInstance().get(
            targetUrl,
            ApiConfig.UserConfig.buildAuthHeaders(false),
            ExtractCallback(targetUrl)
        )
    }

    /**
     * First-stage request: derives a media path from the link and GETs the story path built from
     * it. urlRequested is set first so ContentDownloadThread waits for ReelResponseHandler.
     */
    private fun fetchMediaPost(targetUrl: String) {
        urlRequested = true
        // If the link starts with the looked-up text, split(...)[0] keeps only the piece before
        // the first occurrence of the second looked-up text; otherwise the link is used unchanged.
        val urlSegment =
            if (targetUrl.startsWith(StringLookup.lookup("", "")))
                targetUrl.split(StringLookup.lookup("", ""))[0]
            else targetUrl
        // When the segment ends with the looked-up text, it is cut at the first occurrence of that
        // text, which may lie before the end.
        val trimmedUrl =
            if (urlSegment.endsWith(StringLookup.lookup("", "")))
                urlSegment.substring(0, urlSegment.indexOf(StringLookup.lookup("", "")))
            else urlSegment
        // Keeps everything after the first occurrence of the separator. If there is none, indexOf
        // gives -1, the +1 turns that into 0, and substring keeps the whole string.
        val mediaPath = trimmedUrl.substring(trimmedUrl.indexOf(StringLookup.lookup("", "")) + 1)
        OkHttpUtils.getInstance().get(
            ApiConfig.PathConfig.buildStoryPath(mediaPath),
            ApiConfig.PathConfig.pathMap(),
            ReelResponseHandler(targetUrl)
        )
    }

    /**
     * Posts to the story path with headers built from the link and the saved lastUrl and
     * lastQuery. Only fetchOwnerThenContent calls it, after setting hostRequested, and
     * ContentListCallback clears that flag.
     */
    private fun postWithSession(targetUrl: String) {
        OkHttpUtils.getInstance().post(
            ApiConfig.StoryConfig.readStoryPath(),
            ApiConfig.StoryConfig.buildMediaHeaders(targetUrl, InSaverApp.instance.lastUrl, 2),
            ApiConfig.StoryConfig.buildStoryHeaders(InSaverApp.instance.lastQuery, 2),
            ContentListCallback(targetUrl)
        )
    }

    /**
     * Second-stage request: reuses the saved lastThumbnail and lastCaption when both are present,
     * otherwise fetches a page first to obtain them.
     */
    private fun postCopyRequest(targetUrl: String) {
        copyRequested = true
        val app = InSaverApp.instance
        val thumbnail = app.lastThumbnail
        // If either value is empty the flow goes through fetchDefaultPage, whose
        // SessionCookieCallback refills both and continues with runOwnerFetch.
        if (TextUtils.isEmpty(thumbnail) || TextUtils.isEmpty(app.lastCaption)) {
            fetchDefaultPage(targetUrl)
        } else {
            OkHttpUtils.getInstance().post(
                ApiConfig.LoginConfig.readVideoPath(),
                ApiConfig.LoginConfig.buildLoginMap(targetUrl, thumbnail),
                ApiConfig.LoginConfig.loginMap(app.lastCaption),
                MediaItemsCallback(targetUrl)
            )
        }
    }

    /**
     * Used when no lastUrl is saved. hostRequested is set so both threads wait for
     * CookieSaveCallback.
     */
    private fun fetchHostInfo(targetUrl: String) {
        hostRequested = true
        OkHttpUtils.getInstance().get(
            ApiConfig.StoryConfig.readHighlightPath(),
            ApiConfig.StoryConfig.buildStoryHeaders("", 0),
            CookieSaveCallback(targetUrl)
        )
    }

    /**
     * First-stage POST handled by BeanListCallback; storyRequested keeps ContentDownloadThread
     * waiting for it.
     */
    private fun postMediaRequest(targetUrl: String) {
        storyRequested = true
        OkHttpUtils.getInstance().post(
            ApiConfig.MediaConfig.readVideoPath(),
            ApiConfig.MediaConfig.buildMediaMap(targetUrl),
            ApiConfig.MediaConfig.mediaHeaders(),
            BeanListCallback(targetUrl)
        )
    }

    /**
     * Second stage, run by ContentDownloadThread when the first stage produced nothing or delivery
     * threw. resetFlags clears every flag, including any first-stage flag still set, before the
     * enabled requests set their own.
     */
    private fun startDownloadTasks(targetUrl: String) {
        // The thread is created first but started only after the requests have set their flags.
        // Started earlier, it could see every flag false and report failure at once.
        val thread = ProfileDownloadThread()
        thread.pendingUrl = targetUrl
        resetFlags()
        val app = InSaverApp.instance
        if (app.postLine7Enabled) postProfileRequest(targetUrl)
        if (app.postLine8Enabled) postCopyRequest(targetUrl)
        if (app.postLine9Enabled) postTagsRequest(targetUrl)
        // With none of the three switches on, the thread finds every flag false on its first pass
        // and calls notifyFailure.
        thread.start()
    }

    /**
     * Second-stage POST handled by SuperSaveCallback; tagsRequested keeps ProfileDownloadThread
     * waiting.
     */
    private fun postTagsRequest(targetUrl: String) {
        tagsRequested = true
        OkHttpUtils.getInstance().post(
            ApiConfig.SearchConfig.readSearchPath(),
            ApiConfig.SearchConfig.buildSearchMap(targetUrl),
            ApiConfig.SearchConfig.buildSearchHeaders(true),
            SuperSaveCallback(targetUrl)
        )
    }

    /**
     * First-stage POST answered by DirectResponseHandler.
     */
    private fun postLikesRequest(targetUrl: String) {
        likesRequested = true
        OkHttpUtils.getInstance().post(
            ApiConfig.ProfileConfig.readProfilePath(),
            ApiConfig.ProfileConfig.buildProfileMap(targetUrl),
            ApiConfig.ProfileConfig.profileMap(),
            DirectResponseHandler(targetUrl)
        )
    }

    /**
     * Second-stage POST answered by FeedResponseHandler.
     */
    private fun postProfileRequest(targetUrl: String) {
        profileRequested = true
        OkHttpUtils.getInstance().post(
            ApiConfig.ShareConfig.readVideoPath(),
            ApiConfig.ShareConfig.buildShareMap(targetUrl),
            ApiConfig.ShareConfig.shareMap(),
            FeedResponseHandler(targetUrl)
        )
    }

    /**
     * First-stage request; the media path is derived exactly as in fetchMediaPost. Without a saved
     * lastAuthor it loads a page in a WebView; otherwise it posts the media path as a JSON body to
     * ListResponseHandler.
     */
    fun fetchCommentsPage(targetUrl: String) {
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
            // WebView must be created and used on the main thread, so the load is posted there
            // instead of running on the caller's thread.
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

    /**
     * Without a saved lastUrl it fetches host info first. Otherwise it sets hostRequested itself
     * and posts the story request directly, passing the derived media path as the cursor when an
     * owner is known.
     */
    fun fetchOwnerThenContent(targetUrl: String) {
        if (TextUtils.isEmpty(InSaverApp.instance.lastUrl)) {
            fetchHostInfo(targetUrl)
        } else {
            // Set here because neither post helper sets it; ContentDownloadThread must wait for
            // the OwnerContentCallback or ContentListCallback that clears it.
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

    /**
     * Same request as postWithSession, but OwnerContentCallback parses the reply with the given
     * owner and uses the query as its cursor.
     */
    private fun postOwnerContent(targetUrl: String, owner: InsOwner, query: String) {
        OkHttpUtils.getInstance().post(
            ApiConfig.StoryConfig.readStoryPath(),
            ApiConfig.StoryConfig.buildMediaHeaders(targetUrl, InSaverApp.instance.lastUrl, 2),
            ApiConfig.StoryConfig.buildStoryHeaders(InSaverApp.instance.lastQuery, 2),
            OwnerContentCallback(owner, targetUrl, query)
        )
    }

    /**
     * GET with no headers. SessionCookieCallback takes lastCaption from the response headers and
     * lastThumbnail from the body.
     */
    private fun fetchDefaultPage(targetUrl: String) {
        OkHttpUtils.getInstance().get(
            ApiConfig.LoginConfig.readImagePath(),
            null,
            SessionCookieCallback(targetUrl)
        )
    }

    /**
     * Trims the link as fetchMediaPost does but keeps the whole trimmed URL, appends a suffix and
     * fetches it with empty headers. No flag is set and no download thread is started on this
     * path.
     */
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

    /**
     * GETs the profile URL built from the link with auth headers built with true; InfoJsonCallback
     * receives the referer rather than the link.
     */
    private fun fetchWithReferer(targetUrl: String, referer: String) {
        val fetchUrl = ApiConfig.UserConfig.buildProfileUrl(targetUrl)
        OkHttpUtils.getInstance().get(
            fetchUrl,
            ApiConfig.UserConfig.buildAuthHeaders(true),
            InfoJsonCallback(referer)
        )
    }

    /**
     * Each enabled request sets its own flag before ContentDownloadThread starts, so the thread
     * waits for all of them. With none enabled, the thread moves straight on to
     * startDownloadTasks.
     */
    fun startFetchChain(targetUrl: String) {
        val thread = ContentDownloadThread()
        thread.pendingUrl = targetUrl
        val app = InSaverApp.instance
        if (app.postLine2Enabled) fetchMediaPost(targetUrl)
        if (app.postLine3Enabled) fetchOwnerThenContent(targetUrl)
        if (app.postLine4Enabled) postMediaRequest(targetUrl)
        if (app.postLine5Enabled) fetchCommentsPage(targetUrl)
        if (app.postLine6Enabled) postLikesRequest(targetUrl)
        thread.start()
    }

    /**
     * postLine1Enabled chooses the single web fetch instead of the full two-stage chain.
     */
    private fun dispatchStoryFetch(targetUrl: String) {
        val app = InSaverApp.instance
        if (app.postLine1Enabled) {
            fetchStoryViaWeb(targetUrl)
        } else {
            startFetchChain(targetUrl)
        }
    }

    /**
     * Used by startFetch when an account is present; it only forwards to fetchPage.
     */
    private fun fetchPageDirectly(targetUrl: String) {
        fetchPage(targetUrl)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadWebViewPage(targetUrl: String) {
        try {
            // The top activity supplies the context. Any exception in setup or loading is only
            // printed by the catch below.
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
            // Clears history and cache here, and below removes every stored cookie, so the page
            // loads without earlier state; removeAllCookies runs asynchronously with an empty
            // completion callback.
            webView.clearHistory()
            webView.clearCache(true)
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
            CookieManager.getInstance().removeAllCookies { }
            webView.webViewClient = PageLoadClient(targetUrl, webView)
            // Loads the configured API path, not the link; the link reaches the page logic only
            // through PageLoadClient.
            webView.loadUrl(ApiConfig.RequestConfig.readApiPath())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears all nine request flags but leaves pendingContents, sourcePath and callback untouched.
     * Called from startFetch and at the start of the second stage.
     */
    private fun resetFlags() {
        urlRequested = false
        mediaRequested = false
        hostRequested = false
        storyRequested = false
        commentsRequested = false
        likesRequested = false
        profileRequested = false
        copyRequested = false
        tagsRequested = false
    }

    /**
     * Resets the download state and starts resolving the given link.
     */
    fun startFetch(targetUrl: String, cb: DownloadCallback) {
        // Cleared before any request is sent so the new fetch's threads do not pick up an earlier
        // result.
        callback = cb
        sourcePath = ""
        pendingContents = null
        currentOwner = null
        resetFlags()
        val app = InSaverApp.instance
        // With no account, the request chain runs and a polling thread delivers the result. With
        // an account, only the page GET is sent and no thread is started here.
        if (app.account == null) {
            dispatchStoryFetch(targetUrl)
        } else {
            fetchPageDirectly(targetUrl)
        }
    }

    /**
     * Polls the first-stage flags in a loop without pausing until a result arrives or the stage is
     * over; pendingUrl must be set before start.
     */
    class ContentDownloadThread : Thread() {

        var pendingUrl = ""
        var finished = false

        override fun run() {
            super.run()
            while (!finished) {
                // Checks only first-stage flags. Example: with postLine2 and postLine4 on,
                // urlRequested and storyRequested start true, and this branch runs only after both
                // handlers clear them without storing items; the second stage then starts and this
                // thread exits.
                if (!urlRequested && !hostRequested && !mediaRequested &&
                    !storyRequested && !commentsRequested && !likesRequested && pendingContents == null
                ) {
                    startDownloadTasks(pendingUrl)
                    finished = true
                    continue
                }
                try {
                    if (pendingContents != null) {
                        // isParsing is cleared before delivery. The callback receives the result
                        // of CopyUtils.deepCopy rather than the shared field.
                        InSaverApp.instance.isParsing = false
                        val cb = callback
                        if (cb != null) {
                            cb.onContent(
                                CopyUtils.deepCopy(pendingContents),
                                pendingUrl,
                                sourcePath
                            )
                        }
                        finished = true
                    }
                } catch (e: Exception) {
                    // An exception during delivery, including one thrown by onContent, falls back
                    // to the second stage.
                    e.printStackTrace()
                    startDownloadTasks(pendingUrl)
                    finished = true
                }
            }
        }
    }

    /**
     * Second-stage poller started by startDownloadTasks; it ends either by delivering a result or
     * by calling notifyFailure.
     */
    class ProfileDownloadThread : Thread() {

        var pendingUrl = ""
        var finished = false

        override fun run() {
            super.run()
            while (!finished) {
                // hostRequested is checked too because SessionCookieCallback hands off to
                // runOwnerFetch, which sets hostRequested before copyRequested is cleared. Without
                // that check, the thread could report failure between the two steps.
                if (!profileRequested && !copyRequested && !tagsRequested && !hostRequested && pendingContents == null) {
                    InSaverApp.instance.isParsing = false
                    callback?.notifyFailure(pendingUrl)
                    finished = true
                    continue
                }
                try {
                    if (pendingContents != null) {
                        InSaverApp.instance.isParsing = false
                        val cb = callback
                        if (cb != null) {
                            cb.onContent(
                                CopyUtils.deepCopy(pendingContents),
                                pendingUrl,
                                sourcePath
                            )
                        }
                        finished = true
                    }
                } catch (e: Exception) {
                    // Here any exception becomes a failure report, whereas the first stage falls
                    // back to startDownloadTasks.
                    e.printStackTrace()
                    InSaverApp.instance.isParsing = false
                    callback?.notifyFailure(pendingUrl)
                    finished = true
                }
            }
        }
    }

    /**
     * The check-and-set on hostRequested makes a repeat call return without sending while a host
     * request is outstanding.
     */
    private fun runFetchWithTitle(title: String, url: String) {
        if (!hostRequested) {
            hostRequested = true
        } else {
            return
        }
        // Each header value is decoded on every call and passed in this fixed order to the OkHttp
        // helper, which also returns response headers to HostCookieCallback.
        val cookie = StringLookup.decode("", "")
        val referer = StringLookup.decode("", "")
        val csrfToken = StringLookup.decode("", "")
        val userAgent = StringLookup.decode("", "")
        val xInsAppId = StringLookup.decode("", "")
        val xAsbdId = StringLookup.decode("", "")
        val xIgWwwClaim = StringLookup.decode("", "")
        val xRequestedWith = StringLookup.decode("", "")
        val secChUaMobile = StringLookup.decode("", "")
        val secChUaPlatform = StringLookup.decode("", "")
        val xCsrfToken = StringLookup.decode("", "")
        OkHttpUtils.getInstance().buildNonePostRequestWithCookieReturnHeader(
            url,
            cookie,
            referer,
            csrfToken,
            userAgent,
            xInsAppId,
            xAsbdId,
            xIgWwwClaim,
            xRequestedWith,
            secChUaMobile,
            secChUaPlatform,
            xCsrfToken,
            HostCookieCallback(url))
    }

    /**
     * Uses the same guard pattern, on copyRequested, and the same header set as runFetchWithTitle,
     * but SessionCookieCallback handles the reply. ExtractCallback reaches it when the page fails
     * or yields no title.
     */
    private fun runCopyRequest(url: String) {
        if (!copyRequested) {
            copyRequested = true
        } else {
            return
        }
        val cookie = StringLookup.decode("", "")
        val referer = StringLookup.decode("", "")
        val csrfToken = StringLookup.decode("", "")
        val userAgent = StringLookup.decode("", "")
        val xInsAppId = StringLookup.decode("", "")
        val xAsbdId = StringLookup.decode("", "")
        val xIgWwwClaim = StringLookup.decode("", "")
        val xRequestedWith = StringLookup.decode("", "")
        val secChUaMobile = StringLookup.decode("", "")
        val secChUaPlatform = StringLookup.decode("", "")
        val xCsrfToken = StringLookup.decode("", "")
        OkHttpUtils.getInstance().buildNonePostRequestWithCookieReturnHeader(
            url,
            cookie,
            referer,
            csrfToken,
            userAgent,
            xInsAppId,
            xAsbdId,
            xIgWwwClaim,
            xRequestedWith,
            secChUaMobile,
            secChUaPlatform,
            xCsrfToken,
            SessionCookieCallback(url))
    }

    @JvmStatic
    fun recordSourcePath(path: String) {
        sourcePath = path
    }

    /**
     * Guarded by hostRequested like runFetchWithTitle; ContentListCallback parses the reply with
     * currentOwner.
     */
    private fun runOwnerFetch(url: String) {
        if (!hostRequested) {
            hostRequested = true
        } else {
            return
        }
        val cookie = StringLookup.decode("", "")
        val referer = StringLookup.decode("", "")
        val csrfToken = StringLookup.decode("", "")
        val userAgent = StringLookup.decode("", "")
        val xInsAppId = StringLookup.decode("", "")
        val xAsbdId = StringLookup.decode("", "")
        val xIgWwwClaim = StringLookup.decode("", "")
        val xRequestedWith = StringLookup.decode("", "")
        val secChUaMobile = StringLookup.decode("", "")
        val secChUaPlatform = StringLookup.decode("", "")
        val xCsrfToken = StringLookup.decode("", "")
        OkHttpUtils.getInstance().buildNonePostRequestWithCookieReturnHeader(
            url,
            cookie,
            referer,
            csrfToken,
            userAgent,
            xInsAppId,
            xAsbdId,
            xIgWwwClaim,
            xRequestedWith,
            secChUaMobile,
            secChUaPlatform,
            xCsrfToken,
            ContentListCallback(url))
    }

    // download owner posts
    private fun runOwnerPostsFetch(url: String) {
        // Has no flag guard. Its only caller, HostCookieCallback, runs while hostRequested is
        // still set from runFetchWithTitle. OwnerContentCallback receives currentOwner or a fresh
        // InsOwner, with an empty cursor.
        val cookie = StringLookup.decode("", "")
        val referer = StringLookup.decode("", "")
        val csrfToken = StringLookup.decode("", "")
        val userAgent = StringLookup.decode("", "")
        val xInsAppId = StringLookup.decode("", "")
        val xAsbdId = StringLookup.decode("", "")
        val xIgWwwClaim = StringLookup.decode("", "")
        val xRequestedWith = StringLookup.decode("", "")
        val secChUaMobile = StringLookup.decode("", "")
        val secChUaPlatform = StringLookup.decode("", "")
        val xCsrfToken = StringLookup.decode("", "")
        OkHttpUtils.getInstance()
            .buildNonePostRequestWithCookieReturnString(
                url,
                cookie,
                referer,
                csrfToken,
                userAgent,
                xInsAppId,
                xAsbdId,
                xIgWwwClaim,
                xRequestedWith,
                secChUaMobile,
                secChUaPlatform,
                xCsrfToken,
                OwnerContentCallback(currentOwner ?: InsOwner(), url, ""))
    }

    // extracts a title from the page and starts the fetch with it
    class ExtractCallback(private val url: String) : OkhttpResponse {
        /**
         * Any request failure falls back to runCopyRequest.
         */
        override fun failed(call: Call?, e: Exception?, response: Response?) {
            Log.d(logTag, StringLookup.decode("",""))
            runCopyRequest(url)
        }

        override fun success(
            call: Call?,
            response: Response?,
            s: String?,
        ) {
            if (s != null) {
                // Only the first match is used. The decoded expression is stripped from it with
                // Regex.replace before the text is passed on. A null body or no match also falls
                // back to runCopyRequest.
                val pattern = Pattern.compile(StringLookup.decode("", ""))
                val matcher = pattern.matcher(s)
                if (matcher.find()) {
                    var rawText = matcher.group()
                    val text = Regex(StringLookup.decode("", "")).replace(rawText, "")
                    runFetchWithTitle(text, url)
                }
                else {
                    Log.d(logTag, StringLookup.decode("",""))
                    runCopyRequest(url)
                }
            }  else {
                Log.d(logTag, StringLookup.decode("", ""))
                runCopyRequest(url)
            }
        }
    }

    // stores the host session cookies and token, then loads the owner posts
    class HostCookieCallback(private val url: String) : OkhttpResponse {
        /**
         * Clearing hostRequested on failure lets the polling threads treat the host request as
         * finished.
         */
        override fun failed(call: Call?, e: Exception?, response: Response?) {
            Log.d(logTag, StringLookup.decode("", ""))
            hostRequested = false
        }

        override fun success(call: Call?, response: Response?, s: String?) {
            if (response != null) {

                // Folds every header with the decoded name into one string. Each value contributes
                // the text before its first decoded separator, followed by a decoded terminator. A
                // value without the separator is kept whole, since split then returns a single
                // element.
                val headers = response.headers(StringLookup.decode("", ""))
                val sb = StringBuilder()
                for (i in headers.indices) {
                    val data = headers[i].split(StringLookup.decode("", "")).toTypedArray()
                    sb.append(data[0])
                    sb.append(StringLookup.decode("", ""))
                }
                InSaverApp.instance.hostCookie = sb.toString()
                Log.d(logTag, StringLookup.decode("", ""))
                if (s != null) {
                    InSaverApp.instance.hostToken = HtmlPostParser.findFirstSourceUrl(s)
                    Log.d(logTag, StringLookup.decode("", ""))
                }
                // Both cookie and token must be non-empty to go on; hostRequested then stays set
                // through runOwnerPostsFetch until OwnerContentCallback clears it. Otherwise it is
                // cleared here.
                if (!TextUtils.isEmpty(InSaverApp.instance.hostCookie) && !TextUtils.isEmpty(InSaverApp.instance.hostToken)) {
                    runOwnerPostsFetch(url)
                } else {
                    hostRequested = false
                }
            }
        }
    }

    // get session cookies
    class SessionCookieCallback(private val url: String) : OkhttpResponse {
        /**
         * Failure clears copyRequested so ProfileDownloadThread can finish.
         */
        override fun failed(call: Call?, e: Exception?, response: Response?) {
            Log.d(logTag, StringLookup.decode("", ""))
            copyRequested = false
        }

        override fun success(call: Call?, response: Response?, s: String?) {
            if (response != null) {

                // Headers are folded as in HostCookieCallback and stored as lastCaption, while
                // lastThumbnail comes from MediaParser.extractUrl on the body. postCopyRequest
                // checks these two values before it reuses them.
                val headers = response.headers(StringLookup.decode("", ""))
                val sb = StringBuilder()
                for (i in headers.indices) {
                    val data = headers[i].split(StringLookup.decode("", "")).toTypedArray()
                    sb.append(data[0])
                    sb.append(StringLookup.decode("", ""))
                }
                InSaverApp.instance.lastCaption = sb.toString()
                Log.d(logTag, StringLookup.decode("", ""))
                if (s != null) {
                    InSaverApp.instance.lastThumbnail = MediaParser.extractUrl(s)
                    Log.d(logTag, StringLookup.decode("", ""))
                }
                // If runOwnerFetch returns early because hostRequested is already set, the thread
                // keeps waiting on that earlier host request instead.
                if (!TextUtils.isEmpty(InSaverApp.instance.lastCaption) && !TextUtils.isEmpty(InSaverApp.instance.lastThumbnail)) {
                    runOwnerFetch(url)
                    // the owner fetch is now tracked by hostRequested until it ends
                    copyRequested = false
                } else {
                    copyRequested = false
                }
            }
        }
    }

    /**
     * Parses the reply with the owner, link and cursor given at creation. Every outcome clears
     * hostRequested, and only a non-empty list is stored.
     */
    class OwnerContentCallback(
        private val owner: InsOwner,
        private val url: String,
        private val cursor: String,
    ) : OkhttpResponse {

        override fun failed(call: Call?, e: Exception?, response: Response?) {
            Log.d(logTag, StringLookup.decode("", ""))
            hostRequested = false
        }

        override fun success(
            call: Call?,
            response: Response?,
            s: String?,
        ) {
            if (s != null) {
                val lst: List<InsContentBean> =
                    HtmlPostParser.parseShortcodePosts(s, owner, url, cursor)
                if (lst.size > 0) {
                    Log.d(logTag, StringLookup.decode("", ""))
                    // sourcePath and pendingContents are set before hostRequested is cleared. A
                    // polling thread that saw the flag false first would find no result and move
                    // to the next stage or report failure.
                    recordSourcePath(ApiConfig.StoryConfig.rootPath)
                    pendingContents = lst
                    hostRequested = false
                } else {
                    Log.d(logTag, StringLookup.decode("", ""))
                    hostRequested = false
                }
            } else {
                Log.d(logTag, StringLookup.decode("", ""))
                hostRequested = false
            }
        }
    }

    /**
     * Works like OwnerContentCallback, but parses with parseOwnerPosts and reads currentOwner when
     * the reply arrives, so the owner may be null.
     */
    class ContentListCallback(private val url: String) : OkhttpResponse {

        override fun failed(call: Call?, e: Exception?, response: Response?) {
            Log.d(logTag, StringLookup.decode("", ""))
            hostRequested = false
        }

        override fun success(
            call: Call?,
            response: Response?,
            s: String?,
        ) {
            if (s != null) {
                val contents: List<InsContentBean> =
                    HtmlPostParser.parseOwnerPosts(s, url, currentOwner)
                if (contents.size > 0) {
                    Log.d(logTag, StringLookup.decode("", ""))
                    recordSourcePath(ApiConfig.StoryConfig.rootPath)
                    pendingContents = contents
                    hostRequested = false
                } else {
                    Log.d(logTag, StringLookup.decode("", ""))
                    hostRequested = false
                }
            } else {
                Log.d(logTag, StringLookup.decode("", ""))
                hostRequested = false
            }
        }
    }
}
