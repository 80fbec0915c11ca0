/*
 * Sends one profile link to several remote services at once and hands the first parsed media list
 * that comes back to a DownloadCallback. startRequest resets the shared state and either tries one
 * account-based lookup or calls startSync, which fires the enabled first-phase requests and then
 * starts a ContentWorker that polls the shared flags and contentList. If every first-phase request
 * ends without a list, the worker calls startPostSync, which fires up to two more requests watched
 * by a StoryWorker that reports onContent or onFinish. Request callbacks and workers share only
 * the volatile fields, so each request raises its flag before sending and, on success, stores the
 * list before lowering the flag.
 */
package app.insave.download

import android.text.TextUtils
import android.util.Log
import app.parser.DownloaderJsonParser
import app.parser.HtmlMediaParser
import app.parser.HtmlPostParser
import app.parser.HtmlTypedMediaParser
import app.parser.InsContentParser
import app.parser.InstaJsonParser
import app.parser.SavefromStoryParser
import app.parser.SuperSaveParser
import app.parser.WatchStoriesParser
import com.ellevan.insave.ApiConfig
import com.ellevan.insave.InSaverApp
import com.ellevan.insave.StringLookup
import com.ellevan.insave.db.bean.InsContentBean
import com.ellevan.insave.model.bean.InsOwner
import com.ellevan.insave.utils.CopyUtils
import com.ellevan.insave.utils.OkHttpUtils
import okhttp3.Call
import okhttp3.Response

object ContentSyncManager {
    private val TAG = this.javaClass.simpleName
    /**
     * Each fetching flag is true while its request, or chain of requests, is in flight; these
     * first six are the ones ContentWorker waits on.
     */
    @Volatile var fetchingProfile = false
    @Volatile var fetchingWithToken = false

    @Volatile var fetchingUserFeed = false
    @Volatile var fetchingReelPage = false
    @Volatile var fetchingHighlights = false
    @Volatile var fetchingStoryPosts = false
    /**
     * These two belong to the second phase and are watched only by StoryWorker.
     */
    @Volatile var fetchingSave = false
    @Volatile var fetchingFavorites = false

    @Volatile var contentList: List<InsContentBean>? = null
    /**
     * Set by the same callback that stores contentList, to the rootPath of the config that
     * produced it, and passed to the listener with the list.
     */
    @Volatile var sourcePath: String = ""

    var listener: DownloadCallback? = null
    /**
     * Replaced by each startRequest and blanked by resetFlags, so it must be assigned after any
     * resetFlags call.
     */
    var owner: InsOwner = InsOwner("", "", "", "", "")

    /**
     * First-phase watcher: waits until either a list arrives or all first-phase requests have
     * ended empty.
     */
    class ContentWorker : Thread() {
        var rootUrl = ""
        override fun run() {
            super.run()
            // Polls the shared fields in a tight loop with no sleep until one branch sets
            // quitLoop.
            while (!quitLoop) {
                //如果所有请求都结束了且没有结果
                if (!(fetchingProfile || fetchingWithToken || fetchingUserFeed || fetchingReelPage || fetchingHighlights || fetchingStoryPosts) && contentList == null) {
                    // Reached when none of the six first-phase flags is raised and no list
                    // arrived; fetchingSave and fetchingFavorites are left out because they belong
                    // to the phase that startPostSync starts.
                    startPostSync(rootUrl)
                    quitLoop = true
                } else {
                    try {
                        if (contentList != null) {
                            InSaverApp.instance.isParsing = false
                            // The listener gets a deep copy rather than the shared list; if
                            // copying or the listener throws, the catch below falls through to the
                            // second phase instead.
                            listener?.onContent(CopyUtils.deepCopy(contentList), rootUrl, sourcePath)
                            // 2.跳出循环
                            quitLoop = true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        startPostSync(rootUrl)
                        quitLoop = true
                    }
                }
            }
        }

        var quitLoop = false
    }


