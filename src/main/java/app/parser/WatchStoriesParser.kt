package app.parser

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.ellevan.insave.ApiConfig
import com.ellevan.insave.StringLookup
import com.ellevan.insave.db.bean.InsContentBean
import com.ellevan.insave.model.bean.InsOwner
import com.ellevan.insave.model.bean.instastorieswatch.WatchHighLightBean
import com.ellevan.insave.model.bean.instastorieswatch.WatchStoriesBean

/**
 * Parses two response shapes from one service into media entries. parseStories reads an object
 * holding a stories list. parseHighlights reads a top-level JSON array through
 * WatchHighLightListType. Both build entries the same way: index as position, the owner's fields,
 * and the source link. Thumbnail and URL are both the highlight path prefix joined to the item's
 * url. The video flag is set when the item's type contains a looked-up substring. Exceptions are
 * swallowed and the partial list is returned.
 */
object WatchStoriesParser {

    /**
     * Keeps the generic List element type for Gson, which a plain class literal would lose.
     */
    class WatchHighLightListType : TypeToken<List<WatchHighLightBean>>()

    // WATCHSTORIES 解析故事
    fun parseStories(jsonStr: String, insOwner: InsOwner, sourceLink: String): List<InsContentBean> {
        val resultList: MutableList<InsContentBean> = ArrayList()
        try {
            val watchStoriesBean = GsonUtils.fromJson(jsonStr, WatchStoriesBean::class.java)
            // A missing or empty stories list gives an empty result.
            if (watchStoriesBean.stories != null && watchStoriesBean.stories.size > 0) {
                for ((index, storiesBean) in watchStoriesBean.stories.withIndex()) {
                    val contentBean = InsContentBean().apply {
                        position = index
                        user_id = insOwner.id
                        username = insOwner.userName
                        profilePicUrl = insOwner.profileUrl
                        avatar = insOwner.profileUrl
                        this.sourceLink = sourceLink
                    }
                    val type = storiesBean.type
                    // contains is a case-sensitive substring test; the two branches differ only in
                    // isVideo.
                    if (type.contains(StringLookup.lookup("", ""))) {
                        contentBean.isVideo = true
                        // readHighlightPath() is called for each field, and its value is simply
                        // concatenated: a prefix "p/" with url "a.mp4" gives "p/a.mp4" for both
                        // thumb and url.
                        contentBean.thumb = ApiConfig.HighlightConfig.readHighlightPath() + storiesBean.url
                        contentBean.url = ApiConfig.HighlightConfig.readHighlightPath() + storiesBean.url
                    } else {
                        contentBean.isVideo = false
                        contentBean.thumb = ApiConfig.HighlightConfig.readHighlightPath() + storiesBean.url
                        contentBean.url = ApiConfig.HighlightConfig.readHighlightPath() + storiesBean.url
                    }
                    resultList.add(contentBean)
                }
            }
        } catch (e: Exception) {

        }
        return resultList
    }

    // WATCHSTORIES 解析精彩
    fun parseHighlights(jsonStr: String, insOwner: InsOwner, sourceLink: String): List<InsContentBean> {
        val resultList: MutableList<InsContentBean> = ArrayList()
        try {
            val listType = WatchHighLightListType().type
            // The result is typed nullable so a null from Gson reaches the check below instead of
            // failing at assignment.
            val highLightBeanList: List<WatchHighLightBean>? = GsonUtils.fromJson(jsonStr, listType)
            if (highLightBeanList != null && highLightBeanList.size > 0) {
                for ((index, highLightBean) in highLightBeanList.withIndex()) {
                    val contentBean = InsContentBean().apply {
                        position = index
                        user_id = insOwner.id
                        username = insOwner.userName
                        profilePicUrl = insOwner.profileUrl
                        avatar = insOwner.profileUrl
                        this.sourceLink = sourceLink
                    }

                    val type = highLightBean.type
                    // Uses the same looked-up substring test as parseStories to pick video versus
                    // image.
                    if (type.contains(StringLookup.lookup("", ""))) {
                        contentBean.isVideo = true
                        contentBean.thumb = ApiConfig.HighlightConfig.readHighlightPath() + highLightBean.url
                        contentBean.url = ApiConfig.HighlightConfig.readHighlightPath() + highLightBean.url
                    } else {
                        contentBean.isVideo = false
                        // Images also reuse the full file as their thumbnail, because there is no
                        // separate preview field to read.
                        contentBean.thumb = ApiConfig.HighlightConfig.readHighlightPath() + highLightBean.url
                        contentBean.url = ApiConfig.HighlightConfig.readHighlightPath() + highLightBean.url
                    }
                    resultList.add(contentBean)
                }
            }
        } catch (e: Exception) {

        }
        return resultList
    }
}
