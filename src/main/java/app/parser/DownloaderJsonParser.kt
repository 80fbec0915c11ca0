/*
 * Turns a JSON response into a list of InsContentBean items: Gson reads it into IGDownloaderBean,
 * Jsoup parses the HTML held in its data field, and each element of a looked-up class that
 * contains a looked-up tag becomes one item. Any exception is printed, and the items collected up
 * to that point are returned, so callers get an empty or partial list instead of a throw.
 */
package app.parser

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.ellevan.insave.StringLookup
import com.ellevan.insave.db.bean.InsContentBean
import com.ellevan.insave.model.bean.igdownloader.IGDownloaderBean
import org.jsoup.Jsoup

object DownloaderJsonParser {
    fun parseDownloaderJson(downloadJson: String, url: String): List<InsContentBean> {
        val posts = ArrayList<InsContentBean>()
        try {
            val downloaderBean = GsonUtils.fromJson(downloadJson, IGDownloaderBean::class.java)
            // A null result, null data or empty data skips parsing, so the method returns an empty
            // list.
            if (downloaderBean != null && downloaderBean.data != null && !TextUtils.isEmpty(
                    downloaderBean.data
                )
            ) {
                val parseDocElements = Jsoup.parse(downloaderBean.data)
                    .getElementsByClass(StringLookup.decode("", ""))
                if (parseDocElements != null && !parseDocElements.isEmpty()) {
                    // The position counter rises for every matched element, including those
                    // without the tag, so positions can have gaps. For example, if only elements 0
                    // and 2 hold the tag, the items get positions 0 and 2.
                    var position = 0
                    for (parseElement in parseDocElements) {
                        val parse = parseElement.getElementsByTag(StringLookup.decode("", ""))
                        if (parse != null && !parse.isEmpty()) {
                            val thumb = parse[0].attr(StringLookup.decode("", ""))
                            // An item is a video when the first tag's thumbnail attribute contains
                            // the looked-up text.
                            val isVideo = thumb.contains(StringLookup.decode("", ""))
                            val instagramPostBean = InsContentBean()
                            instagramPostBean.position = position
                            instagramPostBean.sourceLink = url
                            instagramPostBean.isVideo = isVideo
                            // Only the first matching tag inside the element is read, for both the
                            // URL and the thumbnail.
                            instagramPostBean.url = parse[0].attr(StringLookup.decode("", ""))
                            instagramPostBean.thumb = parse[0].attr(StringLookup.decode("", ""))
                            posts.add(instagramPostBean)
                        }
                        ++position
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return posts
    }
}