    /**
     * Second-phase watcher: ends with onContent when a list arrives, otherwise with onFinish.
     */
    class StoryWorker : Thread() {
        var rootUrl = ""
        override fun run() {
            super.run()
            while (!quitLoop) {
                // When postSaveRequest or requestFavorites stores a list it leaves its flag
                // raised, so a result is picked up by the else branch; this branch runs only once
                // both requests ended empty or failed, or neither was enabled.
                if (!(fetchingSave || fetchingFavorites)) { //所有线程都结束
                    InSaverApp.instance.isParsing = false
                    listener?.onFinish(rootUrl)
                    quitLoop = true
                } else {
                    try {
                        if (contentList != null) {
                            InSaverApp.instance.isParsing = false
                            listener?.onContent(CopyUtils.deepCopy(contentList), rootUrl, sourcePath)
                            // 2.跳出循环
                            quitLoop = true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        InSaverApp.instance.isParsing = false
                        // An exception while copying or delivering the list is reported as a plain
                        // finish with no content.
                        listener?.onFinish(rootUrl)
                        quitLoop = true
                    }
                }
            }
        }

        var quitLoop = false
    }

    /**
     * Every request sets its flag synchronously before returning, so the flags are already raised
     * when the worker starts.
     */
    private fun startSync(rootUrl: String) {
        val worker = ContentWorker()
        worker.rootUrl = rootUrl
        val inSaverApp = InSaverApp.instance
        if (inSaverApp.storyLine1Enabled) {
            requestOwnerProfile(owner, rootUrl)
        }
        if (inSaverApp.storyLine2Enabled) {
            requestWithToken(owner, rootUrl)
        }
        if (inSaverApp.storyLine3Enabled) {
            requestUserFeed(owner, rootUrl)
        }
        if (inSaverApp.storyLine4Enabled) {
            requestReelPage(owner, rootUrl)
        }
        if (inSaverApp.storyLine5Enabled) {
            requestHighlights(owner, rootUrl)
        }
        inSaverApp.resetState()
        // The worker must start after the requests: example, with all five storyLine switches off
        // no flag is raised, contentList is null, and the worker's first pass goes straight to
        // startPostSync.
        worker.start()
    }

    private fun startPostSync(rootUrl: String) {
        val worker = StoryWorker()
        worker.rootUrl = rootUrl
        // Captured before resetFlags, which blanks the shared owner; the second-phase requests use
        // this copy.
        val owner = this.owner
        // Clears every flag, including the first-phase ones that are already false here, before
        // the second-phase flags are raised.
        resetFlags()
        if (InSaverApp.instance.storyLine8Enabled) {
            postSaveRequest(owner, rootUrl)
        }
        if (InSaverApp.instance.highlightLine4Enabled) {
            requestFavorites(owner, rootUrl)
        }
        // Same ordering as startSync: if neither switch is enabled, the worker's first pass calls
        // onFinish.
        worker.start()
    }

    /**
     * Entry point for one link; contentList is cleared only here, so a stale result from an
     * earlier link cannot satisfy the new workers.
     */
    fun startRequest(owner: InsOwner, url: String, listener: DownloadCallback) {
        this.listener = listener
        //新链接先将几个临时变量重置
        sourcePath = ""
        contentList = null
        resetFlags()
        // Assigned after resetFlags because resetFlags replaces owner with a blank InsOwner.
        this.owner = owner
        // With an account, the account-based lookup is tried first and falls back to startSync
        // itself; without one, the parallel requests start at once.
        if (InSaverApp.instance.account != null) {
            requestCachedOwner(url)
        } else startSync(url)
    }

    private fun requestCachedOwner(url: String) {
        requestOwnerSummary(owner, url)
    }

