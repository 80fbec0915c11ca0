/*
 * Looks up a target's media by sending requests to several configured sources and hands the first
 * parsed list to a DownloadCallback. fetchContent or fetchContentFor reset the shared state. If an
 * account is set they try the account request first, and its failure falls through to
 * fetchAllSources; otherwise they go straight to fetchAllSources. Each source request raises its
 * own volatile loading flag, and a non-empty parse writes contentList and sourcePath, which a
 * StoryFetchThread polls. If every flag drops with no list, the profile fallback runs, and its
 * ProfileFetchThread either delivers that list or calls notifyEmpty.
 */
package app.insave.download

import android.text.TextUtils
import android.util.Log
import app.parser.DownloaderJsonParser
import app.parser.HtmlPostParser
import app.parser.InsContentParser
import app.parser.JsonMediaParser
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

object ContentFetcher {
    private val TAG = javaClass.simpleName

    // Fetch loading flags for each source
    @Volatile var isHighlightLoading = false
    @Volatile var isStoryLoading = false
    @Volatile var isFeedLoading = false
    @Volatile var isReelsLoading = false
    @Volatile var isUserInfoLoading = false
    /**
     * Only the profile fallback and ProfileFetchThread read this flag; StoryFetchThread ignores
     * it.
     */
    @Volatile var isProfileLoading = false

    /**
     * Replaced on every fetchContent or fetchContentFor call. Both polling threads and the account
     * path report to whichever callback is current when they deliver.
     */
    var callback: DownloadCallback? = null
    /**
     * Null means no source has produced content yet, and both polling threads treat a non-null
     * value as finished. It is cleared at the start of each fetch so a previous result is not
     * delivered again.
     */
    @Volatile var contentList: List<InsContentBean>? = null
    /**
     * Root path of the source whose list sits in contentList. It is passed to onResult with that
     * list, and every success handler writes it before the list.
     */
    @Volatile var sourcePath: String = ""
    /**
     * User info passed to every source request. fetchContent sets it to an empty five-field
     * InsOwner, and fetchContentFor sets it to the caller's value.
     */
    var owner: InsOwner = InsOwner("", "", "", "", "")

    /**
     * Taken only when an account is present, and it uses the shared owner rather than a parameter.
     */
    private fun fetchWithOwner(targetUsername: String, query: String) {
        fetchUserPosts(owner, targetUsername, query)
    }

    /**
     * The request needs the cached lastUrl and lastQuery. When lastUrl is empty it first runs
     * fetchSession, which calls back here only once both values are non-empty, so the second call
     * goes straight to the request.
     */
    private fun fetchUserProfile(userInfo: InsOwner, targetUsername: String, query: String) {
        if (TextUtils.isEmpty(InSaverApp.instance.lastUrl)) {
            fetchSession(userInfo, targetUsername, query)
        } else {
            // Raised before the request so StoryFetchThread, which starts after all enabled
            // sources are launched, sees this source as pending.
            isUserInfoLoading = true
            OkHttpUtils.getInstance().post(
                ApiConfig.StoryConfig.readStoryPath(),
                ApiConfig.StoryConfig.buildMediaHeaders(query, InSaverApp.instance.lastUrl, 1),
                ApiConfig.StoryConfig.buildStoryHeaders(InSaverApp.instance.lastQuery, 1),
                object : OkHttpUtils.OkhttpResponse {
                    // Failure only clears the flag; the polling thread decides whether another
                    // source is still pending.
                    override fun failed(call: Call?, e: Exception?, response: Response?) {
                        Log.d(TAG, StringLookup.lookup("", ""))
                        isUserInfoLoading = false
                    }

                    override fun success(call: Call?, response: Response?, result: String?) {
                        if (result != null) {
                            val contentList = HtmlPostParser.parseShortcodePosts(
                                result,
                                userInfo,
                                query,
                                ""
                            )
                            // An empty parse is handled like a failure: the flag drops and
                            // contentList is left alone, so a list set by another source survives.
                            if (contentList.size > 0) {
                                Log.d(TAG, StringLookup.lookup("", ""))
                                // sourcePath is written before contentList, and the flag is
                                // cleared last. A poller that sees the list also sees its path,
                                // and it never sees every flag false while the list is still null.
                                sourcePath = ApiConfig.StoryConfig.rootPath
                                this@ContentFetcher.contentList = contentList
                                isUserInfoLoading = false
                            } else {
                                Log.d(TAG, StringLookup.lookup("", ""))
                                isUserInfoLoading = false
                            }
                        } else {
                            Log.d(TAG, StringLookup.lookup("", ""))
                            isUserInfoLoading = false
                        }
                    }
                }
            )
        }
    }

