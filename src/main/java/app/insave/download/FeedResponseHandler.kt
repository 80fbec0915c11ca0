/*
 * Handles the result of one HTTP call for the given url. A non-null body goes to
 * DownloaderJsonParser. Non-empty contents are stored in StoryDownloader.pendingContents, with
 * sourcePath set to ShareConfig.rootPath. Every outcome ends with StoryDownloader.profileRequested
 * set back to false.
 */
package app.insave.download

import android.util.Log
import app.parser.DownloaderJsonParser
import com.ellevan.insave.ApiConfig.ShareConfig
import com.ellevan.insave.StringLookup
import com.ellevan.insave.utils.OkHttpUtils
import okhttp3.Call
import okhttp3.Response

internal class FeedResponseHandler(private val url: String) : OkHttpUtils.OkhttpResponse {
    override fun failed(call: Call, e: Exception?, response: Response?) {
        Log.d(StoryDownloader.logTag, StringLookup.lookup("", ""))
        // On failure nothing is parsed or retried; only the flag is reset, so shared state from
        // earlier calls survives.
        StoryDownloader.profileRequested = false
    }

    override fun success(call: Call, response: Response?, s: String?) {
        if (s != null) {
            val list = DownloaderJsonParser.parseDownloaderJson(s, url)
            if (list.isNotEmpty()) {
                Log.d(StoryDownloader.logTag, StringLookup.lookup("", ""))
                StoryDownloader.sourcePath = ShareConfig.rootPath
                StoryDownloader.pendingContents =  list
                // Both shared fields are written before the flag drops.
                StoryDownloader.profileRequested = false
            } else {
                // Empty results keep the old pendingContents.
                Log.d(StoryDownloader.logTag, StringLookup.lookup("", ""))
                StoryDownloader.profileRequested = false
            }
        } else {
            Log.d(StoryDownloader.logTag, StringLookup.lookup("", ""))
            StoryDownloader.profileRequested = false
        }
    }

}