    /**
     * POSTs the link to the share service and parses the reply with DownloaderJsonParser.
     */
    private fun postSaveRequest(owner: InsOwner, requestPath: String) {
        fetchingSave = true
        val instance = OkHttpUtils.getInstance()
        val shareConfig = ApiConfig.ShareConfig
        instance.post(shareConfig.readVideoPath(), shareConfig.buildShareMap(requestPath),
            shareConfig.shareMap(), object : OkHttpUtils.OkhttpResponse {
                override fun failed(call: Call?, e: Exception?, response: Response?) {
                    Log.d(TAG, StringLookup.decode("", ""))
                    fetchingSave = false
                }

                override fun success(call: Call?, response: Response?, responseBody: String?) {
                    if (responseBody != null) {
                        val beanList = DownloaderJsonParser.parseDownloaderJson(responseBody, requestPath)
                        if (beanList.size > 0) {
                            Log.d(TAG, StringLookup.decode("", ""))
                            sourcePath = ApiConfig.ShareConfig.rootPath
                            // 用请求者的头像和用户名补全每一项
                            if (!TextUtils.isEmpty(owner.profileUrl)) {
                                beanList.forEachIndexed { _, bean ->
                                    bean.profilePicUrl = owner.profileUrl
                                    bean.username = owner.userName
                                }
                            }
                            // fetchingSave stays true on success; StoryWorker picks the list up
                            // through its else branch.
                            contentList = beanList
                        } else {
                            Log.d(TAG, StringLookup.decode("", ""))
                            fetchingSave = false
                        }
                    } else {
                        Log.d(TAG, StringLookup.decode("", ""))
                        fetchingSave = false
                    }
                }
            })
    }

    /**
     * POSTs the owner id and parses an HTML reply; the list is stored before the flag is lowered
     * so a watcher never sees the flag down with no list yet.
     */
    private fun postUserAction(owner: InsOwner, requestPath: String) {
        fetchingStoryPosts = true
        val instance = OkHttpUtils.getInstance()
        val requestConfig = ApiConfig.RequestConfig
        instance.post(requestConfig.readApiPath(), requestConfig.buildUserBody(owner.id), requestConfig.buildRequestMap(),
            object : OkHttpUtils.OkhttpResponse {
                override fun failed(call: Call?, e: Exception?, response: Response?) {
                    Log.d(TAG, StringLookup.decode("", ""))
                    fetchingStoryPosts = false
                }

                override fun success(call: Call?, response: Response?, responseBody: String?) {
                    if (responseBody != null) {
                        val beanList = HtmlMediaParser.parseHtml(responseBody, owner, requestPath, "")
                        if (beanList.size > 0) {
                            Log.d(TAG, StringLookup.decode("", ""))
                            sourcePath = ApiConfig.RequestConfig.rootPath
                            contentList = beanList
                            fetchingStoryPosts = false
                        } else {
                            Log.d(TAG, StringLookup.decode("", ""))
                            fetchingStoryPosts = false
                        }
                    } else {
                        Log.d(TAG, StringLookup.decode("", ""))
                        fetchingStoryPosts = false
                    }
                }
            })
    }

    /**
     * Second-phase request; like postSaveRequest it leaves its flag raised after storing a list.
     */
    private fun requestFavorites(owner: InsOwner, requestPath: String) {
        fetchingFavorites = true
        val instance = OkHttpUtils.getInstance()
        val favoriteConfig = ApiConfig.FavoriteConfig
        instance.post(favoriteConfig.apiPath, favoriteConfig.buildBody(requestPath), favoriteConfig.buildHeaders(),
            object : OkHttpUtils.OkhttpResponse {
                override fun failed(call: Call?, e: Exception?, response: Response?) {
                    Log.d(TAG, StringLookup.decode("", ""))
                    fetchingFavorites = false
                }

                override fun success(call: Call?, response: Response?, responseBody: String?) {
                    // A null body is treated the same as an empty parse result: the flag drops and
                    // no list is stored.
                    val favoriteList: List<InsContentBean>? = if (responseBody != null) {
                        SuperSaveParser.parseSuperSave(responseBody, owner, requestPath)
                    } else null
                    if (favoriteList != null && favoriteList.size > 0) {
                        Log.d(TAG, StringLookup.decode("", ""))
                        sourcePath = ApiConfig.FavoriteConfig.rootPath
                        contentList = favoriteList
                    } else {
                        Log.d(TAG, StringLookup.decode("", ""))
                        fetchingFavorites = false
                    }
                }
            })
    }