    // Reads the session cookies and token, then retries the profile request
    private fun fetchSession(userInfo: InsOwner, targetUsername: String, query: String) {
        // Raised here as well because the session fetch can be the first step of the user-info
        // source.
        isUserInfoLoading = true
        OkHttpUtils.getInstance().get(
            ApiConfig.StoryConfig.readHighlightPath(),
            ApiConfig.StoryConfig.buildStoryHeaders("", 0),
            object : OkHttpUtils.OkhttpResponse {
                override fun failed(call: Call?, e: Exception?, response: Response?) {
                    Log.d(TAG, StringLookup.lookup("", ""))
                    isUserInfoLoading = false
                }

                override fun success(call: Call?, response: Response?, result: String?) {
                    if (response != null) {
                        // OkHttp's headers(name) returns every value sent under that name, so the
                        // loop below joins all of them.
                        val headers = response.headers(StringLookup.lookup("", ""))
                        val builder = StringBuilder()
                        val size = headers.size
                        for (i in 0 until size) {
                            // Keep only the first part of each header value
                            val parts = headers[i].split(StringLookup.lookup("", "")).toTypedArray()
                            builder.append(parts[0])
                            builder.append(StringLookup.lookup("", ""))
                        }
                        // Cached on the app instance and sent as request headers by
                        // fetchUserProfile. It is overwritten on every session fetch, with an
                        // empty string when the header is absent.
                        InSaverApp.instance.lastQuery = builder.toString()
                        Log.d(TAG, StringLookup.lookup("", ""))
                        if (result != null) {
                            // Updated only when a body arrives; otherwise the previous lastUrl
                            // stays.
                            InSaverApp.instance.lastUrl = HtmlPostParser.findFirstSourceUrl(result)
                            Log.d(TAG, StringLookup.lookup("", ""))
                        }
                        // Both values are required. With an empty lastUrl, fetchUserProfile would
                        // come straight back here.
                        if (!TextUtils.isEmpty(InSaverApp.instance.lastQuery)
                            && !TextUtils.isEmpty(InSaverApp.instance.lastUrl)
                        ) {
                            fetchUserProfile(userInfo, targetUsername, query)
                        } else {
                            isUserInfoLoading = false
                        }
                    }
                }
            }
        )
    }

    /**
     * Raises no loading flag and delivers straight to callback on success, bypassing the polling
     * threads and the copy step. Any failure or empty result falls through to the multi-source
     * path.
     */
    private fun fetchUserPosts(userInfo: InsOwner, targetUsername: String, query: String) {
        OkHttpUtils.getInstance().get(
            ApiConfig.UserConfig.buildFollowUrl(targetUsername),
            ApiConfig.UserConfig.buildAuthHeaders(true),
            object : OkHttpUtils.OkhttpResponse {
                override fun failed(call: Call?, e: Exception?, response: Response?) {
                    Log.d(TAG, StringLookup.lookup("", ""))
                    // A failed account request still gets the full multi-source lookup.
                    fetchAllSources(targetUsername, query)
                }

                override fun success(call: Call?, response: Response?, result: String?) {
                    val contentList = if (result != null) {
                        InsContentParser.parseHighlightJson(result, query)
                    } else {
                        null
                    }
                    if (contentList != null && contentList.size > 0) {
                        Log.d(TAG, StringLookup.lookup("", ""))
                        callback?.onResult(contentList, query, ApiConfig.UserConfig.rootPath)
                        // Cleared here because no polling thread runs on this path to clear it.
                        InSaverApp.instance.isParsing = false
                    } else {
                        Log.d(TAG, StringLookup.lookup("", ""))
                        fetchAllSources(targetUsername, query)
                    }
                }
            }
        )
    }

