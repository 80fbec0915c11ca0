/*
 * Maps Instagram API JSON into flat InsContentBean lists: parseStories reads a story feed, and
 * parsePost reads one post, either a single media or a carousel. Both decode with GsonUtils into
 * the matching bean, copy owner id, name and profile picture, and tag each item with its index and
 * the given source link. Video items take their first video URL as url and, when an image
 * candidate exists, the first candidate as thumb; image items use the first candidate for both.
 * Any exception is caught, so callers get the items added before the failure, possibly none.
 */
package app.parser

import com.blankj.utilcode.util.GsonUtils
import com.ellevan.insave.db.bean.InsContentBean
import com.ellevan.insave.model.bean.instadownloads.DownloadsStoryBean
import com.ellevan.insave.model.bean.instadownloads.InstaDownloadsBean

object InstaJsonParser {

    fun parseStories(result: String, sourceLink: String): MutableList<InsContentBean> {
        val contents = mutableListOf<InsContentBean>()
        try {
            val downloadsStoryBean: DownloadsStoryBean = GsonUtils.fromJson(
                result,
                DownloadsStoryBean::class.java
            )
            // A missing or empty story array returns the empty list without building any items.
            if (downloadsStoryBean.story == null || downloadsStoryBean.story.isEmpty()) return contents
            downloadsStoryBean.story.forEachIndexed { index, storyBean ->
                InsContentBean().apply {
                    val insContentBean = this
                    insContentBean.position = index
                    insContentBean.sourceLink = sourceLink

                    // set user
                    if (storyBean.user != null) {
                        insContentBean.user_id = storyBean.user.pk
                        insContentBean.username = storyBean.user.username
                        insContentBean.profilePicUrl = storyBean.user.profile_pic_url
                        insContentBean.avatar = storyBean.user.profile_pic_url
                    }

                    // image or video
                    if (storyBean.video_versions != null && storyBean.video_versions.isNotEmpty()) {
                        insContentBean.isVideo = true
                        insContentBean.url = storyBean.video_versions[0].url
                        insContentBean.thumb = storyBean.video_versions[0].url
                        if (storyBean.image_versions2 != null && !storyBean.image_versions2.candidates.isNullOrEmpty()) {
                            insContentBean.thumb = storyBean.image_versions2.candidates[0].url
                        }
                    } else {
                        insContentBean.isVideo = false
                        // An image story without candidates is still added, with url and thumb
                        // left at InsContentBean's defaults.
                        if (storyBean.image_versions2 != null && !storyBean.image_versions2.candidates.isNullOrEmpty()) {
                            insContentBean.url = storyBean.image_versions2.candidates[0].url
                            insContentBean.thumb = storyBean.image_versions2.candidates[0].url
                        }
                    }
                    contents.add(insContentBean)
                }
            }
        } catch (e: Exception) {

        }
        return contents

    }