    /**
     * GET keyed by owner id; all three outcomes lower the flag, but only a non-empty parse stores
     * a list first.
     */
    private fun requestOwnerProfile(owner: InsOwner, requestPath: String) {
        fetchingProfile = true
        val instance = OkHttpUtils.getInstance()
        val endpointConfig = ApiConfig.EndpointConfig
        instance.get(endpointConfig.buildPingUrl(owner.id), endpointConfig.apiHeaders(), object : OkHttpUtils.OkhttpResponse {
            override fun failed(call: Call?, e: Exception?, response: Response?) {
                Log.d(TAG, StringLookup.decode("", ""))
                fetchingProfile = false
            }

            override fun success(call: Call?, response: Response?, responseBody: String?) {
                if (responseBody != null) {
                    val beanList = SavefromStoryParser.parseSavefrom(responseBody, owner, requestPath)
                    if (beanList.size > 0) {
                        Log.d(TAG, StringLookup.decode("", ""))
                        sourcePath = ApiConfig.EndpointConfig.rootPath
                        contentList = beanList
                        fetchingProfile = false
                    } else {
                        Log.d(TAG, StringLookup.decode("", ""))
                        fetchingProfile = false
                    }
                } else {
                    Log.d(TAG, StringLookup.decode("", ""))
                    fetchingProfile = false
                }
            }
        })
    }

    /**
     * Keyed by userName rather than id, both in the URL and in the header map.
     */
    private fun requestHighlights(owner: InsOwner, rootUrl: String) {
        fetchingHighlights = true
        val instance = OkHttpUtils.getInstance()
        val highlightConfig = ApiConfig.HighlightConfig
        instance.get(highlightConfig.buildStoryUrl(owner.userName), highlightConfig.buildHighlightMap(owner.userName),
            object : OkHttpUtils.OkhttpResponse {
                override fun failed(call: Call?, e: Exception?, response: Response?) {
                    Log.d(TAG, StringLookup.decode("", ""))
                    fetchingHighlights = false
                }

                override fun success(call: Call?, response: Response?, responseBody: String?) {
                    if (responseBody != null) {
                        val highlightList = WatchStoriesParser.parseHighlights(responseBody, owner, rootUrl)
                        if (highlightList.size > 0) {
                            Log.d(TAG, StringLookup.decode("", ""))
                            sourcePath = ApiConfig.HighlightConfig.rootPath
                            contentList = highlightList
                            fetchingHighlights = false
                        } else {
                            Log.d(TAG, StringLookup.decode("", ""))
                            fetchingHighlights = false
                        }
                    } else {
                        Log.d(TAG, StringLookup.decode("", ""))
                        fetchingHighlights = false
                    }
                }
            })
    }


    /**
     * Runs without a flag or worker: on success it calls the listener directly with the parsed
     * list, not a deep copy, and does not touch contentList or sourcePath.
     */
    private fun requestOwnerSummary(owner: InsOwner, requestPath: String) {
        val instance = OkHttpUtils.getInstance()
        val userConfig = ApiConfig.UserConfig
        instance.get(userConfig.buildFollowUrl(owner.id), userConfig.buildAuthHeaders(true), object : OkHttpUtils.OkhttpResponse {
            override fun failed(call: Call?, e: Exception?, response: Response?) {
                Log.d(TAG, StringLookup.decode("", ""))
                // A failed request falls back to the normal parallel sync for the same link.
                startSync(requestPath)
            }

            override fun success(call: Call?, response: Response?, responseBody: String?) {
                val storyList: List<InsContentBean>? = if (responseBody != null) {
                    InstaJsonParser.parseStories(responseBody, requestPath)
                } else null
                if (storyList != null && storyList.size > 0) {
                    Log.d(TAG, StringLookup.decode("", ""))
                    listener?.onContent(storyList, requestPath, ApiConfig.UserConfig.rootPath)
                    InSaverApp.instance.isParsing = false
                } else {
                    Log.d(TAG, StringLookup.decode("", ""))
                    // An empty or unparseable reply also falls back to startSync.
                    startSync(requestPath)
                }
            }
        })
    }

