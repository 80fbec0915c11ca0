/*
 * Turns fetched post pages and JSON responses into InsContentBean media records and InsOwner
 * author summaries, each function taking raw text and returning a new result. The HTML functions
 * parse with Jsoup, take the first element carrying a class name from lookup, and read attributes
 * whose names also come from lookup. The JSON functions map the text onto bean classes with
 * GsonUtils, then copy the author's fields into every item they produce. No state is kept between
 * calls, so the functions can run in any order. Each function catches its own exceptions and
 * returns what it had built up to that point: an owner whose unfilled fields stay empty strings,
 * or a list that may be empty.
 */
package app.parser

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.ellevan.insave.StringLookup.lookup
import com.ellevan.insave.db.bean.InsContentBean
import com.ellevan.insave.model.bean.InsOwner
import com.ellevan.insave.model.bean.instagram.EmbedBean
import com.ellevan.insave.model.bean.instagram.EmbedContext
import com.ellevan.insave.model.bean.instagram.InstaHighlightBean
import com.ellevan.insave.model.bean.instagram.InstaInfoBean
import java.util.Locale
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.nodes.TextNode

/**
 * Holds no fields, so a single instance serves every caller and the functions need no setup.
 */
object InsContentParser {
    /**
     * 解析作者
     */
    fun parseOwner(html: String): InsOwner {
        // Every field starts as an empty string, so a page missing a piece still yields an owner.
        // Each step below overwrites only the field it finds, and an exception leaves the rest
        // empty.
        val owner = InsOwner("", "", "", "", "")
        try {
            val doc = Jsoup.parse(html)
            // 获取用户ID
            val userNameEles = doc.getElementsByClass(lookup("", ""))
            // Indexing [0] throws when no element carries the class. The outer catch then returns
            // the owner with every field still empty.
            val userNameEle = userNameEles[0]
            val userId = userNameEle.attr(lookup("", ""))
            owner.id = userId
            // 获取Owner的头像等信息
            val divEle =
                doc.getElementsByClass(lookup("", ""))[0]
            // Only the first child that contains a matching tag supplies the profile URL and user
            // name. The loop breaks right after it, so later children are never read.
            val childSize = divEle.children().size
            for (i in 0 until childSize) {
                val childNode = divEle.child(i)
                if ((childNode as Any) is TextNode) {
                    continue
                }
                val tagA = childNode.getElementsByTag(lookup("", ""))
                // Children without the tag are skipped rather than treated as errors, so the
                // search goes on to the next child.
                if (tagA.isEmpty()) {
                    continue
                }
                val profileUrl = tagA[0].attr(lookup("", ""))
                owner.profileUrl = profileUrl
                val userName = tagA[0].attr(lookup("", ""))
                owner.userName = userName
                break
            }
            val captionSpans = doc.getElementsByClass(
                lookup("", "")
            )
            // The caption text ends up in fullName. When no caption element is found, fullName
            // keeps its empty value.
            if (!captionSpans.isEmpty()) {
                val pBuilder = StringBuilder()
                // Only the first matching element is read. childNodes includes text nodes, unlike
                // children() used above, so plain text between tags is kept.
                val nodeCount = captionSpans.first()!!.childNodes().size
                for (j in 0 until nodeCount) {
                    val captionNode = captionSpans.first()!!.childNode(j)
                    // Non-blank text nodes are appended as they are. An element matching the first
                    // looked-up tag name adds a newline, and an element matching the second adds
                    // its first text child. For example, the nodes "Hi", the first tag, "all"
                    // produce "Hi\nall".
                    if (captionNode is TextNode && !TextUtils.isEmpty(captionNode.text())) {
                        pBuilder.append(captionNode.text())
                    } else if (captionNode is Element) {
                        if (captionNode.tagName() == lookup("", "")) {
                            pBuilder.append("\n")
                        } else if (captionNode.tagName() == lookup("", "")) {
                            try {
                                // childNode(0) throws when the element has no children. The local
                                // catch absorbs that, so the rest of the caption still gets built.
                                val subNode = captionNode.childNode(0)
                                if (subNode is TextNode && !TextUtils.isEmpty(subNode.text())) {
                                    pBuilder.append(subNode.text())
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
                owner.fullName = pBuilder.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Always returns an owner, never null. Callers should test the fields for emptiness rather
        // than rely on an exception.
        return owner
    }

    fun parseHighlightJson(json: String, sourceLink: String): List<InsContentBean> {
        // Only the first reels_media entry is read, and each of its items becomes one bean. JSON
        // that fails to parse or has no items yields an empty list.
        val beans: MutableList<InsContentBean> = ArrayList()
        try {
            val bean = GsonUtils.fromJson(json, InstaHighlightBean::class.java)
            if (bean.reels_media != null && bean.reels_media.size > 0 && bean.reels_media[0].items != null && bean.reels_media[0].items.size > 0) {
                for (i in 0 until bean.reels_media[0].items.size) {
                    val item = bean.reels_media[0].items[i]
                    val contentBean = InsContentBean()
                    // The author fields come from the reel's user and are repeated on every item.
                    // One URL fills both profilePicUrl and avatar.
                    contentBean.user_id = bean.reels_media[0].user.pk
                    contentBean.username = bean.reels_media[0].user.username
                    contentBean.profilePicUrl = bean.reels_media[0].user.profile_pic_url
                    contentBean.avatar = bean.reels_media[0].user.profile_pic_url
                    // position is the item's index within the reel, so the list order follows the
                    // source order.
                    contentBean.position = i
                    contentBean.sourceLink = sourceLink
                    // A non-empty video_versions marks a video: its first version gives url, while
                    // the first image candidate gives thumb. Otherwise the first image candidate
                    // fills both thumb and url.
                    if (item.video_versions != null && item.video_versions.size > 0) {
                        contentBean.isVideo = true
                        contentBean.thumb =
                            item.image_versions2.candidates[0].url
                        contentBean.url = item.video_versions[0].url
                    } else {
                        contentBean.isVideo = false
                        contentBean.thumb =
                            item.image_versions2.candidates[0].url
                        contentBean.url =
                            item.image_versions2.candidates[0].url
                    }
                    beans.add(contentBean)
                }
            }
        } catch (e: Exception) {
        }
        // The catch above swallows exceptions without logging. Because it sits outside the loop,
        // beans added before a failure stay in the list.
        return beans
    }

    /**
     * 解析Html数据
     */
    fun parsePostHtml(html: String, sourceLink: String): List<InsContentBean> {
        // Builds at most one bean. It is added only after every step has succeeded, so any
        // exception leaves the list empty.
        val beans: MutableList<InsContentBean> = ArrayList()
        try {
            val doc = Jsoup.parse(html)
            val contentBean = InsContentBean()
            val userNameEles = doc.getElementsByClass(
                lookup("", "")
            )
            // The first element carrying the class supplies both user_id and a type attribute.
            // isVideo is derived from that type attribute.
            val userNameEle = userNameEles[0]
            contentBean.user_id = userNameEle.attr(
                lookup("", "")
            )
            val typeName = userNameEle.attr(
                lookup("", "")
            )
            // This is a case-insensitive substring test. Lowercasing with Locale.ROOT keeps the
            // result independent of the device's language settings.
            contentBean.isVideo =
                typeName.lowercase(Locale.ROOT)
                .contains(lookup("", ""))
            // 获取Owner的头像等信息
            val divEles = doc.getElementsByClass(
                lookup("", "")
            )
            val divEle = divEles[0]
            val childSize = divEle.children().size
            // Uses the same scan as parseOwner. Here the first matching tag fills both avatar and
            // profilePicUrl from one attribute, and username from another.
            for (j in 0 until childSize) {
                val childJ = divEle.child(j)
                if ((childJ as Any) is TextNode) {
                    continue
                }
                val childJTagA = childJ.getElementsByTag(lookup("", ""))
                if (childJTagA.isEmpty()) {
                    continue
                }
                val childJImg = childJTagA[0]
                val profileUrl = childJImg.attr(lookup("", ""))
                contentBean.avatar = profileUrl
                contentBean.profilePicUrl = profileUrl
                val userName = childJImg.attr(lookup("", ""))
                contentBean.username = userName
                break
            }
            val mediaEle = doc.getElementsByClass(
                lookup("", "")
            )
            // The first media element supplies two attributes: one becomes thumb and the other
            // url.
            val mediaEleImg = mediaEle[0]
            val bestUrl = mediaEleImg.attr(lookup("", ""))
            contentBean.thumb = bestUrl
            // When the value contains the looked-up marker, only the text before the marker's
            // first occurrence is kept. For example, with marker M, "xMy" becomes "x".
            if (contentBean.thumb.contains(lookup("", ""))) {
                contentBean.thumb = contentBean.thumb.split(lookup("", ""))[0]
            }
            val mediaUrl = mediaEleImg.attr(lookup("", ""))
            contentBean.url = mediaUrl
            // url is trimmed the same way as thumb, against its own looked-up marker.
            if (contentBean.url.contains(lookup("", ""))) {
                contentBean.url = contentBean.url.split(lookup("", ""))[0]
            }
            contentBean.sourceLink = sourceLink

            //解析说明文字
            val captionSpans = doc.getElementsByClass(
                lookup("", "")
            )
            // Builds the caption the same way as parseOwner, but stores the result in content
            // instead of an owner field.
            if (!captionSpans.isEmpty()) {
                val pBuilder = StringBuilder()
                val nodeCount = captionSpans.first()!!.childNodes().size
                for (j in 0 until nodeCount) {
                    val captionNode = captionSpans.first()!!.childNode(j)
                    if (captionNode is TextNode && !TextUtils.isEmpty(captionNode.text())) {
                        pBuilder.append(captionNode.text())
                    } else if (captionNode is Element) {
                        if (captionNode.tagName() == lookup("", "")) {
                            pBuilder.append("\n")
                        } else if (captionNode.tagName() == lookup("", "")) {
                            try {
                                val subNode = captionNode.childNode(0)
                                if (subNode is TextNode && !TextUtils.isEmpty(subNode.text())) {
                                    pBuilder.append(subNode.text())
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
                contentBean.content = pBuilder.toString()
            }
            // A video is kept only if its lowercased url contains the looked-up marker. Without
            // it, the empty list comes back even though every field of the bean was filled.
            if (contentBean.isVideo) {
                // 视频地址不含指定标记时不加入结果
                if (!contentBean.url.lowercase(Locale.ROOT).contains(lookup("", ""))) {
                    return beans
                }
            }
            beans.add(contentBean)
        } catch (e: Exception) {
            // Unlike the JSON parsers without logging, this one prints the stack trace before
            // returning the list, which is then empty.
            e.printStackTrace()
        }
        return beans
    }

    /**
     * 解析嵌入式的JSON数据
     */
    fun parseEmbedJson(json: String, sourceLink: String): List<InsContentBean> {
        // A video post with a non-empty video_url becomes one bean. When that check fails, each
        // sidecar edge becomes one bean.
        val beans: MutableList<InsContentBean> = ArrayList()
        try {
            val bean = GsonUtils.fromJson(json, EmbedBean::class.java)
            // Any exception from here down is swallowed without logging, and the beans added until
            // then are returned.
            val owner = bean.shortcode_media.owner
            // The video test runs first, so a post that matches it never reaches the sidecar
            // branch.
            if (bean.shortcode_media.is_video && !TextUtils.isEmpty(bean.shortcode_media.video_url)) {
                val item = InsContentBean()
                item.user_id = owner.id
                item.username = owner.username
                item.avatar = owner.profile_pic_url
                item.profilePicUrl = owner.profile_pic_url
                item.position = 0
                item.isVideo = true
                item.thumb = bean.shortcode_media.display_url
                item.url = bean.shortcode_media.video_url
                item.sourceLink = sourceLink
                // The caption is the text of the first caption edge. The safe-call chain yields
                // null when any link in it is missing instead of throwing.
                item.content = bean.shortcode_media.edge_media_to_caption?.edges?.firstOrNull()?.node?.text
                beans.add(item)
            } else if (bean.shortcode_media.edge_sidecar_to_children != null && !bean.shortcode_media.edge_sidecar_to_children.edges.isEmpty()) {
                for (i in 0 until bean.shortcode_media.edge_sidecar_to_children.edges.size) {
                    val dto = bean.shortcode_media.edge_sidecar_to_children.edges[i]
                    val item = InsContentBean()
                    item.user_id = owner.id
                    item.username = owner.username
                    item.avatar = owner.profile_pic_url
                    item.profilePicUrl = owner.profile_pic_url
                    // position follows the order of the edges. Every child carries the same owner
                    // fields and the same post caption.
                    item.position = i
                    val child = dto.node
                    // A video child takes video_url as url and display_url as thumb. An image
                    // child uses display_url for both.
                    if (child.is_video) {
                        item.isVideo = true
                        item.thumb = child.display_url
                        item.url = child.video_url
                    } else {
                        item.isVideo = false
                        item.thumb = child.display_url
                        item.url = child.display_url
                    }
                    item.sourceLink = sourceLink
                    item.content = bean.shortcode_media.edge_media_to_caption?.edges?.firstOrNull()?.node?.text
                    beans.add(item)
                }
            }
        } catch (e: Exception) {
        }
        return beans
    }

    /**
     * 解析GQL中的JSON数据
     */
    fun parseGqlJson(json: String, sourceLink: String): List<InsContentBean> {
        // Reads shortcode_media nested under gql_data and checks almost every nested field for
        // null before using it. Exceptions are printed, and the list built so far is returned.
        val beans: MutableList<InsContentBean> = ArrayList()
        try {
            val bean = GsonUtils.fromJson(json, EmbedContext::class.java)
            if (bean.gql_data != null && bean.gql_data.shortcode_media != null) {
                // The owner fields are gathered into a local InsOwner first, so a missing owner
                // leaves empty strings instead of throwing. In this function, fullName holds the
                // caption text, which is later copied into content.
                val owner = InsOwner("", "", "", "", "")
                if (bean.gql_data.shortcode_media.owner != null) {
                    owner.id = bean.gql_data.shortcode_media.owner.id
                    owner.userName = bean.gql_data.shortcode_media.owner.username
                    owner.profileUrl = bean.gql_data.shortcode_media.owner.profile_pic_url
                }
                if (bean.gql_data.shortcode_media.edge_media_to_caption != null
                    && bean.gql_data.shortcode_media.edge_media_to_caption.edges != null
                    && !bean.gql_data.shortcode_media.edge_media_to_caption.edges.isEmpty()
                    && bean.gql_data.shortcode_media.edge_media_to_caption.edges[0] != null
                    && bean.gql_data.shortcode_media.edge_media_to_caption.edges[0].node != null
                ) {
                    owner.fullName = bean.gql_data.shortcode_media.edge_media_to_caption.edges[0].node.text
                }
                // The branches are tried in order: sidecar children first, then a single video
                // with a url, then a single image with a display_url. Only the first one that
                // matches runs.
                if (bean.gql_data.shortcode_media.edge_sidecar_to_children != null && bean.gql_data.shortcode_media.edge_sidecar_to_children.edges != null && !bean.gql_data.shortcode_media.edge_sidecar_to_children.edges.isEmpty()) {
                    for (i in 0 until bean.gql_data.shortcode_media.edge_sidecar_to_children.edges.size) {
                        val item = InsContentBean()
                        val dto = bean.gql_data.shortcode_media.edge_sidecar_to_children.edges[i]
                        // Null edges are skipped but still use up an index, so positions can have
                        // gaps. For example, edges [a, null, b] give positions 0 and 2.
                        if (dto == null || dto.node == null) {
                            continue
                        }
                        item.user_id = owner.id
                        item.username = owner.userName
                        item.profilePicUrl = owner.profileUrl
                        item.avatar = owner.profileUrl
                        item.position = i
                        val child = dto.node
                        if (child.is_video) {
                            item.isVideo = true
                            item.url = child.video_url
                            item.thumb = child.display_url
                        } else {
                            item.isVideo = false
                            item.url = child.display_url
                            item.thumb = child.display_url
                        }
                        // Among the parsers here, only this function fills shortCode. Every item
                        // of one post gets the post's shortcode.
                        item.shortCode = bean.gql_data.shortcode_media.shortcode
                        item.sourceLink = sourceLink
                        item.content = owner.fullName
                        beans.add(item)
                    }
                } else if (bean.gql_data.shortcode_media.is_video && !TextUtils.isEmpty(bean.gql_data.shortcode_media.video_url)) {
                    val item = InsContentBean()
                    item.user_id = owner.id
                    item.username = owner.userName
                    item.profilePicUrl = owner.profileUrl
                    item.avatar = owner.profileUrl
                    item.position = 0
                    item.isVideo = true
                    item.url = bean.gql_data.shortcode_media.video_url
                    item.thumb =
                        bean.gql_data.shortcode_media.display_url
                    item.shortCode = bean.gql_data.shortcode_media.shortcode
                    item.sourceLink = sourceLink
                    item.content = owner.fullName
                    beans.add(item)
                } else if (!TextUtils.isEmpty(bean.gql_data.shortcode_media.display_url)) {
                    val dto = bean.gql_data.shortcode_media
                    val item = InsContentBean()
                    item.user_id = owner.id
                    item.username = owner.userName
                    item.profilePicUrl = owner.profileUrl
                    item.avatar = owner.profileUrl
                    item.position = 0
                    item.isVideo = false
                    item.thumb = dto.display_url
                    // url copies the thumb that was just set, so both hold display_url.
                    item.url = item.thumb
                    item.shortCode = dto.shortcode
                    item.sourceLink = sourceLink
                    item.content = owner.fullName
                    beans.add(item)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return beans
    }

    /**
     * 解析infoJSON数据
     */
    fun parseInfoJson(json: String, sourceLink: String): List<InsContentBean> {
        // Only items[0] of the response is read. Its user is copied into every bean, and its
        // caption text, or null, becomes the content of each one.
        val beans: MutableList<InsContentBean> = ArrayList()
        try {
            val bean = GsonUtils.fromJson(json, InstaInfoBean::class.java)
            //判断Bean是否为空
            if (bean.items != null && bean.items.size > 0) {
                val user = bean.items[0].user
                // A non-empty video_versions makes a single video bean. The first video version
                // gives url, and the first image candidate gives thumb.
                if (bean.items[0].video_versions != null && bean.items[0].video_versions.size > 0) {
                    //视频贴，为一个视频文件
                    val item = InsContentBean()
                    item.user_id = user.pk
                    item.username = user.username
                    item.avatar = user.profile_pic_url
                    item.profilePicUrl = user.profile_pic_url
                    item.position = 0
                    item.isVideo = true
                    // Both lists are read at index 0, so only their first entries are used.
                    item.thumb = bean.items[0].image_versions2.candidates[0].url
                    item.url = bean.items[0].video_versions[0].url
                    item.sourceLink = sourceLink
                    item.content = bean.items[0].caption?.text
                    beans.add(item)
                } else if (bean.items[0].video_versions == null && bean.items[0].image_versions2 != null && bean.items[0].image_versions2.candidates != null) {
                    //普通贴，为一个图片文件
                    val item = InsContentBean()
                    item.user_id = user.pk
                    item.username = user.username
                    item.avatar = user.profile_pic_url
                    item.profilePicUrl = user.profile_pic_url
                    item.position = 0
                    item.isVideo = false
                    // Single image: the first candidate's url fills both thumb and url.
                    item.thumb = bean.items[0].image_versions2.candidates[0].url
                    item.url = bean.items[0].image_versions2.candidates[0].url
                    item.sourceLink = sourceLink
                    item.content = bean.items[0].caption?.text
                    beans.add(item)
                } else if (bean.items[0].carousel_media != null && bean.items[0].carousel_media.size > 0) {
                    for (i in 0 until bean.items[0].carousel_media.size) {
                        val carouselMedia = bean.items[0].carousel_media[i]
                        val item = InsContentBean()
                        item.user_id = user.pk
                        item.username = user.username
                        item.avatar = user.profile_pic_url
                        item.profilePicUrl = user.profile_pic_url
                        item.position = i
                        // Each carousel child applies the same video-or-image rule as the
                        // highlight items, and position is the child's index.
                        if (carouselMedia.video_versions != null && carouselMedia.video_versions.size > 0) {
                            item.isVideo = true
                            item.thumb = carouselMedia.image_versions2.candidates[0].url
                            item.url = carouselMedia.video_versions[0].url
                        } else {
                            item.isVideo = false
                            item.thumb = carouselMedia.image_versions2.candidates[0].url
                            item.url = carouselMedia.image_versions2.candidates[0].url
                        }
                        item.sourceLink = sourceLink
                        item.content = bean.items[0].caption?.text
                        beans.add(item)
                    }
                }
            }
        } catch (e: Exception) {
        }
        // The catch above swallows exceptions without logging. Beans added before a failure are
        // kept.
        return beans
    }

    fun parseOwnerSummary(html: String): InsOwner {
        // Looks up the author the same way as parseOwner, but skips the caption and also sets
        // typeName from the first element. Exceptions are swallowed silently, and the fields not
        // yet set stay empty.
        val owner = InsOwner("", "", "", "", "")
        try {
            val doc = Jsoup.parse(html)
            val userNameEles = doc.getElementsByClass(lookup("", ""))
            val userNameEle = userNameEles[0]
            owner.typeName = userNameEle.attr(lookup("", ""))
            owner.id = userNameEle.attr(lookup("", ""))
            // 获取Owner的头像等信息
            val divEle = doc.getElementsByClass(lookup("", ""))[0]
            val childSize = divEle.children().size
            // As in parseOwner, the first child containing the tag supplies profileUrl and
            // userName, and the loop stops there.
            for (i in 0 until childSize) {
                val childNode = divEle.child(i)
                if ((childNode as Any) is TextNode) {
                    continue
                }
                val tagA = childNode.getElementsByTag(lookup("", ""))
                if (tagA.isEmpty()) {
                    continue
                }
                val profileUrl = tagA[0].attr(lookup("", ""))
                owner.profileUrl = profileUrl
                val userName = tagA[0].attr(lookup("", ""))
                owner.userName = userName
                break
            }
        } catch (e: Exception) {
        }
        return owner
    }
}
