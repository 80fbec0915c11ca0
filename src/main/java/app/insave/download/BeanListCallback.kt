/*
 * Handles the answer to a media-list request of StoryDownloader. A non-empty parse becomes
 * StoryDownloader's pending contents under MediaConfig's root path. Both success and failure clear
 * storyRequested.
 */
package app.insave.download

import android.util.Log
import app.parser.JsonMediaParser
import com.ellevan.insave.ApiConfig.MediaConfig
import com.ellevan.insave.StringLookup
import com.ellevan.insave.utils.OkHttpUtils
import okhttp3.Call
import okhttp3.Response

internal class BeanListCallback(private val url: String) : OkHttpUtils.OkhttpResponse {
    override fun failed(call: Call, e: Exception?, response: Response?) {
        Log.d(StoryDownloader.logTag, StringLookup.lookup("", ""))
        StoryDownloader.storyRequested = false
    }

    override fun success(call: Call, response: Response?, s: String?) {
        if (s != null) {
            val list = JsonMediaParser.parseJson(s, url)
            // An empty parse leaves the earlier pending contents and path as they were.
            if (list.isNotEmpty()) {
                StoryDownloader.sourcePath = MediaConfig.rootPath
                StoryDownloader.pendingContents = list
            }
        }
        StoryDownloader.storyRequested = false
    }
}