    /**
     * GET keyed by owner id; the reply is parsed as HTML with typed media.
     */
    private fun requestReelPage(owner: InsOwner, requestPath: String) {
        fetchingReelPage = true
        val instance = OkHttpUtils.getInstance()
        val reelConfig = ApiConfig.ReelConfig
        instance.get(reelConfig.buildReelPath(owner.id), reelConfig.reelHeaders(), object : OkHttpUtils.OkhttpResponse {
            override fun failed(call: Call?, e: Exception?, response: Response?) {
                Log.d(TAG, StringLookup.decode("", ""))
                fetchingReelPage = false
            }

            override fun success(call: Call?, response: Response?, responseBody: String?) {
                if (responseBody != null) {
                    val list = HtmlTypedMediaParser.parseHtml(responseBody, owner, requestPath)
                    if (list.size > 0) {
                        Log.d(TAG, StringLookup.decode("", ""))
                        sourcePath = ApiConfig.ReelConfig.rootPath
                        contentList = list
                        fetchingReelPage = false
                    } else {
                        Log.d(TAG, StringLookup.decode("", ""))
                        fetchingReelPage = false
                    }
                } else {
                    Log.d(TAG, StringLookup.decode("", ""))
                    fetchingReelPage = false
                }
            }
        })
    }

    /**
     * First of a two-request chain: fetchingUserFeed stays raised after this reply and is lowered
     * by requestProfileInfo.
     */
    private fun requestUserFeed(owner: InsOwner, requestPath: String) {
        fetchingUserFeed = true
        val instance = OkHttpUtils.getInstance()
        val hostConfig = ApiConfig.HostConfig
        instance.get(hostConfig.buildHostUrl(owner.userName), hostConfig.buildHostMap("", 0), object : OkHttpUtils.OkhttpResponse {
            override fun failed(call: Call?, e: Exception?, response: Response?) {
                e?.printStackTrace()
                Log.d(TAG, StringLookup.decode("", ""))
                fetchingUserFeed = false
            }

            override fun success(call: Call?, response: Response?, responseBody: String?) {
                if (response != null) {
                    // Collects every value of one response header; an empty list yields an empty
                    // string.
                    val list = response.headers(StringLookup.decode("", ""))
                    val builder = StringBuilder()
                    for (i in list.indices) {
                        // Each value contributes its text before the first separator; split always
                        // returns at least one element, so index 0 exists even when the separator
                        // is absent. Example: three header values give three pieces, each followed
                        // by the appended separator, including a trailing one.
                        val split = list[i].split(StringLookup.decode("", "")).toTypedArray()
                        builder.append(split[0])
                        builder.append(StringLookup.decode("", ""))
                    }
                    val app = InSaverApp.instance
                    app.lastQuery = builder.toString()
                    Log.d(TAG, StringLookup.decode("", ""))
                    if (responseBody != null) {
                        // lastTitle is read back by requestProfileInfo to build its path, so it
                        // must be stored before that call.
                        InSaverApp.instance.lastTitle = HtmlMediaParser.extractNestedAttr(responseBody)
                        Log.d(TAG, StringLookup.decode("", ""))
                        // Hands the chain on without lowering the flag, so ContentWorker keeps
                        // waiting.
                        requestProfileInfo(owner, requestPath)
                    } else fetchingUserFeed = false
                }
            }
        })
    }

    /**
     * Fetches the caption and URL that requestWithToken needs, then calls it again once both are
     * known.
     */
    private fun requestUserStories(owner: InsOwner, rootUrl: String) {
        fetchingWithToken = true
        val instance = OkHttpUtils.getInstance()
        val storyConfig = ApiConfig.StoryConfig
        instance.get(storyConfig.readHighlightPath(), storyConfig.buildStoryHeaders("", 0), object : OkHttpUtils.OkhttpResponse {
            override fun failed(call: Call?, e: Exception?, response: Response?) {
                Log.d(TAG, StringLookup.decode("", ""))
                fetchingWithToken = false
            }

            override fun success(call: Call?, response: Response?, responseBody: String?) {
                if (response != null) {
                    val list = response.headers(StringLookup.decode("", ""))
                    val builder = StringBuilder()
                    for (i in list.indices) {
                        val split = list[i].split(StringLookup.decode("", "")).toTypedArray()
                        builder.append(split[0])
                        builder.append(StringLookup.decode("", ""))
                    }
                    val app = InSaverApp.instance
                    // Built the same way as lastQuery in requestUserFeed, from the values of one
                    // response header.
                    app.lastCaption = builder.toString()
                    Log.d(TAG, StringLookup.decode("", ""))
                    if (responseBody != null) {
                        InSaverApp.instance.lastUrl = HtmlPostParser.findFirstSourceUrl(responseBody)
                        Log.d(TAG, StringLookup.decode("", ""))
                    }
                    // Both values must be non-empty: example, a caption with no source URL in the
                    // body ends the chain with the flag down and no request sent.
                    if (!TextUtils.isEmpty(InSaverApp.instance.lastCaption) && !TextUtils.isEmpty(InSaverApp.instance.lastUrl)) {
                        requestWithToken(owner, rootUrl)
                    } else fetchingWithToken = false
                }
            }
        })
    }

