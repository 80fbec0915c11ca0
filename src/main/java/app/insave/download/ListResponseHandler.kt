/*
 * Handles the result of one HTTP call for the given url. A non-null body is parsed with
 * InstaJsonParser.parsePost. When posts are found, they become StoryDownloader.pendingContents
 * with sourcePath set to RequestConfig.storyPath. Whether the call fails, yields nothing or
 * succeeds, StoryDownloader.commentsRequested is reset to false.
 */
package app.insave.download

import android.util.Log
import app.parser.InstaJsonParser
import com.ellevan.insave.ApiConfig.RequestConfig
import com.ellevan.insave.StringLookup
import com.ellevan.insave.utils.OkHttpUtils
import okhttp3.Call
import okhttp3.Response

internal class ListResponseHandler(private val url: String) : OkHttpUtils.OkhttpResponse {
    override fun failed(call: Call, e: Exception?, response: Response?) {
        Log.d(StoryDownloader.logTag, StringLookup.lookup("", ""))
        // A failure leaves pendingContents and sourcePath as they were and only clears the flag.
        StoryDownloader.commentsRequested = false
    }

    override fun success(call: Call, response: Response?, s: String?) {
        if (s != null) {
            val contents = InstaJsonParser.parsePost(s, url)
            if (contents.isNotEmpty()) {
                Log.d(StoryDownloader.logTag, StringLookup.lookup("", ""))
                StoryDownloader.sourcePath = RequestConfig.storyPath
                StoryDownloader.pendingContents = contents
                // The flag is reset last, after the path and contents are stored.
                StoryDownloader.commentsRequested = false
            } else {
                // No posts means no shared field but the flag changes.
                Log.d(StoryDownloader.logTag, StringLookup.lookup("", ""))
                StoryDownloader.commentsRequested = false
            }
        } else {
            Log.d(StoryDownloader.logTag, StringLookup.lookup("", ""))
            StoryDownloader.commentsRequested = false
        }
    }

}
