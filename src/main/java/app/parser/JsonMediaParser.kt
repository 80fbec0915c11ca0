/*
 * Builds one InsContentBean per non-null media entry in a JSON response, stamping each with the
 * shared user name and profile picture plus the caller's source link. Any exception during parsing
 * or field access stops the work, and the rows built so far are returned, possibly none.
 */
package app.parser

import com.blankj.utilcode.util.GsonUtils
import com.ellevan.insave.db.bean.InsContentBean
import com.ellevan.insave.model.bean.poko.PoKoInstaBean

object JsonMediaParser {
    fun parseJson(
        json: String,
        sourceLink: String
    ): List<InsContentBean> {
        val insBeans = mutableListOf<InsContentBean>()
        try {
            val pokoInstaBean = GsonUtils.fromJson<PoKoInstaBean>(json, PoKoInstaBean::class.java)
            if (!pokoInstaBean.data.medias.isEmpty()) {
                val size = pokoInstaBean.data.medias.size
                // Position keeps the index in medias, so skipped null entries leave gaps: a null
                // at index 1 gives positions 0 and 2.
                for (i in 0 until size) {
                    val pokoMedia = pokoInstaBean.data.medias[i]
                    pokoMedia?.let {
                        val insBean = InsContentBean()
                        insBean.position = i
                        insBean.sourceLink = sourceLink
                        insBean.username = pokoInstaBean.data.user.username
                        insBean.profilePicUrl = pokoInstaBean.data.user.profile_pic_url
                        insBean.avatar = pokoInstaBean.data.user.profile_pic_url
                        // Videos take their download URL from srcDownload and their thumbnail from
                        // src, while images use src for both.
                        if (pokoMedia.isIs_video) {
                            insBean.isVideo = true
                            insBean.url = pokoMedia.srcDownload
                            insBean.thumb = pokoMedia.src
                        } else {
                            insBean.isVideo = false
                            insBean.url = pokoMedia.src
                            insBean.thumb = pokoMedia.src
                        }
                        insBeans.add(insBean)
                    }
                }
            }
        } catch (_: Exception) {

        }
        return insBeans
    }
}
