/*
 * Handles the answer to an items request for one URL. A non-empty parse becomes StoryDownloader's
 * pending contents under LoginConfig's root path. Both success and failure clear copyRequested.
 */
package app.insave.download

import android.util.Log
import app.parser.MediaParser
import com.ellevan.insave.ApiConfig.LoginConfig
import com.ellevan.insave.StringLookup
import com.ellevan.insave.utils.OkHttpUtils
import okhttp3.Call
import okhttp3.Response

internal class MediaItemsCallback(private val url: String) : OkHttpUtils.OkhttpResponse {
    override fun failed(call: Call, e: Exception?, response: Response?) {
        Log.d(StoryDownloader.logTag, StringLookup.lookup("", ""))
        StoryDownloader.copyRequested = false
    }

    override fun success(call: Call, response: Response?, s: String?) {
        if (s != null) {
            val list = MediaParser.parseItems(s, url)
            // An empty parse leaves the earlier pending contents and path as they were.
            if (list.isNotEmpty()) {
                StoryDownloader.sourcePath = LoginConfig.rootPath
                StoryDownloader.pendingContents = list
            }
        }
        StoryDownloader.copyRequested = false
    }
}
