/*
 * Describes a list of story items, each carrying image candidates, video candidates and the
 * posting user. Lists and nested objects start as null, so every reader must null-check them.
 */
package com.ellevan.insave.model.bean.instadownloads

class DownloadsStoryBean {
    val story: List<StoryBean>? = null

    /**
     * Being inner, each nested type can only be created through an enclosing DownloadsStoryBean
     * instance.
     */
    inner class StoryBean {
        val image_versions2: ImageVersions2? = null
        val user: User? = null
        val video_versions: List<Candidate>? = null
        var code = ""
        var pk = ""
    }

    inner class ImageVersions2 {
        val candidates: List<Candidate>? = null
    }

    inner class Candidate {
        var height = 0
        var width = 0
        var url = ""
        var id = ""
    }

    inner class User {
        var is_private = false
        var is_verified = false
        var full_name = ""
        var pk = ""
        var profile_pic_id = ""
        var profile_pic_url = ""
        var username = ""
    }
}
