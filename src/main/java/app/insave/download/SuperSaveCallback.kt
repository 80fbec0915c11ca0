/*
 * Handles the answer to a parse request for one URL. The HTML is parsed for StoryDownloader's
 * current owner, and a non-empty result becomes the pending contents under SearchConfig's root
 * path. Both outcomes clear tagsRequested.
 */
package app.insave.download

import android.util.Log
import app.parser.SuperSaveParser
import com.ellevan.insave.ApiConfig.SearchConfig
import com.ellevan.insave.StringLookup
import com.ellevan.insave.model.bean.InsOwner
import com.ellevan.insave.utils.OkHttpUtils
import okhttp3.Call
import okhttp3.Response

internal class SuperSaveCallback(private val url: String) : OkHttpUtils.OkhttpResponse {
    override fun failed(call: Call, e: Exception?, response: Response?) {
        Log.d(StoryDownloader.logTag, StringLookup.lookup("", ""))
        StoryDownloader.tagsRequested = false
    }

    override fun success(call: Call, response: Response?, s: String?) {
        if (s != null) {
            // Without a current owner, a placeholder owner with five empty fields is passed, so
            // the parser always gets an owner.
            val list = SuperSaveParser.parseSuperSave(s, StoryDownloader.currentOwner ?: InsOwner("", "", "", "", ""), url)
            if (list.isNotEmpty()) {
                StoryDownloader.sourcePath = SearchConfig.rootPath
                StoryDownloader.pendingContents = list
            }
        }
        StoryDownloader.tagsRequested = false
    }
}
