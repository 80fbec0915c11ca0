/*
 * Handles the result of one HTTP call for the given url. A non-null body is parsed as HTML
 * together with StoryDownloader.currentOwner. A non-empty result is published into
 * StoryDownloader's shared sourcePath and pendingContents. Every outcome, failure included, clears
 * StoryDownloader.likesRequested.
 */
package app.insave.download

import android.util.Log
import app.parser.HtmlContentParser
import com.ellevan.insave.ApiConfig.ProfileConfig
import com.ellevan.insave.StringLookup
import com.ellevan.insave.utils.OkHttpUtils
import okhttp3.Call
import okhttp3.Response

internal class DirectResponseHandler(private val url: String) : OkHttpUtils.OkhttpResponse {
    override fun failed(call: Call, e: Exception?, response: Response?) {
        // A failed call only logs and clears the flag: nothing is retried, and the earlier
        // pendingContents stays as it was.
        Log.d(StoryDownloader.logTag, StringLookup.lookup("", ""))
        StoryDownloader.likesRequested = false
    }

    override fun success(call: Call, response: Response?, s: String?) {
        if (s != null) {
            val list = HtmlContentParser
                .parseHtml(s, url, StoryDownloader.currentOwner)
            if (list.isNotEmpty()) {
                Log.d(StoryDownloader.logTag, StringLookup.lookup("", ""))
                StoryDownloader.sourcePath = ProfileConfig.rootPath
                StoryDownloader.pendingContents = list
                // The flag is cleared only after both shared fields are assigned, so by the time
                // it reads false the new path and list are in place.
                StoryDownloader.likesRequested = false
            } else {
                // An empty parse result leaves the previous sourcePath and pendingContents
                // untouched.
                Log.d(StoryDownloader.logTag, StringLookup.lookup("", ""))
                StoryDownloader.likesRequested = false
            }
        } else {
            Log.d(StoryDownloader.logTag, StringLookup.lookup("", ""))
            StoryDownloader.likesRequested = false
        }
    }

}
