/*
 * Reads media data out of Instagram-style HTML using Jsoup, with no state shared between methods.
 * findFirstSourceUrl returns one attribute of the first descendant that matches a tag and an
 * attribute value. The two post parsers walk every element of a looked-up class, child by child,
 * and turn each qualifying child into an InsContentBean, marked as an image or a video depending
 * on its first matching grandchild. parseShortcodePosts always copies the owner's fields, while
 * parseOwnerPosts copies only the non-empty fields of an owner that may be null. Each method
 * prints any exception and returns what it had gathered.
 */
package app.parser

import android.text.TextUtils
import com.ellevan.insave.StringLookup
import com.ellevan.insave.db.bean.InsContentBean
import com.ellevan.insave.model.bean.InsOwner
import org.jsoup.Jsoup
import org.jsoup.nodes.TextNode

object HtmlPostParser {
    /**
     * Returns an empty string when the looked-up element is missing, when no descendant matches,
     * or when parsing throws.
     */
    fun findFirstSourceUrl(html: String): String {
        var firstSourceUrl = ""
        try {
            val parse = Jsoup.parse(html)
            val singlePageElement = parse.getElementById(StringLookup.decode("", ""))
            if (singlePageElement != null) {
                // allElements includes the container itself, so the container can also be the
                // match.
                val postLElements = singlePageElement.allElements
                var index = 0
                var size = postLElements.size
                while (index < size) {
                    val element = postLElements[index]
                    // A match needs both the looked-up tag name and an exact value of a looked-up
                    // attribute. The scan stops at the first match in document order.
                    if (element.tagName() == StringLookup.decode("", "") && StringLookup.decode("", "") == (element.attr(
                            StringLookup.decode("", "")
                        ))
                    ) {
                        firstSourceUrl = element.attr(StringLookup.decode("", ""))
                        break
                    }
                    index++
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return firstSourceUrl
    }

    /**
     * Builds one item per qualifying child of each container, filling every item with the owner's
     * id, name and profile URL plus the shortcode, whatever their values.
     */
    fun parseShortcodePosts(
        html: String,
        insOwner: InsOwner,
        url: String,
        shortcode: String
    ): List<InsContentBean> {
        val resultList: MutableList<InsContentBean> = java.util.ArrayList()
        try {
            val parse = Jsoup.parse(html)
            val postLElements = parse.getElementsByClass(StringLookup.decode("", ""))
            var index = 0
            val size = postLElements.size
            while (index < size) {
                val postLElement = postLElements[index]
                var childIndex = 0
                val childSize = postLElement.childNodes().size
                while (childIndex < childSize) {
                    val childNode = postLElement.childNode(childIndex)
                    // Text nodes between elements, such as whitespace, are skipped so that only
                    // element children are inspected.
                    if (childNode is TextNode) {
                        childIndex++
                        continue
                    }
                    // a fresh bean for each child, as each matching child adds one item
                    val instagramPostBean = InsContentBean()
                    instagramPostBean.user_id = insOwner.id
                    instagramPostBean.username = insOwner.userName
                    instagramPostBean.profilePicUrl = insOwner.profileUrl
                    instagramPostBean.avatar = insOwner.profileUrl
                    // The position is the index of the container, not of the child. A container at
                    // index 0 that yields two items gives both of them position 0.
                    instagramPostBean.position = index
                    // An empty shortcode is stored as an empty string; any other value is stored
                    // as given.
                    instagramPostBean.shortCode =
                        if (TextUtils.isEmpty(shortcode)) "" else shortcode
                    // Children whose looked-up attribute contains the looked-up text are passed
                    // over. The bean already built for such a child is dropped and never added.
                    if (!childNode.attr(StringLookup.decode("", "")).contains(
                            StringLookup.decode("", "")
                        )
                    ) {
                        var childChildIndex = 0
                        val childChildSize =
                            childNode.childNodes().size
                        // Only the first matching grandchild is taken; the outer child loop keeps going
                        innerLoop2@ while (childChildIndex < childChildSize) {
                            val childChildNode = childNode.childNode(childChildIndex)
                            if (childChildNode is TextNode) {
                                childChildIndex++
                                continue
                            }
                            // Image case: a grandchild whose looked-up attribute contains the
                            // looked-up text supplies one attribute, which is used as both the URL
                            // and the thumbnail.
                            if (childChildNode.attr(StringLookup.decode("", ""))
                                    .contains(StringLookup.decode("", ""))
                            ) {
                                instagramPostBean.isVideo = false
                                val url2 =
                                    childChildNode.attr(StringLookup.decode("", ""))
                                instagramPostBean.url = url2
                                instagramPostBean.thumb = url2
                                instagramPostBean.sourceLink = url
                                resultList.add(instagramPostBean)
                                break@innerLoop2
                            } else if (childChildNode.nodeName() == StringLookup.decode("", "")) {
                                instagramPostBean.isVideo = true
                                val thumbUrl = childChildNode.attr(StringLookup.decode("", ""))
                                var childNode2Index = 0
                                val childNode2Size =
                                    childChildNode.childNodes().size
                                // Searches the video node's non-text children for the first one
                                // with the looked-up name and takes its attribute as the URL. If
                                // none exists, the URL is set to an empty string, but the item is
                                // still added.
                                while (true) {
                                    if (childNode2Index >= childNode2Size) {
                                        instagramPostBean.url = ""
                                        break
                                    }
                                    val childNode2 = childChildNode.childNode(childNode2Index)
                                    if (childNode2 !is TextNode) {
                                        if (childNode2.nodeName() == StringLookup.decode("", "")) {
                                            instagramPostBean.url =
                                                childNode2.attr(StringLookup.decode("", ""))
                                            break
                                        }
                                    }
                                    childNode2Index++
                                }
                                instagramPostBean.thumb = thumbUrl
                                instagramPostBean.sourceLink = url
                                resultList.add(instagramPostBean)
                                break@innerLoop2
                            } else {
                                // A grandchild that fits neither case is skipped. A child whose
                                // grandchildren never match adds no item.
                                childChildIndex++
                            }
                        }
                    }
                    // The outer child loop runs on after an item is added, so one container can
                    // yield several items.
                    childIndex++
                }
                index++
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return resultList
    }

    /**
     * Walks the HTML the same way as parseShortcodePosts but leaves out the shortcode. Owner data
     * is applied only inside the image and video branches, and only when the owner is present.
     */
    fun parseOwnerPosts(html: String, url: String, insOwner: InsOwner?): List<InsContentBean> {
        val resultList: MutableList<InsContentBean> = java.util.ArrayList()
        try {
            val parse = Jsoup.parse(html)
            val postLElements = parse.getElementsByClass(StringLookup.decode("", ""))
            var index = 0
            val size = postLElements.size
            while (index < size) {
                val postLElement = postLElements[index]
                var childIndex = 0
                val childSize = postLElement.childNodes().size
                while (childIndex < childSize) {
                    val childNode = postLElement.childNode(childIndex)
                    if (childNode is TextNode) {
                        childIndex++
                        continue
                    }
                    // a fresh bean for each child, as each matching child adds one item
                    val instagramPostBean = InsContentBean()
                    // As in parseShortcodePosts, every item from the same container shares that
                    // container's index as its position.
                    instagramPostBean.position = index
                    if (!childNode.attr(StringLookup.decode("", "")).contains(
                            StringLookup.decode("", "")
                        )
                    ) {
                        var childChildIndex = 0
                        val childChildSize = childNode.childNodes().size
                        // Only the first matching grandchild is taken; the outer child loop keeps going
                        innerLoop2@ while (childChildIndex < childChildSize) {
                            val childChildNode = childNode.childNode(childChildIndex)
                            if (childChildNode is TextNode) {
                                childChildIndex++
                                continue
                            }
                            // Image case: the single matched attribute fills both the URL and the
                            // thumbnail.
                            if (childChildNode.attr(StringLookup.decode("", ""))
                                    .contains(StringLookup.decode("", ""))
                            ) {
                                instagramPostBean.isVideo = false
                                val url2 = childChildNode.attr(StringLookup.decode("", ""))
                                instagramPostBean.url = url2
                                instagramPostBean.thumb = url2
                                instagramPostBean.sourceLink = url
                                // A null owner leaves the owner fields at the bean's defaults.
                                // Each empty field is skipped on its own, and fullName goes into
                                // content.
                                insOwner?.let {
                                    if (!TextUtils.isEmpty(it.id)) {
                                        instagramPostBean.user_id = it.id
                                    }
                                    if (!TextUtils.isEmpty(it.userName)) {
                                        instagramPostBean.username = it.userName
                                    }
                                    if (!TextUtils.isEmpty(it.profileUrl)) {
                                        instagramPostBean.profilePicUrl = it.profileUrl
                                        instagramPostBean.avatar = it.profileUrl
                                    }
                                    if (!TextUtils.isEmpty(it.fullName)) {
                                        instagramPostBean.content = it.fullName
                                    }
                                }
                                resultList.add(instagramPostBean)
                                break@innerLoop2
                            } else if (childChildNode.nodeName() == StringLookup.decode("", "")) {
                                instagramPostBean.isVideo = true
                                val thumbUrl = childChildNode.attr(StringLookup.decode("", ""))
                                var childNode2Index = 0
                                val childNode2Size = childChildNode.childNodes().size
                                // If no child has the looked-up name, the URL becomes an empty
                                // string and the item is still added.
                                while (true) {
                                    if (childNode2Index >= childNode2Size) {
                                        instagramPostBean.url = ""
                                        break
                                    }
                                    val childNode2 = childChildNode.childNode(childNode2Index)
                                    if (childNode2 !is TextNode) {
                                        if (childNode2.nodeName() == StringLookup.decode("", "")) {
                                            instagramPostBean.url =
                                                childNode2.attr(StringLookup.decode("", ""))
                                            break
                                        }
                                    }
                                    childNode2Index++
                                }
                                instagramPostBean.thumb = thumbUrl
                                instagramPostBean.sourceLink = url
                                // The owner fields are copied exactly as in the image branch, so
                                // both kinds of item carry the same owner data.
                                insOwner?.let {
                                    if (!TextUtils.isEmpty(it.id)) {
                                        instagramPostBean.user_id = it.id
                                    }
                                    if (!TextUtils.isEmpty(it.userName)) {
                                        instagramPostBean.username = it.userName
                                    }
                                    if (!TextUtils.isEmpty(it.profileUrl)) {
                                        instagramPostBean.profilePicUrl = it.profileUrl
                                        instagramPostBean.avatar = it.profileUrl
                                    }
                                    if (!TextUtils.isEmpty(it.fullName)) {
                                        instagramPostBean.content = it.fullName
                                    }
                                }
                                resultList.add(instagramPostBean)
                                break@innerLoop2
                            } else {
                                // Grandchildren that fit neither case are skipped until one
                                // matches or the list ends.
                                childChildIndex++
                            }
                        }
                    }
                    childIndex++
                }
                index++
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return resultList
    }
}