    /**
     * 没有 lastUrl 时先请求它，否则直接带上 lastUrl 和 lastCaption 提交
     */
    private fun requestWithToken(owner: InsOwner, rootUrl: String) {
        val app = InSaverApp.instance
        // A lastUrl kept on the app from an earlier run skips the fetch; the mutual call with
        // requestUserStories ends because that method calls back only when lastUrl is non-empty.
        if (TextUtils.isEmpty(app.lastUrl)) {
            requestUserStories(owner, rootUrl)
        } else {
            // Raised here as well because this branch can be reached directly from startSync.
            fetchingWithToken = true
            val instance = OkHttpUtils.getInstance()
            val storyConfig = ApiConfig.StoryConfig
            instance.post(storyConfig.readStoryPath(), storyConfig.buildMediaHeaders(rootUrl, app.lastUrl, 0),
                storyConfig.buildStoryHeaders(app.lastCaption, 0), object : OkHttpUtils.OkhttpResponse {
                override fun failed(call: Call?, e: Exception?, response: Response?) {
                    Log.d(TAG, StringLookup.decode("", ""))
                    fetchingWithToken = false
                }

                override fun success(call: Call?, response: Response?, responseBody: String?) {
                    if (responseBody != null) {
                        val list = HtmlPostParser.parseShortcodePosts(responseBody, owner, rootUrl, "")
                        if (list.size > 0) {
                            Log.d(TAG, StringLookup.decode("", ""))
                            sourcePath = ApiConfig.StoryConfig.rootPath
                            contentList = list
                            fetchingWithToken = false
                        } else {
                            Log.d(TAG, StringLookup.decode("", ""))
                            fetchingWithToken = false
                        }
                    } else {
                        Log.d(TAG, StringLookup.decode("", ""))
                        fetchingWithToken = false
                    }
                }
            })
        }
    }

    /**
     * Second request of the requestUserFeed chain; every outcome lowers fetchingUserFeed, which
     * that chain left raised.
     */
    private fun requestProfileInfo(owner: InsOwner, path: String) {
        val instance = OkHttpUtils.getInstance()
        val hostConfig = ApiConfig.HostConfig
        // Uses the owner id plus the lastTitle taken from the first reply, with the header map
        // built in mode 1 instead of mode 0.
        instance.get(hostConfig.buildHostPath(owner.id, InSaverApp.instance.lastTitle), hostConfig.buildHostMap(owner.userName, 1),
            object : OkHttpUtils.OkhttpResponse {
                override fun failed(call: Call?, e: Exception?, response: Response?) {
                    e?.printStackTrace()
                    Log.d(TAG, StringLookup.decode("", ""))
                    fetchingUserFeed = false
                }

                override fun success(call: Call?, response: Response?, responseBody: String?) {
                    if (responseBody != null) {
                        val beanList = InsContentParser.parseInfoJson(responseBody, path)
                        if (beanList.size > 0) {
                            Log.d(TAG, StringLookup.decode("", ""))
                            sourcePath = ApiConfig.HostConfig.rootPath
                            contentList = beanList
                            fetchingUserFeed = false
                        } else {
                            Log.d(TAG, StringLookup.decode("", ""))
                            fetchingUserFeed = false
                        }
                    } else {
                        Log.d(TAG, StringLookup.decode("", ""))
                        fetchingUserFeed = false
                    }
                }
            })
    }

    //重置各flag
    private fun resetFlags() {
        fetchingProfile = false
        fetchingWithToken = false
        fetchingUserFeed = false
        fetchingReelPage = false
        fetchingHighlights = false
        fetchingStoryPosts = false
        fetchingSave = false
        fetchingFavorites = false
        // Blanking owner here is why callers must set owner after calling this, and why
        // startPostSync reads it beforehand.
        owner = InsOwner("", "", "", "", "")
    }
}
