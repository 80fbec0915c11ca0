/*
 * Pulls content out of a response body for the given url in up to three ways. A first pattern's
 * trimmed match goes to embed-JSON parsing. Otherwise a second pattern's unescaped match goes to
 * parseGqlJson. Whole-page HTML parsing is the fallback. Found contents go straight to
 * StoryDownloader.callback. A failed call or an empty result hands the url to
 * StoryDownloader.startFetchChain instead.
 */
package app.insave.download

import android.text.TextUtils
import android.util.Log
import app.parser.InsContentParser
import com.ellevan.insave.InSaverApp
import com.ellevan.insave.StringLookup
import com.ellevan.insave.db.bean.InsContentBean
import com.ellevan.insave.utils.OkHttpUtils
import java.util.regex.Pattern
import okhttp3.Call
import okhttp3.Response
import org.apache.commons.lang.StringEscapeUtils

internal class SearchResponseHandler(private val url: String) : OkHttpUtils.OkhttpResponse {
    override fun failed(call: Call, e: Exception?, response: Response?) {
        Log.d(StoryDownloader.logTag, StringLookup.lookup("", ""))
        // Failure is not a dead end: the same url is passed on to startFetchChain.
        StoryDownloader.startFetchChain(url)
    }

    override fun success(call: Call, response: Response?, s: String?) {
        var contents: List<InsContentBean>? = null
        if (s != null) {
            val pattern = Pattern.compile(StringLookup.lookup("", ""))
            val matcher = pattern.matcher(s)
            if (matcher.find()) {
                var content = matcher.group()
                // Cut the fixed-length wrapper off both ends of the match
                content = content.substring(38, content.length - 11)
                // An empty extract, or one equal to the looked-up marker, falls back to parsing
                // the whole body as HTML.
                contents = if (TextUtils.isEmpty(content) || content == StringLookup.lookup("", "")) {
                    InsContentParser.parsePostHtml(s, url)
                } else {
                    InsContentParser.parseEmbedJson(content, url)
                }
            } else {
                // Any exception in this branch is printed and leaves contents null, which routes
                // to startFetchChain below.
                try {
                    val pattern2 = Pattern.compile(StringLookup.lookup("", ""))
                    val matcher2 = pattern2.matcher(s)
                    if (matcher2.find()) {
                        var content2 = matcher2.group()
                        content2 = content2.replace(StringLookup.lookup("", ""), "")
                        content2 = content2.substring(1, content2.length - 1)
                        content2 = StringEscapeUtils.unescapeJava(content2)
                        Log.d(StoryDownloader.logTag, StringLookup.lookup("", "") + content2)
                        contents = InsContentParser.parseGqlJson(content2, url)
                    } else {
                        contents = InsContentParser.parsePostHtml(s, url)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The owner is updated for every non-null body, even when no contents were found.
            // DirectResponseHandler reads this value when it parses HTML.
            StoryDownloader.currentOwner = InsContentParser.parseOwner(s)
        }

        if (contents != null && contents.isNotEmpty()) {
            Log.d(StoryDownloader.logTag, StringLookup.lookup("", ""))
            // Unlike the other handlers, this path does not write pendingContents. It clears the
            // app-wide isParsing flag and delivers the contents directly. If callback is null,
            // nothing is delivered, but isParsing is still cleared.
            InSaverApp.instance.isParsing = false
            StoryDownloader.callback?.onContentsLoaded(contents, url, StringLookup.lookup("", ""))
        } else {
            Log.d(StoryDownloader.logTag, StringLookup.lookup("", ""))
            // A null body, a parse exception or an empty list all end here, just as a failed call
            // does.
            StoryDownloader.startFetchChain(url)
        }
    }

}
