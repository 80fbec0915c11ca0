/*
 * Resolves a user-supplied link into an owner record and hands it to downstream fetchers,
 * reporting through the shared callback. loadProfile normalizes the link with cleanUrl, sets the
 * app-wide isParsing flag, and picks one of three routes by HostExtractor checks: fetchFromInput,
 * fetchByUrl, or StoryDownloader. InputCallback falls back to resolveProfile when parsing yields
 * no id, while UrlCallback scrapes the response body with patterns and may issue a second request
 * before handing off to ContentFetcher. All requests are asynchronous through OkHttpUtils, so
 * results arrive through callbacks, not as return values.
 */
package app.insave.download

import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.RegexUtils
import com.ellevan.insave.ApiConfig
import com.ellevan.insave.InSaverApp
import com.ellevan.insave.StringLookup
import com.ellevan.insave.model.bean.InsOwner
import com.ellevan.insave.utils.OkHttpUtils
import app.parser.ProfileParser
import java.util.regex.Pattern
import okhttp3.Call
import okhttp3.Response
import org.json.JSONObject

/**
 * callback is mutable and the nested callbacks read resolver.callback only when a response
 * arrives, so replacing it redirects results of requests already in flight.
 */
class ProfileResolver(var callback: DownloadCallback) {

    private val tag = ProfileResolver::class.java.simpleName

    /**
     * Handles the response to fetchByUrl; input is the URL that was requested, not necessarily the
     * user's original link, and it is what gets passed on to ContentFetcher.
     */
    class UrlCallback(private val input: String, private val resolver: ProfileResolver) :
        OkHttpUtils.OkhttpResponse {
        override fun success(call: Call?, response: Response?, body: String?) {
            // A missing response or body returns without notifying the callback or clearing
            // isParsing.
            if (response == null || body == null) {
                return
            }
            // response.request is the last request OkHttp sent, so after redirects this is the
            // final URL rather than input.
            val responseUrl = response.request.url.toString()

            // An empty extraction ends handling here with no further call.
            val afterStr = HostExtractor.instance.extractAfter(responseUrl)
            if (!TextUtils.isEmpty(afterStr)) {
                val matcher = Pattern.compile(StringLookup.lookup("", "")).matcher(body)
                if (matcher.find()) {
                    // Drops as many leading characters as the lookup string is long, assuming the
                    // match starts with that text.
                    val shareInfo = matcher.group().substring(StringLookup.lookup("", "").length)
                    val trimmed = shareInfo.replace(StringLookup.lookup("", ""), "")
                    try {
                        val obj = JSONObject(trimmed)
                        // Reads the first element of the array; a missing key or an empty array
                        // throws and lands in the catch below, which falls back to fetchContent
                        // without an owner.
                        val profileUser = obj.getJSONObject(StringLookup.lookup("", ""))
                            .getJSONArray(StringLookup.lookup("", "")).getJSONObject(0)
                            .getJSONObject(StringLookup.lookup("", ""))
                        // Only id, userName and profileUrl are read, so fullName repeats the user
                        // name.
                        val owner = InsOwner("", "", "", "", "")
                        owner.id = profileUser.getString(StringLookup.lookup("", ""))
                        owner.userName = profileUser.getString(StringLookup.lookup("", ""))
                        owner.fullName = owner.userName
                        owner.profileUrl = profileUser.getString(StringLookup.lookup("", ""))
                        ContentFetcher.fetchContentFor(owner, afterStr, input, resolver.callback)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ContentFetcher.fetchContent(afterStr, input, resolver.callback)
                    }
                } else {
                    // Tried only when the first pattern does not match; JSON errors in this branch
                    // are not caught inside this method.
                    val embeddedUser = Pattern.compile(StringLookup.lookup("", "")).matcher(body)
                    if (embeddedUser.find()) {
                        val userData = embeddedUser.group().replace(StringLookup.lookup("", ""), "")
                        val obj = JSONObject(userData)
                        val owner = InsOwner("", "", "", "", "")
                        owner.id = obj.getString(StringLookup.lookup("", ""))
                        owner.userName = obj.getString(StringLookup.lookup("", ""))
                        owner.fullName = owner.userName
                        owner.profileUrl = obj.getString(StringLookup.lookup("", ""))
                        ContentFetcher.fetchContentFor(owner, afterStr, input, resolver.callback)
                    } else {
                        // Neither pattern matched: unless the requested URL already ends with the
                        // suffix, a page URL built from afterStr is requested, and that new URL
                        // becomes the next round's input, so the suffix check decides whether
                        // another round happens.
                        if (!input.endsWith(StringLookup.lookup(
                                "",
                                ""
                            ))) {
                            val pageUrl =
                                StringLookup.lookup("", "") + afterStr + "/"
                            resolver.fetchByUrl(pageUrl)
                        } else {
                            ContentFetcher.fetchContent(afterStr, input, resolver.callback)
                        }
                    }
                }
            }
        }

        override fun failed(call: Call?, e: Exception?, response: Response?) {
            // response is null when the request failed without a reply, which leads to the notify
            // branch below.
            val responseUrl = response?.request?.url?.toUrl()?.toString()
            if (responseUrl != null && !TextUtils.isEmpty(responseUrl)) {
                if (responseUrl.contains(StringLookup.lookup("", ""))) {
                    // Removes two marker substrings from the URL to leave the resource part
                    // expected by fetchContent.
                    val resource =
                        responseUrl.replace(StringLookup.lookup("", ""), "")
                            .replace(StringLookup.lookup(
                                "",
                                ""
                            ), "")
                    ContentFetcher.fetchContent(resource, input, resolver.callback)
                } else {
                    // isParsing is cleared before the callback so the listener sees parsing
                    // already finished.
                    InSaverApp.instance.isParsing = false
                    resolver.callback.notifyDownload(input)
                }
            } else {
                InSaverApp.instance.isParsing = false
                resolver.callback.notifyDownload(input)
            }
        }
    }

