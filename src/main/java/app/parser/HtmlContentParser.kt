/*
 * Turns an HTML page into a list of media entries. It takes the first element carrying a looked-up
 * class name and walks its direct children in order. Each child whose tag matches the first
 * looked-up tag name becomes an image entry, and each matching the second becomes a video entry.
 * Owner details are copied only when they are non-empty. An exception ends the walk, is printed,
 * and the entries built so far are returned.
 */
package app.parser

import android.text.TextUtils
import com.ellevan.insave.StringLookup
import com.ellevan.insave.db.bean.InsContentBean
import com.ellevan.insave.model.bean.InsOwner
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import org.jsoup.select.Elements

object HtmlContentParser {

    // HTML 解析
    fun parseHtml(html: String, sourceLink: String, insOwner: InsOwner?): List<InsContentBean> {
        val contentList = mutableListOf<InsContentBean>()
        try {
            val document: Document = Jsoup.parse(html)
            // get(0) throws when no element has the class, so the catch returns an empty list.
            val container: Element = document.getElementsByClass(StringLookup.lookup("", "")).get(0)
            val childCount = container.childrenSize()
            // counts only the children that produced an entry
            var itemIndex = 0
            // Skipped children jump past itemIndex++ through continue, so positions stay
            // contiguous: children [image, other, video] give positions 0 and 1.
            for (childIndex in 0 until childCount) {
                val childElement = container.child(childIndex)
                if (childElement.tagName() == StringLookup.lookup("", "")) {
                    val instaContentBean = InsContentBean().apply {
                        position = itemIndex
                        this.sourceLink = sourceLink
                        isVideo = false
                        // A null owner leaves the bean's owner fields at their defaults, and empty
                        // owner strings never overwrite them.
                        insOwner?.apply {
                            if (!TextUtils.isEmpty(id)) user_id = id
                            if (!TextUtils.isEmpty(userName)) username = userName
                            if (!TextUtils.isEmpty(profileUrl)) {
                                profilePicUrl = profileUrl
                                avatar = profileUrl
                            }
                            // content receives the owner's full name here, not any text from the
                            // page.
                            if (!TextUtils.isEmpty(fullName)) content = fullName
                        }

                        // getElementsByTag searches the child and its descendants, so this takes
                        // the first match at or below it; no match throws and stops the loop,
                        // keeping the entries already added.
                        url = childElement.getElementsByTag(StringLookup.lookup("", "")).get(0).attr(StringLookup.lookup("", ""))
                        // Jsoup returns an empty string for a missing attribute, so thumb can be
                        // empty without an error.
                        thumb = childElement.attr(StringLookup.lookup("", ""))
                    }
                    contentList.add(instaContentBean)
                } else if (childElement.tagName() == StringLookup.lookup("", "")) {
                    val instaContentBean = InsContentBean().apply {
                        position = itemIndex
                        this.sourceLink = sourceLink
                        isVideo = true
                        insOwner?.apply {
                            if (!TextUtils.isEmpty(id)) user_id = id
                            if (!TextUtils.isEmpty(userName)) username = userName
                            if (!TextUtils.isEmpty(profileUrl)) {
                                profilePicUrl = profileUrl
                                avatar = profileUrl
                            }
                            if (!TextUtils.isEmpty(fullName)) content = fullName
                        }
                        // The video URL comes from the first element with the looked-up tag under
                        // this child; any later matches are ignored.
                        val sources: Elements = childElement.getElementsByTag(StringLookup.lookup("", ""))
                        url = sources.get(0).attr(StringLookup.lookup("", ""))
                        thumb = childElement.attr(StringLookup.lookup("", ""))
                    }
                    contentList.add(instaContentBean)
                } else {
                    continue
                }
                itemIndex++
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return contentList
    }
}
