package app.parser

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.ellevan.insave.db.bean.InsContentBean
import com.ellevan.insave.model.bean.InsOwner
import com.ellevan.insave.model.bean.savefrom.Story

/**
 * Converts a JSON story response into media entries. Gson reads the text as a Story through the
 * TypeToken subclass. Each result item becomes one InsContentBean whose position is its list
 * index, filled with the owner's id, name and picture. Any exception is silently swallowed, so
 * callers get a partial or empty list rather than an error.
 */
object SavefromStoryParser {

    /**
     * The anonymous-style subclass keeps Story's type information for Gson at runtime; its type is
     * read in parseSavefrom.
     */
    class SavefromStoryType : TypeToken<Story>()

    // SAVEFROM 解析故事
    fun parseSavefrom(jsonStr: String, insOwner: InsOwner, sourceLink: String): List<InsContentBean> {
        val resultList: MutableList<InsContentBean> = ArrayList()
        try {
            val story: Story = GsonUtils.fromJson(jsonStr, SavefromStoryType().type)
            // An empty result array yields an empty list.
            if (story.result.size > 0) {
                for ((index, resultBean) in story.result.withIndex()) {
                    val contentBean = InsContentBean().apply {
                        // Unlike the HTML parser, owner fields are copied without an emptiness
                        // check.
                        user_id = insOwner.id
                        username = insOwner.userName
                        profilePicUrl = insOwner.profileUrl
                        avatar = insOwner.profileUrl
                        position = index
                    }

                    //video_versions为null就是图片
                    if (resultBean.video_versions != null && resultBean.video_versions.size > 0) { //Video
                        contentBean.isVideo = true
                        // The thumbnail is the last candidate and an image's URL is the first:
                        // with three candidates, thumb is candidates[2] and url is candidates[0].
                        contentBean.thumb = resultBean.image_versions2.candidates[resultBean.image_versions2.candidates.size - 1].url
                        contentBean.url = resultBean.video_versions[0].url
                    } else { //Image
                        contentBean.isVideo = false
                        contentBean.thumb = resultBean.image_versions2.candidates[resultBean.image_versions2.candidates.size - 1].url
                        contentBean.url = resultBean.image_versions2.candidates[0].url
                    }

                    contentBean.sourceLink = sourceLink
                    resultList.add(contentBean)
                }
            }
        } catch (e: Exception) {

        }
        return resultList
    }
}