    /**
     * Fallback lookup by account name; every outcome, success with or without an id, an exception,
     * or request failure, ends in ContentSyncManager.startRequest, possibly with an empty owner.
     */
    private fun resolveProfile(input: String) {
        val account = HostExtractor.instance.extractHost(input)
        OkHttpUtils.getInstance().get(ApiConfig.UserConfig.buildCookieUrl(account), ApiConfig.UserConfig.buildCommonHeaders(), object :
            OkHttpUtils.OkhttpResponse {
            override fun success(call: Call?, response: Response?, body: String?) {
                val owner = InsOwner("", "", "", "", "")
                // Set just before startRequest inside the try, so an exception thrown by
                // startRequest itself does not cause the second call at the bottom.
                var resolved = false
                try {
                    if (body != null) {
                        Log.d(tag, StringLookup.lookup("", ""))
                        val idMatcher = Pattern.compile(StringLookup.lookup("", "")).matcher(body)
                        if (idMatcher.find()) {
                            val matched = idMatcher.group()
                            // The matched text is cleaned by three regex removals, leaving only
                            // the id.
                            val stripped = matched.replace(Regex(StringLookup.lookup(
                                "",
                                ""
                            )), "")
                                .replace(Regex(StringLookup.lookup("", "")), "")
                                .replace(Regex(StringLookup.lookup("", "")), "")
                            owner.id = stripped
                        }
                        val avatarMatcher =
                            Pattern.compile(StringLookup.lookup("", ""))
                                .matcher(body)
                        if (avatarMatcher.find()) {
                            val raw = avatarMatcher.group()
                            // Keeps the text before the first separator, then strips wrappers to
                            // get the avatar URL.
                            val urlPart = raw.split(StringLookup.lookup("", ""))[0]
                            owner.profileUrl = urlPart
                                .replace(Regex(StringLookup.lookup("", "")), "")
                                .replace(Regex(StringLookup.lookup("", "")), "")
                                .replace(Regex(StringLookup.lookup("", "")), "")
                                .replace(StringLookup.lookup("", ""), "")
                        }
                        // The account name is set even when no id is found, so the fallback call
                        // below still carries the name and any avatar URL.
                        owner.userName = account
                        if (!TextUtils.isEmpty(owner.id)) {
                            resolved = true
                            ContentSyncManager.startRequest(owner, input, callback)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (!resolved) {
                    ContentSyncManager.startRequest(owner, input, callback)
                }
            }

            // A failed request still proceeds, with an owner whose fields are all empty.
            override fun failed(call: Call?, e: Exception?, response: Response?) {
                val owner = InsOwner("", "", "", "", "")
                ContentSyncManager.startRequest(owner, input, callback)
            }
        })
    }

    private fun fetchByUrl(url: String) {
        // The URL itself is passed as UrlCallback's input, which the suffix check there relies on.
        OkHttpUtils.getInstance().get(url, ApiConfig.UserConfig.buildEmptyHeaders(), UrlCallback(url, this))
    }

    /**
     * First attempt for excluded-marked links; an owner is accepted only with a non-empty id,
     * otherwise the same input goes to resolveProfile, costing a second request.
     */
    class InputCallback(
        private val input: String,
        private val resolver: ProfileResolver
    ) : OkHttpUtils.OkhttpResponse {
        override fun success(call: Call?, response: Response?, body: String?) {
            val owner = if (body != null) ProfileParser.parseOwner(body) else null
            if (owner != null && !TextUtils.isEmpty(owner.id)) {
                ContentSyncManager.startRequest(owner, input, resolver.callback)
            } else {
                resolver.resolveProfile(input)
            }
        }

        override fun failed(call: Call?, e: Exception?, response: Response?) {
            resolver.resolveProfile(input)
        }
    }

    private fun fetchFromInput(input: String) {
        // The extracted account is what the image path is built from; the full input is kept for
        // the callback.
        val account = HostExtractor.instance.extractHost(input)
        OkHttpUtils.getInstance().get(ApiConfig.PathConfig.buildImagePath(account), ApiConfig.PathConfig.pathMap(), InputCallback(
            input,
            this
        ))
    }

    /**
     * 有效返回处理后的url，无效返回null
     */
    fun cleanUrl(url: String?): String? {
        // Null or empty input is rejected immediately.
        if (url == null || TextUtils.isEmpty(url)) return null
        // The URL must contain one of two markers, must not contain a third, and must match the
        // whole pattern, since RegexUtils.isMatch tests the entire string.
        if (url.contains(StringLookup.lookup("", "")) || url.contains(StringLookup.lookup("", ""))) {
            if (url.contains(StringLookup.lookup("", ""))) {
                return null
            }

            if (!RegexUtils.isMatch(StringLookup.lookup("", ""), url)) {
                return null
            }

            // String.replace swaps every occurrence of the lookup text, not only the trailing one.
            return if (url.endsWith(StringLookup.lookup("", ""))) {
                url.replace(
                    StringLookup.lookup("", ""),
                    StringLookup.lookup(
                        "",
                        ""
                    )
                )
            } else {
                url
            }
        }
        return null
    }

    /**
     * Entry point; sets isParsing and dispatches, with results reported later through callback.
     */
    fun loadProfile(input: String) {
        val cleanUrl = cleanUrl(input)
        if (cleanUrl == null) {
            InSaverApp.instance.isParsing = false
            // Rejected links report an empty string instead of the original input.
            callback.notifyDownload("")
            return
        } else {
            InSaverApp.instance.isParsing = true
            //url有效
            val extractor = HostExtractor.instance
            // The excluded check runs first, so a link that is both marked and excluded goes to
            // fetchFromInput, which receives the raw input while the other routes get the cleaned
            // URL.
            if (extractor.isMarkedExcluded(cleanUrl)) {
                fetchFromInput(input)
            }else if (extractor.isMarked(cleanUrl)) {
                fetchByUrl(cleanUrl)
            } else {
                StoryDownloader.startFetch(cleanUrl, callback)
            }
        }
    }
}
