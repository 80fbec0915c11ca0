/*
 * Reads owner and post data out of an HTML page with Jsoup. parseOwner fills an InsOwner from
 * attributes of the first element of a looked-up class and of its first child with a looked-up
 * tag, URL-decoding the profile address. parseContents reads a similar owner block, then makes one
 * InsContentBean per content element and copies the owner's name and profile address into each.
 * Every lookup is guarded by an emptiness check, and any exception is printed and swallowed, so
 * callers get a blank or partly filled owner, or a partial list, instead of an error.
 */
package app.parser

import android.text.TextUtils
import com.ellevan.insave.StringLookup
import com.ellevan.insave.db.bean.InsContentBean
import com.ellevan.insave.model.bean.InsOwner
import java.net.URLDecoder
import org.jsoup.Jsoup

object ProfileParser {

    fun parseOwner(html: String): InsOwner {
        // All five constructor arguments start empty, so any step that finds nothing leaves a
        // blank string rather than null.
        val owner = InsOwner("", "", "", "", "")
        try {
            val doc = Jsoup.parse(html)
            val ownerElements = doc.getElementsByClass(StringLookup.decode("", ""))
            if (!ownerElements.isEmpty()) {
                owner.id = ownerElements[0].attr(StringLookup.decode("", ""))
                owner.userName = ownerElements[0].attr(StringLookup.decode("", ""))
                // No separate source is read for the full name here, so it mirrors the user name.
                owner.fullName = owner.userName
                if (!ownerElements.isEmpty()) {
                    val aElements = ownerElements[0].getElementsByTag(StringLookup.decode("", ""))
                    if (!aElements.isEmpty()) {
                        owner.profileUrl = aElements[0].attr(StringLookup.decode("", ""))
                        // Fall back to a second attribute when the first one is empty
                        if (TextUtils.isEmpty(owner.profileUrl)) {
                            owner.profileUrl = aElements[0].attr(StringLookup.decode("", ""))
                        }
                        if (!TextUtils.isEmpty(owner.profileUrl)) {
                            // Decoding runs only on a non-empty value; for example "a%2Fb+c"
                            // becomes "a/b c".
                            owner.profileUrl = URLDecoder.decode(owner.profileUrl)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return owner
    }

    fun parseContents(html: String, sourceLink: String): List<InsContentBean> {
        val contents = ArrayList<InsContentBean>()
        try {
            val doc = Jsoup.parse(html)
            val ownerDiv = doc.getElementsByClass(StringLookup.decode("", ""))
            val tempOwner = InsOwner("", "", "", "", "")
            if (!ownerDiv.isEmpty()) {
                val ownerA = ownerDiv[0].getElementsByTag(StringLookup.decode("", ""))
                if (!ownerA.isEmpty()) {
                    // Unlike parseOwner, this decodes before the emptiness check. An empty
                    // attribute decodes to an empty string, so the fallback still runs.
                    tempOwner.profileUrl = URLDecoder.decode(ownerA[0].attr(StringLookup.decode("", "")))
                    // Fall back to a second attribute when the first one is empty
                    if (TextUtils.isEmpty(tempOwner.profileUrl)) {
                        tempOwner.profileUrl = URLDecoder.decode(ownerA[0].attr(StringLookup.decode("", "")))
                    }
                }
                // The full name comes from the text of the first tagged child inside a nested
                // class of the owner block. The id and user name of tempOwner stay empty.
                val ownerUserName = ownerDiv[0].getElementsByClass(StringLookup.decode("", ""))
                if (!ownerUserName.isEmpty()) {
                    val span = ownerUserName[0].getElementsByTag(StringLookup.decode("", ""))
                    if (!span.isEmpty()) {
                        tempOwner.fullName = span[0].text()
                    }
                }
            }
            // Only the first container's text is used, and every bean from this page gets that
            // same content.
            val containerDiv = doc.getElementsByClass(StringLookup.decode("", ""))
            val contentItems = doc.getElementsByClass(StringLookup.decode("", ""))

            if (!contentItems.isEmpty()) {
                // One timestamp is taken for the whole batch, so every bean from one call shares
                // the same time.
                val timestamp = System.currentTimeMillis()
                contentItems.forEachIndexed { i, it ->
                    val imageBean = InsContentBean().apply {
                        time = timestamp
                        position = i
                        this.sourceLink = sourceLink
                        username = tempOwner.fullName
                        profilePicUrl = tempOwner.profileUrl
                        avatar = tempOwner.profileUrl
                        url = it.attr(StringLookup.decode("", ""))
                        // The thumbnail and video thumbnail reuse the media address itself.
                        thumb = url
                        videoThumbnailUrl = url
                        // Kotlin's lowercase() without a locale is locale-invariant, so this check
                        // behaves like the one in MediaParser.
                        isVideo = url.lowercase().contains(StringLookup.decode("", ""))
                        if(containerDiv.isNotEmpty()) {
                            content = containerDiv[0].text()
                        }
                    }
                    // Beans with an empty address are dropped only after they are built. Their
                    // index is already used, so positions can skip numbers.
                    if (!TextUtils.isEmpty(imageBean.url)) {
                        contents.add(imageBean)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return contents
    }
}