    /**
     * Follows the same pattern as the other sources. The flag is raised, and only a non-empty
     * WatchStoriesParser result sets contentList and HighlightConfig.rootPath; every other outcome
     * just clears the flag.
     */
    private fun fetchHighlights(userInfo: InsOwner, targetUsername: String, query: String) {
        isHighlightLoading = true
        OkHttpUtils.getInstance().get(
            ApiConfig.HighlightConfig.buildHighlightUrl(targetUsername),
            ApiConfig.HighlightConfig.buildHighlightMap(userInfo.getUserName()),
            object : OkHttpUtils.OkhttpResponse {
                override fun failed(call: Call?, e: Exception?, response: Response?) {
                    Log.d(TAG, StringLookup.lookup("", ""))
                    isHighlightLoading = false
                }

                override fun success(call: Call?, response: Response?, result: String?) {
                    if (result != null) {
                        // The owner's user name goes into the request headers, and the same owner
                        // is handed to the parser.
                        val contentList = WatchStoriesParser.parseHighlights(result, userInfo, query)
                        if (contentList.size > 0) {
                            Log.d(TAG, StringLookup.lookup("", ""))
                            sourcePath = ApiConfig.HighlightConfig.rootPath
                            this@ContentFetcher.contentList = contentList
                            isHighlightLoading = false
                        } else {
                            Log.d(TAG, StringLookup.lookup("", ""))
                            isHighlightLoading = false
                        }
                    } else {
                        Log.d(TAG, StringLookup.lookup("", ""))
                        isHighlightLoading = false
                    }
                }
            }
        )
    }

    /**
     * Posts the target to the MediaConfig path and parses the body with JsonMediaParser. A
     * non-empty result publishes MediaConfig.rootPath, and every other outcome only clears
     * isReelsLoading.
     */
    private fun fetchReels(userInfo: InsOwner, targetUsername: String, query: String) {
        isReelsLoading = true
        OkHttpUtils.getInstance().post(
            ApiConfig.MediaConfig.readVideoPath(),
            ApiConfig.MediaConfig.buildMediaMap(targetUsername),
            ApiConfig.MediaConfig.mediaHeaders(),
            object : OkHttpUtils.OkhttpResponse {
                override fun failed(call: Call?, e: Exception?, response: Response?) {
                    Log.d(TAG, StringLookup.lookup("", ""))
                    isReelsLoading = false
                }

                override fun success(call: Call?, response: Response?, result: String?) {
                    if (result != null) {
                        val contentList = JsonMediaParser.parseJson(result, query)
                        if (contentList.size > 0) {
                            Log.d(TAG, StringLookup.lookup("", ""))
                            sourcePath = ApiConfig.MediaConfig.rootPath
                            this@ContentFetcher.contentList = contentList
                            isReelsLoading = false
                        } else {
                            Log.d(TAG, StringLookup.lookup("", ""))
                            isReelsLoading = false
                        }
                    } else {
                        Log.d(TAG, StringLookup.lookup("", ""))
                        isReelsLoading = false
                    }
                }
            }
        )
    }

    /**
     * Gets the ReelConfig URL for the target and parses with SuperSaveParser. A non-empty result
     * publishes ReelConfig.rootPath, and anything else only clears isFeedLoading.
     */
    private fun fetchFeed(userInfo: InsOwner, targetUsername: String, query: String) {
        isFeedLoading = true
        OkHttpUtils.getInstance().get(
            ApiConfig.ReelConfig.buildReelUrl(targetUsername),
            ApiConfig.ReelConfig.reelHeaders(),
            object : OkHttpUtils.OkhttpResponse {
                override fun failed(call: Call?, e: Exception?, response: Response?) {
                    Log.d(TAG, StringLookup.lookup("", ""))
                    isFeedLoading = false
                }

                override fun success(call: Call?, response: Response?, result: String?) {
                    if (result != null) {
                        val contentList = SuperSaveParser.parseSuperSave(result, userInfo, query)
                        if (contentList.size > 0) {
                            Log.d(TAG, StringLookup.lookup("", ""))
                            sourcePath = ApiConfig.ReelConfig.rootPath
                            this@ContentFetcher.contentList = contentList
                            isFeedLoading = false
                        } else {
                            Log.d(TAG, StringLookup.lookup("", ""))
                            isFeedLoading = false
                        }
                    } else {
                        Log.d(TAG, StringLookup.lookup("", ""))
                        isFeedLoading = false
                    }
                }
            }
        )
    }

