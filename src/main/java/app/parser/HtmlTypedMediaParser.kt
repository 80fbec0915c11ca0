/*
 * Turns a download page's HTML into media items. Each element carrying a looked-up attribute value
 * becomes one InsContentBean, paired by index with the element of a looked-up class that supplies
 * its thumbnail. The items share one timestamp and take their index as position, and they copy the
 * owner's user name and avatar when an owner is given. Items without a URL are dropped, and an
 * exception ends the parse but still returns the items built so far.
 */
package app.parser

import android.text.TextUtils
import com.ellevan.insave.StringLookup
import com.ellevan.insave.db.bean.InsContentBean
import com.ellevan.insave.model.bean.InsOwner
import java.util.Locale
import org.jsoup.Jsoup

object HtmlTypedMediaParser {
    fun parseHtml(
        html: String,
        owner: InsOwner?,
        sourceLink: String
    ): List<InsContentBean> {
        val insBeans = mutableListOf<InsContentBean>()
        try {
            val htmlDoc = Jsoup.parse(html)
            val elementsMedia = htmlDoc.getElementsByClass(StringLookup.lookup("", ""))
            val elementsContain = htmlDoc.getElementsByAttributeValue(StringLookup.lookup("", ""), StringLookup.lookup("", ""))
            if (!elementsContain.isEmpty()) {
                // One time is taken for the whole batch, so every item of this page carries the
                // same value.
                val now = System.currentTimeMillis()
                for ((currentIndex, mediaElement) in elementsContain.withIndex()) {
                    val insBean = InsContentBean()
                    insBean.time = now
                    // The index counts every matched element, including those dropped later for an
                    // empty URL. If the second of three has no URL, the result holds positions 0
                    // and 2.
                    insBean.position = currentIndex
                    insBean.sourceLink = sourceLink
                    owner?.let {
                        insBean.username = it.userName
                        insBean.profilePicUrl = it.profileUrl
                        insBean.avatar = it.profileUrl
                    }
                    val type = mediaElement.attr(StringLookup.lookup("", "")).lowercase(Locale.ROOT)
                    if (type == StringLookup.lookup("", "")) {
                        insBean.isVideo = true
                    }
                    insBean.url = mediaElement.attr(StringLookup.lookup("", ""))
                    // Pairing is by index. With 3 items and 2 thumbnail elements, the third item
                    // gets no thumbnail here and falls back below.
                    if (!elementsMedia.isEmpty() && elementsMedia.size > currentIndex) {
                        insBean.thumb = elementsMedia[currentIndex].attr(StringLookup.lookup("", ""))
                        insBean.videoThumbnailUrl = elementsMedia[currentIndex].attr(StringLookup.lookup("", ""))
                    }
                    // Fall back to the media url when no thumbnail was found
                    if (TextUtils.isEmpty(insBean.thumb)) {
                        insBean.thumb = insBean.url
                        insBean.videoThumbnailUrl = insBean.url
                    }
                    if (!TextUtils.isEmpty(insBean.url)) {
                        insBeans.add(insBean)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return insBeans
    }
}
