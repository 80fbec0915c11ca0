/*
 * Answers the request that opens the posts line. The first part of each looked-up response header
 * is joined into lastQuery, and the page's first source URL goes into lastUrl. Only when both are
 * non-empty does fetchOwnerThenContent run for the same URL; otherwise, and on failure,
 * hostRequested is cleared.
 */
package app.insave.download

import android.text.TextUtils
import android.util.Log
import app.parser.HtmlPostParser
import com.ellevan.insave.InSaverApp
import com.ellevan.insave.StringLookup
import com.ellevan.insave.utils.OkHttpUtils
import okhttp3.Call
import okhttp3.Response

// stores the session cookies and page token the posts line sends, then starts that line again
internal class CookieSaveCallback(private val url: String) : OkHttpUtils.OkhttpResponse {
    override fun failed(call: Call, e: Exception?, response: Response?) {
        Log.d(StoryDownloader.logTag, StringLookup.lookup("", ""))
        StoryDownloader.hostRequested = false
    }

    override fun success(call: Call, response: Response?, s: String?) {
        if (response != null) {
            val headers = response.headers(StringLookup.lookup("", ""))
            val sb = StringBuilder()
            for (header in headers) {
                // Each header is cut at the looked-up separator and only its first piece is kept,
                // followed by the looked-up joiner, so lastQuery ends with that joiner.
                sb.append(header.split(StringLookup.lookup("", ""))[0])
                sb.append(StringLookup.lookup("", ""))
            }
            InSaverApp.instance.lastQuery = sb.toString()
            if (s != null) {
                // With a null body lastUrl keeps whatever value it held before.
                InSaverApp.instance.lastUrl = HtmlPostParser.findFirstSourceUrl(s)
            }
        }
        if (!TextUtils.isEmpty(InSaverApp.instance.lastQuery) && !TextUtils.isEmpty(InSaverApp.instance.lastUrl)) {
            StoryDownloader.fetchOwnerThenContent(url)
        } else {
            StoryDownloader.hostRequested = false
        }
    }
}
