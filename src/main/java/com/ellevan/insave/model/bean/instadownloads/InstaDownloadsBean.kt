/*
 * Describes one media post: its caption, owner, taken_at time, top-level image and video
 * candidates, and a list of carousel items. Nested objects and lists default to null, strings to
 * empty and numbers to zero, so an absent value cannot be told apart from a real zero or empty
 * string.
 */
package com.ellevan.insave.model.bean.instadownloads

class InstaDownloadsBean {
    val caption: Caption? = null
    val carousel_media: List<CarouselMedia>? = null
    val image_versions2: ImageVersions2? = null
    var taken_at: Long = 0
    val user: User? = null
    val video_versions: List<Candidate>? = null
    var code = ""
    var pk = ""

    inner class Caption {
        var created_at: Long = 0
        var created_at_utc: Long = 0
        var is_covered = false
        val user: User? = null
        var media_id = ""
        var pk = ""
        var text = ""
        var user_id = ""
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

    inner class ImageVersions2 {
        val candidates: List<Candidate>? = null
    }

    inner class Candidate {
        var height = 0
        var width = 0
        var url = ""
        var id = ""
    }

    /**
     * Each carousel item reuses the post's ImageVersions2 and Candidate types, so its candidates
     * are read the same way as the post's own.
     */
    inner class CarouselMedia {
        val image_versions2: ImageVersions2? = null
        var original_height = 0
        var original_width = 0
        var video_duration = 0f
        val video_versions: List<Candidate>? = null
        var carousel_parent_id = ""
        var commerciality_status = ""
        var id = ""
        var pk = ""
        var video_codec = ""
    }
}