    /**
     * Gets the EndpointConfig status URL and parses with SavefromStoryParser. A non-empty result
     * publishes EndpointConfig.rootPath, and anything else only clears isStoryLoading.
     */
    private fun fetchStories(userInfo: InsOwner, targetUsername: String, query: String) {
        isStoryLoading = true
        OkHttpUtils.getInstance().get(
            ApiConfig.EndpointConfig.buildStatusUrl(targetUsername),
            ApiConfig.EndpointConfig.apiHeaders(),
            object : OkHttpUtils.OkhttpResponse {
                override fun failed(call: Call?, e: Exception?, response: Response?) {
                    Log.d(TAG, StringLookup.lookup("", ""))
                    isStoryLoading = false
                }

                override fun success(call: Call?, response: Response?, result: String?) {
                    if (result != null) {
                        val contentList = SavefromStoryParser.parseSavefrom(result, userInfo, query)
                        if (contentList.size > 0) {
                            Log.d(TAG, StringLookup.lookup("", ""))
                            sourcePath = ApiConfig.EndpointConfig.rootPath
                            this@ContentFetcher.contentList = contentList
                            isStoryLoading = false
                        } else {
                            Log.d(TAG, StringLookup.lookup("", ""))
                            isStoryLoading = false
                        }
                    } else {
                        Log.d(TAG, StringLookup.lookup("", ""))
                        isStoryLoading = false
                    }
                }
            }
        )
    }

    /**
     * Unlike the other sources, a non-empty result leaves isProfileLoading true.
     * ProfileFetchThread delivers only while that flag is set, so clearing it would make the
     * thread report empty.
     */
    private fun fetchProfileInfo(userInfo: InsOwner, query: String) {
        isProfileLoading = true
        OkHttpUtils.getInstance().post(
            ApiConfig.ShareConfig.readVideoPath(),
            ApiConfig.ShareConfig.buildShareMap(query),
            ApiConfig.ShareConfig.shareMap(),
            object : OkHttpUtils.OkhttpResponse {
                override fun failed(call: Call?, e: Exception?, response: Response?) {
                    Log.d(TAG, StringLookup.lookup("", ""))
                    isProfileLoading = false
                }

                override fun success(call: Call?, response: Response?, result: String?) {
                    if (result != null) {
                        val contentList = DownloaderJsonParser.parseDownloaderJson(result, query)
                        if (contentList.size > 0) {
                            Log.d(TAG, StringLookup.lookup("", ""))
                            sourcePath = ApiConfig.ShareConfig.rootPath
                            // Owner details are stamped on each item only when the profile URL is
                            // non-empty. With fetchContent's blank owner, items keep whatever the
                            // parser gave them.
                            if (!TextUtils.isEmpty(userInfo.getProfileUrl())) {
                                for (item in contentList) {
                                    item.profilePicUrl = userInfo.getProfileUrl()
                                    item.avatar = userInfo.getProfileUrl()
                                    item.username = userInfo.getUserName()
                                }
                            }
                            this@ContentFetcher.contentList = contentList
                        } else {
                            Log.d(TAG, StringLookup.lookup("", ""))
                            isProfileLoading = false
                        }
                    } else {
                        Log.d(TAG, StringLookup.lookup("", ""))
                        isProfileLoading = false
                    }
                }
            }
        )
    }

    private fun fetchAllSources(targetUsername: String, query: String) {
        val storyInfoThread = StoryFetchThread()
        storyInfoThread.query = query

        if (InSaverApp.instance.highlightLine1Enabled) {
            fetchStories(owner, targetUsername, query)
        }
        if (InSaverApp.instance.highlightLine2Enabled) {
            fetchUserProfile(owner, targetUsername, query)
        }
        if (InSaverApp.instance.highlightLine3Enabled) {
            fetchFeed(owner, targetUsername, query)
        }
        if (InSaverApp.instance.highlightLine4Enabled) {
            fetchHighlights(owner, targetUsername, query)
        }
        if (InSaverApp.instance.highlightLine5Enabled) {
            fetchReels(owner, targetUsername, query)
        }
        // With no line enabled, every flag is false and the list is null, so the thread goes
        // straight to the profile fallback.
        storyInfoThread.start()
    }