    fun parsePost(result: String, sourceLink: String): MutableList<InsContentBean> {
        val contents = mutableListOf<InsContentBean>()
        try {
            val details: InstaDownloadsBean = GsonUtils.fromJson(
                result,
                InstaDownloadsBean::class.java
            )
            // A null carousel_media means the post is a single media, which becomes one item at
            // position 0; otherwise every carousel entry becomes its own item.
            if (details.carousel_media == null) {
                // Qty -> 1
                InsContentBean().apply {
                    val insContentBean = this
                    insContentBean.position = 0
                    insContentBean.sourceLink = sourceLink
                    if (details.user != null) {
                        insContentBean.user_id = details.user.pk
                        insContentBean.username = details.user.username
                        insContentBean.profilePicUrl = details.user.profile_pic_url
                        insContentBean.avatar = details.user.profile_pic_url
                    }

                    // The caption's user is applied after the post user, so when both exist the
                    // caption's owner fields overwrite the post's.
                    if (details.caption != null) {
                        insContentBean.content = details.caption.text
                        if (details.caption.user != null) {
                            insContentBean.user_id = details.caption.user.pk
                            insContentBean.username = details.caption.user.username
                            insContentBean.profilePicUrl = details.caption.user.profile_pic_url
                            insContentBean.avatar = details.caption.user.profile_pic_url
                        }
                    }

                    // Null or empty video_versions selects the image branch; candidates is checked
                    // only for null, so an empty list makes index 0 throw and the outer catch
                    // returns the list without this item.
                    if (details.video_versions.isNullOrEmpty()) {
                        // is image
                        if (details.image_versions2 != null && details.image_versions2.candidates != null) {
                            insContentBean.url = details.image_versions2.candidates[0].url
                            insContentBean.thumb = details.image_versions2.candidates[0].url
                        }
                        insContentBean.isVideo = false
                        contents.add(insContentBean)
                    } else {
                        // is video
                        if (details.video_versions != null) {
                            insContentBean.url = details.video_versions[0].url
                            insContentBean.thumb = details.video_versions[0].url
                        }
                        // The thumbnail starts as the video URL set above and is replaced by the
                        // first image candidate when one is present.
                        if (details.image_versions2 != null && details.image_versions2.candidates != null) {
                            insContentBean.thumb = details.image_versions2.candidates[0].url
                        }
                        insContentBean.isVideo = true
                        contents.add(insContentBean)
                    }
                }
            } else {
                // Qty > 1
                if (details.carousel_media != null) {
                    // Every carousel entry repeats the post-level user and caption, so a
                    // three-entry carousel yields three items at positions 0, 1 and 2 sharing the
                    // same content text. An exception in one entry stops the loop, keeping only
                    // the items added before it.
                    details.carousel_media.forEachIndexed { index, mediaX ->
                        InsContentBean().apply {
                            val insContentBean = this
                            insContentBean.position = index
                            insContentBean.sourceLink = sourceLink
                            if (details.user != null) {
                                insContentBean.user_id = details.user.pk
                                insContentBean.username = details.user.username
                                insContentBean.profilePicUrl = details.user.profile_pic_url
                                insContentBean.avatar = details.user.profile_pic_url
                            }
                            if (details.caption != null) {
                                insContentBean.content = details.caption.text
                                if (details.caption.user != null) {
                                    insContentBean.user_id = details.caption.user.pk
                                    insContentBean.username = details.caption.user.username
                                    insContentBean.profilePicUrl =
                                        details.caption.user.profile_pic_url
                                    insContentBean.avatar = details.caption.user.profile_pic_url
                                }
                            }

                            // A positive video_duration alone also marks a video; if
                            // video_versions is then null, url stays unset and thumb comes only
                            // from the image candidates, e.g. duration 12.5 with null versions
                            // gives isVideo true and an image thumb.
                            if (mediaX.video_duration > 0 || (mediaX.video_versions != null && mediaX.video_versions.isNotEmpty())) {
                                // isvideo
                                insContentBean.isVideo = true
                                if (mediaX.video_versions != null) {
                                    insContentBean.url = mediaX.video_versions[0].url
                                    insContentBean.thumb = mediaX.video_versions[0].url
                                }

                                if (mediaX.image_versions2 != null && mediaX.image_versions2.candidates != null) {
                                    insContentBean.thumb = mediaX.image_versions2.candidates[0].url
                                }
                            } else {
                                // Entries with no duration and no video versions are images, using
                                // the first candidate for both url and thumb.
                                insContentBean.isVideo = false
                                if (mediaX.image_versions2 != null && mediaX.image_versions2.candidates != null) {
                                    insContentBean.url = mediaX.image_versions2.candidates[0].url
                                    insContentBean.thumb = mediaX.image_versions2.candidates[0].url
                                }
                            }
                            contents.add(insContentBean)
                        }
                    }

                }
            }
        } catch (e: Exception) {

        }
        return contents
    }
}
