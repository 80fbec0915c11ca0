/*
 * Turns an HTML page into media items with Jsoup. parseHtml turns each element of a looked-up
 * class that holds an image or video child into an InsContentBean stamped with the given owner.
 * extractNestedAttr reads one attribute from the first matching tag inside a container found by
 * id. Tag, class, id and attribute names all come from StringLookup at call time. Both methods
 * swallow parse errors and return what they built so far, or an empty value.
 */
package app.parser

import android.text.TextUtils
import com.ellevan.insave.StringLookup
import com.ellevan.insave.db.bean.InsContentBean
import com.ellevan.insave.model.bean.InsOwner
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode

object HtmlMediaParser {

    fun parseHtml(
        html: String,
        owner: InsOwner,
        sourceLink: String,
        feedType: String,
    ): MutableList<InsContentBean> {
        val itemClass = StringLookup.lookup("", "")
        val imageUrlAttr = StringLookup.lookup("", "")
        val contents = mutableListOf<InsContentBean>()
        try {
            val document = Jsoup.parse(html)
            // Position below is the index in this class-matched list, so elements dropped by the
            // tag test leave gaps: if the second of three matches has another tag, the kept items
            // get positions 0 and 2.
            val elements = document.getElementsByClass(itemClass)
            elements.forEachIndexed { index, element ->
                if ((element as Node) !is TextNode && element.tagName() == StringLookup.lookup("", "")) {
                    InsContentBean().apply {
                        // set owner
                        user_id = owner.getId()
                        username = owner.getUserName()
                        profilePicUrl = owner.getProfileUrl()
                        avatar = owner.getProfileUrl()
                        position = index
                        shortCode = if (TextUtils.isEmpty(feedType)) "" else feedType

                        // Only the first non-text child that is an image or video tag counts, and
                        // the loop breaks after adding, so each element yields at most one item;
                        // an element with neither is built but never added.
                        for (i in 0 until element.childNodeSize()) {
                            val node = element.childNode(i)
                            if (node !is TextNode) {
                                if (node.nodeName() == StringLookup.lookup("", "")) {
                                    // image
                                    isVideo = false
                                    // The image URL is read from the outer element, not from the
                                    // child node that matched.
                                    thumb = element.attr(imageUrlAttr)
                                    url = thumb
                                    this.sourceLink = sourceLink
                                    contents.add(this)
                                    break
                                }
                                if (node.nodeName() == StringLookup.lookup("", "")) {
                                    // video
                                    isVideo = true
                                    // For video, the thumbnail comes from the child node while the
                                    // playable URL comes from the outer element.
                                    thumb = node.attr(StringLookup.lookup("", ""))
                                    url = element.attr(StringLookup.lookup("", ""))
                                    this.sourceLink = sourceLink
                                    contents.add(this)
                                    break
                                }
                            }
                        }
                    }
                }
            }
        } catch (ignored: Exception) {
        }
        return contents
    }

    fun extractNestedAttr(html: String): String {
        val containerId = StringLookup.lookup("", "")
        val attrName = StringLookup.lookup("", "")
        var result = ""
        try {
            val document = Jsoup.parse(html)
            val element = document.getElementById(containerId)
            if (element != null) {
                // allElements lists the container itself before its descendants, so the first
                // match in document order wins; a missing container, no match or an exception
                // leaves the empty string.
                for (i in 0 until element.allElements.size) {
                    val el = element.allElements[i]
                    if (el.tagName() == StringLookup.lookup("", "")) {
                        result = el.attr(attrName)
                        break
                    }
                }
            }
        } catch (ignored: Exception) {
        }
        return result
    }
}
