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

object StoryDownloader {
    var hostRequested = false
    var copyRequested = false
    var pendingContents: List<InsContentBean> = mutableListOf()
    val logTag = StringLookup.decode("", "")
    val currentOwner = InsOwner()

    private fun runFetchWithTitle(title: String, url: String) {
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
            HostCookieCallback(url))
    }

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
    fun runStoryFetch(url: String) {

    }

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
                OwnerContentCallback(currentOwner, url, ""))
    }

    // extracts a title from the page and starts the fetch with it
    class ExtractCallback(private val url: String) : OkhttpResponse {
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
        override fun failed(call: Call?, e: Exception?, response: Response?) {
            Log.d(logTag, StringLookup.decode("", ""))
            hostRequested = false
        }

        override fun success(call: Call?, response: Response?, s: String?) {
            if (response != null) {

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
                    InSaverApp.instance.hostToken = HtmlPostParser.extractToken(s)
                    Log.d(logTag, StringLookup.decode("", ""))
                }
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
        override fun failed(call: Call?, e: Exception?, response: Response?) {
            Log.d(logTag, StringLookup.decode("", ""))
            copyRequested = false
        }

        override fun success(call: Call?, response: Response?, s: String?) {
            if (response != null) {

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
                if (!TextUtils.isEmpty(InSaverApp.instance.lastCaption) && !TextUtils.isEmpty(InSaverApp.instance.lastThumbnail)) {
                    runOwnerFetch(url)
                } else {
                    copyRequested = false
                }
            }
        }
    }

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
                val lst: MutableList<InsContentBean> =
                    HtmlPostParser.parseShortcodePosts(s, owner, url, cursor)
                if (lst.size > 0) {
                    Log.d(logTag, StringLookup.decode("", ""))
                    runStoryFetch(ApiConfig.StoryConfig.rootPath)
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
                val contents: MutableList<InsContentBean> =
                    HtmlPostParser.parseOwnerPosts(s, url, currentOwner)
                if (contents.size > 0) {
                    Log.d(logTag, StringLookup.decode("", ""))
                    runStoryFetch(ApiConfig.StoryConfig.rootPath)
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
