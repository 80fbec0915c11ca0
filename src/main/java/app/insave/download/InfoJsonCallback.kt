/*
 * Handles the answer to a media-info request, parsed with the referer it was made for. A non-empty
 * parse becomes StoryDownloader's pending contents under UserConfig's root path. Both success and
 * failure clear mediaRequested.
 */
package app.insave.download

import android.util.Log
import app.parser.InsContentParser
import com.ellevan.insave.ApiConfig.UserConfig
import com.ellevan.insave.StringLookup
import com.ellevan.insave.utils.OkHttpUtils
import okhttp3.Call
import okhttp3.Response

internal class InfoJsonCallback(private val referer: String) : OkHttpUtils.OkhttpResponse {
    override fun failed(call: Call, e: Exception?, response: Response?) {
        Log.d(StoryDownloader.logTag, StringLookup.lookup("", ""))
        StoryDownloader.mediaRequested = false
    }

    override fun success(call: Call, response: Response?, s: String?) {
        // A null body, or a parse that finds nothing, leaves the earlier pending contents in
        // place.
        if (s != null) {
            val list = InsContentParser.parseInfoJson(s, referer)
            if (list.isNotEmpty()) {
                StoryDownloader.sourcePath = UserConfig.rootPath
                StoryDownloader.pendingContents = list
            }
        }
        StoryDownloader.mediaRequested = false
    }
}
