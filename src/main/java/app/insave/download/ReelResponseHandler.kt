/*
 * Handles the result of one HTTP call for the given url. A non-null body goes to
 * ProfileParser.parseContents. A non-empty list is placed in StoryDownloader.pendingContents, with
 * sourcePath set to PathConfig.rootPath. StoryDownloader.urlRequested is reset to false on every
 * path, including failure.
 */
package app.insave.download

import android.util.Log
import app.parser.ProfileParser
import com.ellevan.insave.ApiConfig.PathConfig
import com.ellevan.insave.StringLookup
import com.ellevan.insave.utils.OkHttpUtils
import okhttp3.Call
import okhttp3.Response

internal class ReelResponseHandler(private val url: String) : OkHttpUtils.OkhttpResponse {
    override fun failed(call: Call, e: Exception?, response: Response?) {
        Log.d(StoryDownloader.logTag, StringLookup.lookup("", ""))
        // No retry happens here; the flag is reset and older shared contents remain.
        StoryDownloader.urlRequested = false
    }

    override fun success(call: Call, response: Response?, s: String?) {
        if (s != null) {
            val list = ProfileParser.parseContents(s, url)
            if (list.isNotEmpty()) {
                Log.d(StoryDownloader.logTag, StringLookup.lookup("", ""))
                StoryDownloader.sourcePath = PathConfig.rootPath
                StoryDownloader.pendingContents = list
                // Contents and path are assigned before the flag is cleared.
                StoryDownloader.urlRequested = false
            } else {
                // An empty list leaves sourcePath and pendingContents unchanged.
                Log.d(StoryDownloader.logTag, StringLookup.lookup("", ""))
                StoryDownloader.urlRequested = false
            }
        } else {
            Log.d(StoryDownloader.logTag, StringLookup.lookup("", ""))
            StoryDownloader.urlRequested = false
        }
    }

}
