package app.parser

import com.blankj.utilcode.util.GsonUtils
import com.ellevan.insave.db.bean.InsContentBean
import com.ellevan.insave.model.bean.InsOwner
import com.ellevan.insave.model.bean.supersave.SuperSaveBean

/**
 * Parses a JSON response into SuperSaveBean with Gson and maps each result element to one
 * InsContentBean. Each entry gets its index as position, the source link and the owner's id, name
 * and picture. An element is a video when video_versions is non-empty and an image otherwise. A
 * null or empty result, or any exception, yields whatever was collected so far.
 */
object SuperSaveParser {

    // SUPERSAVEAPI 解析
    fun parseSuperSave(jsonStr: String, insOwner: InsOwner, sourceLink: String): List<InsContentBean> {
        val resultList: MutableList<InsContentBean> = ArrayList()
        try {
            val superSaveBean = GsonUtils.fromJson(jsonStr, SuperSaveBean::class.java)
            // A null result list is checked first, so a response without it returns an empty list.
            if (superSaveBean.result != null && superSaveBean.result.size > 0) {
                for (ind in 0 until superSaveBean.result.size) {
                    val contentBean = InsContentBean().apply {
                        position = ind
                        this.sourceLink = sourceLink
                        user_id = insOwner.id
                        username = insOwner.userName
                        profilePicUrl = insOwner.profileUrl
                        avatar = insOwner.profileUrl
                    }
                    val resultBean = superSaveBean.result[ind]
                    if (resultBean.video_versions != null && resultBean.video_versions.size > 0) { //Video
                        contentBean.isVideo = true
                        // Here the thumbnail is the first candidate, unlike the Savefrom story
                        // parser, which takes the last.
                        contentBean.thumb = resultBean.image_versions2.candidates[0].url
                        contentBean.url = resultBean.video_versions[0].url
                    } else { //Image
                        contentBean.isVideo = false
                        contentBean.thumb = resultBean.image_versions2.candidates[0].url
                        // For images the thumbnail and the download URL are the same candidate.
                        contentBean.url = resultBean.image_versions2.candidates[0].url
                    }
                    resultList.add(contentBean)
                }
            }
        } catch (e: Exception) {

        }
        return resultList
    }
}
