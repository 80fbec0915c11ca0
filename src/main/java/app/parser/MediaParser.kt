/*
 * Turns an HTML page into media entries with Jsoup. extractUrl returns one attribute of the first
 * element that matches a looked-up attribute/value pair. parseItems builds one InsContentBean per
 * element of a looked-up class that contains a child with a looked-up id. Each method catches any
 * exception, prints it and returns what it has so far, so callers get an empty string or a
 * possibly partial list rather than an exception.
 */
package app.parser

import com.ellevan.insave.StringLookup
import com.ellevan.insave.db.bean.InsContentBean
import java.util.Locale
import org.jsoup.Jsoup

object MediaParser {

    fun extractUrl(html: String): String {
        try {
            val doc = Jsoup.parse(html)
            val links = doc.getElementsByAttributeValue(StringLookup.decode("", ""), StringLookup.decode("", ""))
            // When nothing matches, control falls through and the method returns an empty string.
            if (links != null && !links.isEmpty()) {
                return links[0].attr(StringLookup.decode("", ""))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    fun parseItems(html: String, sourceLink: String): List<InsContentBean> {
        val list = ArrayList<InsContentBean>()
        try {
            val doc = Jsoup.parse(html)
            val items = doc.getElementsByClass(StringLookup.decode("", ""))
            if (items != null && !items.isEmpty()) {
                items.forEachIndexed { i, element ->
                    val aTag = element.getElementById(StringLookup.decode("", ""))
                    // Elements without the child are skipped, but position still takes the index
                    // in the full list. So positions can have gaps: 0 and 2 when element 1 lacks
                    // the child.
                    aTag?.let {
                        val bean = InsContentBean()
                        bean.position = i
                        bean.sourceLink = sourceLink
                        // Lowercasing with Locale.ROOT keeps the video check independent of the
                        // device locale.
                        bean.isVideo = it.text().lowercase(Locale.ROOT).contains(StringLookup.decode("", ""))
                        bean.url = it.attr(StringLookup.decode("", ""))
                        bean.thumb = it.attr(StringLookup.decode("", ""))
                        list.add(bean)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }
}