    // Fallback: fetch the profile source and wait for it on a ProfileFetchThread
    private fun fetchProfileFallback(targetUsername: String) {
        // StoryFetchThread calls this with its own query, so the string arriving as targetUsername
        // is the original query. It is stored on the thread and also sent to fetchProfileInfo.
        val profileThread = ProfileFetchThread()
        profileThread.query = targetUsername

        // Cleared so ProfileFetchThread's check reflects only the profile source.
        resetLoadingFlags()
        if (InSaverApp.instance.highlightLine6Enabled) {
            fetchProfileInfo(owner, targetUsername)
        }

        profileThread.start()
    }

    /**
     * Clears all six flags. Both entry points and the fallback call it before launching requests.
     */
    fun resetLoadingFlags() {
        isProfileLoading = false
        isStoryLoading = false
        isFeedLoading = false
        isHighlightLoading = false
        isReelsLoading = false
        isUserInfoLoading = false
    }

    /**
     * Uses the caller's user info for every source request and stamps it onto profile-fallback
     * items.
     */
    fun fetchContentFor(userInfo: InsOwner, targetUsername: String, query: String, result: DownloadCallback) {
        // State is reset before any request starts, so a poller never sees a list or flag from an
        // earlier lookup.
        contentList = null
        sourcePath = ""
        owner = userInfo
        callback = result
        resetLoadingFlags()
        if (InSaverApp.instance.account != null) {
            fetchWithOwner(targetUsername, query)
        } else {
            fetchAllSources(targetUsername, query)
        }
    }

    /**
     * Same flow as fetchContentFor but with a blank owner, so no profile details get stamped on
     * results.
     */
    fun fetchContent(targetUsername: String, query: String, result: DownloadCallback) {
        owner = InsOwner("", "", "", "", "")
        contentList = null
        sourcePath = ""
        callback = result
        resetLoadingFlags()
        if (InSaverApp.instance.account != null) {
            fetchWithOwner(targetUsername, query)
        } else {
            fetchAllSources(targetUsername, query)
        }
    }

    /**
     * Polls the shared flags and list from its own thread until it either delivers a list or hands
     * off to the profile fallback.
     */
    class StoryFetchThread : Thread() {
        var isDone = false
        var query = ""

        override fun run() {
            super.run()
            while (!isDone) {
                // Poll until a source delivers content or every source has finished
                if (isStoryLoading || isUserInfoLoading || isFeedLoading || isHighlightLoading || isReelsLoading || contentList != null) {
                    try {
                        if (contentList != null) {
                            InSaverApp.instance.isParsing = false
                            callback?.let {
                                // The callback receives the result of CopyUtils.deepCopy rather
                                // than the shared contentList itself.
                                val copyList = CopyUtils.deepCopy(contentList)
                                it.onResult(copyList, query, sourcePath)
                            }
                            isDone = true
                        }
                    } catch (e: Exception) {
                        // An exception from the copy or from onResult also triggers the profile
                        // fallback.
                        e.printStackTrace()
                        fetchProfileFallback(query)
                        isDone = true
                    }
                } else {
                    // No source is pending and none produced a list, either because all failed or
                    // came back empty or because none was enabled.
                    fetchProfileFallback(query)
                    isDone = true
                }
            }
        }
    }

    /**
     * Waits on the profile source alone and ends the lookup with either a delivered list or
     * notifyEmpty.
     */
    class ProfileFetchThread : Thread() {
        var isDone = false
        var query = ""

        override fun run() {
            super.run()
            while (!isDone) {
                // The flag stays true both while the request is pending and after a non-empty
                // result, so a list is picked up on a later pass.
                if (isProfileLoading) {
                    try {
                        if (contentList != null) {
                            InSaverApp.instance.isParsing = false
                            callback?.let {
                                val copyList = CopyUtils.deepCopy(contentList)
                                it.onResult(copyList, query, sourcePath)
                            }
                            isDone = true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        InSaverApp.instance.isParsing = false
                        // A failed copy or delivery is reported to the caller as an empty result.
                        callback?.notifyEmpty(query)
                        isDone = true
                    }
                } else {
                    // A false flag means the profile source was disabled, failed, or parsed
                    // nothing, so the lookup ends as empty.
                    InSaverApp.instance.isParsing = false
                    callback?.let {
                        it.notifyEmpty(query)
                    }
                    isDone = true
                }
            }
        }
    }
}
