/*
 * Builds the URLs, header maps, form-parameter maps and JSON request bodies for the app's network
 * requests, with one nested singleton object per request area. Each object reads its fields once
 * from StringLookup.lookup. Most builders pass a field through AesUtils.decrypt, using a key that
 * is also looked up, then append caller input or store the result under a looked-up key in a new
 * HashMap. A few builders read shared state from InSaverApp.instance at call time: the account
 * cookie, lastAuthor and lastTitle. Every call returns a newly created map, URL or body, so
 * callers may change the result freely.
 */
package com.ellevan.insave

import android.text.TextUtils
import com.blankj.utilcode.util.LanguageUtils
import com.google.gson.JsonObject
import com.ellevan.insave.utils.safe.AesUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * API相关配置常量
 */
object ApiConfig {

    // 基础配置
    @JvmField
    val BASE_URL = StringLookup.lookup("", "")

    /**
     * The object's fields are computed on its first access and then stay fixed, but every builder
     * decrypts again on each call; nothing decrypted is cached.
     */
    object EndpointConfig {

        val rootPath = StringLookup.lookup("", "")
        private val imagePath = StringLookup.lookup("", "")
        private val videoPath = StringLookup.lookup("", "")
        private val storyPath = StringLookup.lookup("", "")
        private val pingPath = StringLookup.lookup("", "")
        private val apiPath = StringLookup.lookup("", "")

        // Returns a new parameter map in which only two entries depend on input: profileUrl,
        // stored exactly as given with no encoding, and the device region. The other entries are
        // fixed looked-up values or empty strings. If two looked-up keys were equal, the later
        // assignment would replace the earlier one, because this is a HashMap.
        fun defaultParams(profileUrl: String): HashMap<String, String> {
            val params = HashMap<String, String>()

            params[StringLookup.lookup("", "")] = profileUrl
            params[StringLookup.lookup(
                "",
                ""
            )] = ""
            params[StringLookup.lookup("", "")] =
                StringLookup.lookup("", "")
            params[StringLookup.lookup("", "")] =
                StringLookup.lookup("", "")
            params[StringLookup.lookup("", "")] = ""
            // LanguageUtils gives the system Locale, and country is its region code; a locale with
            // no region gives an empty country string rather than null.
            val systemLanguage = LanguageUtils.getSystemLanguage()
            params[StringLookup.lookup(
                "",
                ""
            )] = systemLanguage.country
            params[StringLookup.lookup(
                "",
                ""
            )] = StringLookup.lookup("", "")
            params[StringLookup.lookup(
                "",
                ""
            )] = StringLookup.lookup("", "")
            params[StringLookup.lookup(
                "",
                ""
            )] = StringLookup.lookup("", "")
            params[StringLookup.lookup(
                "",
                ""
            )] = StringLookup.lookup("", "")

            return params
        }

        // The user name is appended directly, with no separator or encoding: a decrypted prefix P
        // and userName "bob" give P followed by "bob".
        fun buildPingUrl(userName: String): String {
            return AesUtils.decrypt(pingPath, StringLookup.lookup("", "")) + userName
        }

        // Built the same way as buildPingUrl, but the prefix is decrypted from apiPath instead of
        // pingPath.
        fun buildStatusUrl(userName: String): String {
            return AesUtils.decrypt(apiPath, StringLookup.lookup("", "")) + userName
        }

        // Returns the decrypted storyPath, not a path field of its own; callers depend on this
        // pairing of method and field.
        fun readStatusPath(): String {
            return AesUtils.decrypt(storyPath, StringLookup.lookup("", ""))
        }

        // Three headers, each decrypted separately on every call, from rootPath, imagePath and
        // videoPath in that order.
        fun loginHeaders(): HashMap<String, String> {
            val headers = HashMap<String, String>()

            val root_url = AesUtils.decrypt(rootPath, StringLookup.lookup("", ""))
            headers[StringLookup.lookup("", "")] = root_url

            val image_url = AesUtils.decrypt(imagePath, StringLookup.lookup("", ""))
            headers[StringLookup.lookup("", "")] = image_url

            val video_url = AesUtils.decrypt(videoPath, StringLookup.lookup("", ""))
            headers[StringLookup.lookup("", "")] = video_url

            return headers
        }

        // The same first two headers as loginHeaders, without the videoPath entry.
        fun apiHeaders(): HashMap<String, String> {
            val headers = HashMap<String, String>()

            val root_url = AesUtils.decrypt(rootPath, StringLookup.lookup("", ""))
            headers[StringLookup.lookup("", "")] = root_url

            val image_url = AesUtils.decrypt(imagePath, StringLookup.lookup("", ""))
            headers[StringLookup.lookup("", "")] = image_url

            return headers
        }

        // javaClass.simpleName of a nested object is its own short name, here "EndpointConfig". It
        // is a var, so endpointValue returns whatever value was last assigned.
        var SIMPLE_NAME = javaClass.simpleName

        fun endpointValue(): String = SIMPLE_NAME
    }

    object MediaConfig {

        val rootPath = StringLookup.lookup("", "")
        private val imagePath = StringLookup.lookup("", "")
        private val videoPath = StringLookup.lookup("", "")
        private val storyPath = StringLookup.lookup("", "")

        /**
         * Decrypts storyPath, even though the method name points to a video path.
         */
        fun readVideoPath(): String {
            return AesUtils.decrypt(storyPath, StringLookup.lookup("", ""))
        }

        /**
         * Two fixed entries plus videoUrl, which is stored as given and is not decrypted.
         */
        fun buildMediaMap(videoUrl: String): HashMap<String, String> {
            val headers = HashMap<String, String>()

            headers[StringLookup.lookup("", "")] = StringLookup.lookup("", "")
            headers[StringLookup.lookup("", "")] =
                StringLookup.lookup("", "")
            headers[StringLookup.lookup("", "")] = videoUrl

            return headers
        }

        /**
         * The same three-header layout as EndpointConfig.loginHeaders, but built from this
         * object's own fields.
         */
        fun mediaHeaders(): HashMap<String, String> {
            val headers = HashMap<String, String>()

            val root_url = AesUtils.decrypt(rootPath, StringLookup.lookup("", ""))
            headers[StringLookup.lookup("", "")] = root_url

            val image_url = AesUtils.decrypt(imagePath, StringLookup.lookup("", ""))
            headers[StringLookup.lookup("", "")] = image_url

            val video_url = AesUtils.decrypt(videoPath, StringLookup.lookup("", ""))
            headers[StringLookup.lookup("", "")] = video_url

            return headers
        }

        var SIMPLE_NAME = javaClass.simpleName

        fun mediaValue(): String = SIMPLE_NAME
    }

    object StoryConfig {

        val rootPath = StringLookup.lookup("", "")
        private val imagePath = StringLookup.lookup("", "")
        private val videoPath = StringLookup.lookup("", "")
        private val storyPath = StringLookup.lookup("", "")
        private val coverPath = StringLookup.lookup("", "")
        private val highlightPath = StringLookup.lookup("", "")

        fun readHighlightPath(): String {
            return AesUtils.decrypt(highlightPath, StringLookup.lookup("", ""))
        }

        fun readStoryPath(): String {
            return AesUtils.decrypt(storyPath, StringLookup.lookup("", ""))
        }

        /**
         * Two entries are always present: the decrypted rootPath and readStoryPath(). The
         * requestType-selected value and the user agent are added only when userAgent is
         * non-empty; otherwise the map holds just those two entries.
         */
        fun buildStoryHeaders(userAgent: String?, requestType: Int): HashMap<String, String> {
            val headers = HashMap<String, String>()

            val video_url = AesUtils.decrypt(rootPath, StringLookup.lookup("", ""))
            headers[StringLookup.lookup(
                "",
                ""
            )] = video_url
            headers[StringLookup.lookup("", "")] = readStoryPath()
            // The explicit null check smart-casts userAgent to String, which the assignment at the
            // end of this block needs, since the map holds non-null values.
            if (userAgent != null && !TextUtils.isEmpty(userAgent)) {
                // the request type selects which decrypted value is sent
                when (requestType) {
                    // Example: requestType 0 stores the decrypted imagePath, 1 the videoPath and 2
                    // the storyPath. Any other value adds no selected entry, but the user agent is
                    // still added.
                    0 -> {
                        headers[StringLookup.lookup("", "")] =
                            AesUtils.decrypt(imagePath, StringLookup.lookup("", ""))
                    }
                    1 -> {
                        headers[StringLookup.lookup("", "")] =
                            AesUtils.decrypt(videoPath, StringLookup.lookup("", ""))
                    }
                    2 -> {
                        headers[StringLookup.lookup("", "")] =
                            AesUtils.decrypt(storyPath, StringLookup.lookup("", ""))
                    }
                }
                headers[StringLookup.lookup("", "")] = userAgent
            }

            return headers
        }

        /**
         * Returns an empty map when coverUrl is null or empty. Otherwise it adds the same
         * requestType-selected value as buildStoryHeaders, then a fixed value, userAgent and
         * coverUrl. A requestType outside 0 to 2 drops only the selected entry.
         */
        fun buildMediaHeaders(
            userAgent: String,
            coverUrl: String?,
            requestType: Int
        ): HashMap<String, String> {
            val headers = HashMap<String, String>()
            if (coverUrl != null && !TextUtils.isEmpty(coverUrl)) {
                when (requestType) {
                    0 -> {
                        headers[StringLookup.lookup("", "")] =
                            AesUtils.decrypt(imagePath, StringLookup.lookup("", ""))
                    }
                    1 -> {
                        headers[StringLookup.lookup("", "")] =
                            AesUtils.decrypt(videoPath, StringLookup.lookup("", ""))
                    }
                    2 -> {
                        headers[StringLookup.lookup("", "")] =
                            AesUtils.decrypt(storyPath, StringLookup.lookup("", ""))
                    }
                }
                headers[StringLookup.lookup("", "")] = StringLookup.lookup("", "")
                headers[StringLookup.lookup("", "")] = userAgent
                headers[StringLookup.lookup("", "")] = coverUrl
            }

            return headers
        }

        var SIMPLE_NAME = javaClass.simpleName

        fun storyValue(): String = SIMPLE_NAME
    }

    /**
     * User-related URLs and headers; two of the builders also read the logged-in account from
     * InSaverApp.instance.
     */
    object UserConfig {

        val rootPath = StringLookup.lookup("", "")
        private val imagePath = StringLookup.lookup("", "")
        private val videoPath = StringLookup.lookup("", "")
        private val storyPath = StringLookup.lookup("", "")
        private val profilePath = StringLookup.lookup("", "")
        private val followPath = StringLookup.lookup("", "")
        /**
         * Despite its name, cookieKey is used as the encrypted input to decrypt in buildCookieUrl,
         * not as a key.
         */
        private val cookieKey = StringLookup.lookup("", "")
        @JvmField
        val LOGIN_TOKEN_KEY = StringLookup.lookup("", "")
        /**
         * Appended by appendSuffix when its marker test matches.
         */
        @JvmField
        val BASE_SUFFIX = StringLookup.lookup(
            "",
            ""
        )

        /**
         * The decrypted profilePath plus the raw username, with no separator.
         */
        fun buildBaseUrl(username: String): String {
            return AesUtils.decrypt(profilePath, StringLookup.lookup("", "")) + username
        }

        fun buildFollowUrl(username: String): String {
            return AesUtils.decrypt(followPath, StringLookup.lookup("", "")) + username
        }

        /**
         * A trailing "/" is always added: sessionId "42" gives the decrypted prefix, then "42/".
         */
        fun buildCookieUrl(sessionId: String): String {
            return AesUtils.decrypt(
                cookieKey,
                StringLookup.lookup("", "")
            ) + sessionId + "/"
        }

        /**
         * Unlike buildProfileHeaders, this stores rootPath, imagePath and videoPath exactly as
         * held in the fields, without passing them through AesUtils.decrypt. When isOtherUser is
         * true, one fixed value takes the place of the image and video entries.
         */
        fun buildAuthHeaders(isOtherUser: Boolean): HashMap<String, String> {
            val headers = HashMap<String, String>()

            headers[StringLookup.lookup(
                "",
                ""
            )] = rootPath
            if (isOtherUser) {
                headers[StringLookup.lookup(
                    "",
                    ""
                )] = StringLookup.lookup("", "")
            } else {
                headers[StringLookup.lookup("", "")] = imagePath
                headers[StringLookup.lookup("", "")] = videoPath
            }

            // The account is read on every call, so the headers follow the current login instead
            // of the state when the map was first built.
            val account = InSaverApp.instance.account
            // Both null checks are needed so that only a non-null cookie is stored. With no
            // account or no cookie, the header is left out entirely rather than set to an empty
            // value.
            if (null != account && null != account.cookie) {
                headers[StringLookup.lookup("", "")] =
                    account.cookie
            }

            return headers
        }

        /**
         * Despite the name, the returned map holds one fixed entry, not zero.
         */
        fun buildEmptyHeaders(): HashMap<String, String> {
            val headers = HashMap<String, String>()
            headers[StringLookup.lookup("", "")] = StringLookup.lookup("", "")
            return headers
        }

        /**
         * A single header holding the decrypted rootPath.
         */
        fun buildCommonHeaders(): HashMap<String, String> {
            val headers = HashMap<String, String>()

            val root_url = AesUtils.decrypt(rootPath, StringLookup.lookup("", ""))
            headers[StringLookup.lookup("", "")] = root_url

            return headers
        }

        /**
         * Starts with the decrypted rootPath. When isOtherUser is true it adds two fixed entries;
         * when false it adds nothing more. It then adds the cookie under the same conditions as
         * buildAuthHeaders.
         */
        fun buildProfileHeaders(isOtherUser: Boolean): HashMap<String, String> {
            val headers = HashMap<String, String>()

            val root_url = AesUtils.decrypt(rootPath, StringLookup.lookup("", ""))
            headers[StringLookup.lookup("", "")] = root_url

            if (isOtherUser) {
                headers[StringLookup.lookup(
                    "",
                    ""
                )] = StringLookup.lookup("", "")
                headers[StringLookup.lookup("", "")] =
                    StringLookup.lookup("", "")
            }

            val account = InSaverApp.instance.account
            if (null != account && null != account.cookie) {
                headers[StringLookup.lookup("", "")] =
                    account.cookie
            }

            return headers
        }

        /**
         * The decrypted storyPath, then profileId, then a looked-up suffix, all joined with no
         * separator.
         */
        fun buildProfileUrl(profileId: String): String {
            return AesUtils.decrypt(storyPath, StringLookup.lookup("", "")) +
                    profileId + StringLookup.lookup("", "")
        }

        /**
         * Picks a suffix by a substring test. Example: with marker M, "aMb" gets BASE_SUFFIX
         * appended, while "ab" gets the other looked-up value. The input is never returned
         * unchanged.
         */
        fun appendSuffix(baseRequest: String): String {
            if (baseRequest.contains(StringLookup.lookup("", ""))) {
                return baseRequest + BASE_SUFFIX
            } else {
                return baseRequest + StringLookup.lookup("", "")
            }
        }

        var SIMPLE_NAME = javaClass.simpleName
    }

    object HostConfig {

        val rootPath = StringLookup.lookup("", "")
        private val imagePath = StringLookup.lookup("", "")
        private val videoPath = StringLookup.lookup("", "")

        /**
         * The prefix is decrypted from imagePath, and userName is appended raw.
         */
        fun buildHostUrl(userName: String): String {
            return AesUtils.decrypt(imagePath, StringLookup.lookup("", "")) + userName
        }

        /**
         * rootPath is always decrypted into the map. Only highPrior equal to 1 adds the image
         * prefix joined to query; 0, 2 or any other value leave the map with that single entry.
         */
        fun buildHostMap(query: String, highPrior: Int): HashMap<String, String> {
            val headers = HashMap<String, String>()

            val root_url = AesUtils.decrypt(rootPath, StringLookup.lookup("", ""))
            headers[StringLookup.lookup(
                "",
                ""
            )] = root_url

            if (highPrior == 1) {
                val image_url = AesUtils.decrypt(imagePath, StringLookup.lookup("", ""))
                headers[StringLookup.lookup("", "")] = image_url + query
            }

            return headers
        }

        /**
         * The decrypted videoPath, then mediaId, then a looked-up separator, then mediaPath,
         * joined in that order.
         */
        fun buildHostPath(mediaId: String, mediaPath: String): String {
            return AesUtils.decrypt(videoPath, StringLookup.lookup("", "")) +
                    mediaId + StringLookup.lookup("", "") + mediaPath
        }

        var SIMPLE_NAME = javaClass.simpleName

        fun hostValue(): String = SIMPLE_NAME
    }

    object ProfileConfig {

        val rootPath = StringLookup.lookup("", "")
        private val imagePath = StringLookup.lookup("", "")
        private val videoPath = StringLookup.lookup("", "")
        private val storyPath = StringLookup.lookup("", "")

        /**
         * Returns the decrypted imagePath.
         */
        fun readProfilePath(): String {
            return AesUtils.decrypt(imagePath, StringLookup.lookup("", ""))
        }

        /**
         * userUrl is stored as given, next to one fixed entry.
         */
        fun buildProfileMap(userUrl: String): HashMap<String, String> {
            val headers = HashMap<String, String>()

            headers[StringLookup.lookup("", "")] = userUrl
            headers[StringLookup.lookup("", "")] = StringLookup.lookup("", "")

            return headers
        }

        /**
         * Three decrypted headers in root, image, video order, built from this object's fields.
         */
        fun profileMap(): HashMap<String, String> {
            val headers = HashMap<String, String>()

            val root_url = AesUtils.decrypt(rootPath, StringLookup.lookup("", ""))
            headers[StringLookup.lookup("", "")] = root_url

            val image_url = AesUtils.decrypt(imagePath, StringLookup.lookup("", ""))
            headers[StringLookup.lookup("", "")] = image_url

            val video_url = AesUtils.decrypt(videoPath, StringLookup.lookup("", ""))
            headers[StringLookup.lookup("", "")] = video_url

            return headers
        }

        var SIMPLE_NAME = javaClass.simpleName

        fun profileValue(): String = SIMPLE_NAME
    }

    /**
     * storyPath is public here, unlike the same field in the sibling objects, so other code can
     * read the stored value directly.
     */
    object RequestConfig {

        val rootPath = StringLookup.lookup("", "")
        private val imagePath = StringLookup.lookup("", "")
        private val videoPath = StringLookup.lookup("", "")
        val storyPath = StringLookup.lookup("", "")
        private val apiPath = StringLookup.lookup("", "")
        private val userPath = StringLookup.lookup("", "")

        fun readStoryPath(): String {
            return AesUtils.decrypt(storyPath, StringLookup.lookup("", ""))
        }

        /**
         * Decrypts apiPath, and readApiPath below decrypts imagePath; each method name and its
         * field do not match, so callers go by the method.
         */
        fun readProfilePath(): String {
            return AesUtils.decrypt(apiPath, StringLookup.lookup("", ""))
        }

        fun readApiPath(): String {
            return AesUtils.decrypt(imagePath, StringLookup.lookup("", ""))
        }

        /**
         * Returns the decrypted userPath.
         */
        fun readUserPath(): String {
            return AesUtils.decrypt(userPath, StringLookup.lookup("", ""))
        }

        /**
         * Combines three decrypted headers, one fixed entry and two values from app state.
         * imagePath is decrypted twice and stored under two keys.
         */
        fun buildRequestMap(): HashMap<String, String> {
            val headers = HashMap<String, String>()

            val root_url = AesUtils.decrypt(rootPath, StringLookup.lookup("", ""))
            headers[StringLookup.lookup("", "")] = root_url

            val image_url = AesUtils.decrypt(imagePath, StringLookup.lookup("", ""))
            headers[StringLookup.lookup("", "")] = image_url

            // the same encrypted value is decrypted again for a second key
            val second_image_url = AesUtils.decrypt(imagePath, StringLookup.lookup("", ""))
            headers[StringLookup.lookup("", "")] = second_image_url

            headers[StringLookup.lookup("", "")] =
                StringLookup.lookup("", "")
            // lastAuthor and lastTitle are read when the map is built, so a later change to them
            // does not update a map already returned.
            val userName = InSaverApp.instance.lastAuthor
            headers[StringLookup.lookup("", "")] = userName
            headers[StringLookup.lookup("", "")] = InSaverApp.instance.lastTitle

            return headers
        }

        /**
         * Serializes a one-property JsonObject to compact JSON. Example: with looked-up key k and
         * type "abc", the body is {"k":"abc"}, with Gson escaping any quotes. toMediaType throws
         * IllegalArgumentException if the looked-up string is not a valid media type.
         */
        fun buildJsonBody(type: String): RequestBody {
            val head = JsonObject()
            head.addProperty(StringLookup.lookup("", ""), type)

            return head.toString().toRequestBody(StringLookup.lookup("", "").toMediaType())
        }

        /**
         * The JSON value is a looked-up prefix with uuid appended directly, not uuid alone.
         */
        fun buildUserBody(uuid: String): RequestBody {
            val userBody = JsonObject()
            userBody.addProperty(
                StringLookup.lookup("", ""),
                StringLookup.lookup("", "") + uuid
            )

            return userBody.toString().toRequestBody(StringLookup.lookup("", "").toMediaType())
        }

        /**
         * A single-property JSON body carrying author as given.
         */
        fun buildDefaultBody(author: String): RequestBody {
            val body = JsonObject()
            body.addProperty(StringLookup.lookup("", ""), author)

            return body.toString().toRequestBody(StringLookup.lookup("", "").toMediaType())
        }

        var SIMPLE_NAME = javaClass.simpleName

        fun requestValue(): String = SIMPLE_NAME
    }

    object ReelConfig {

        val rootPath = StringLookup.lookup("", "")
        private val imagePath = StringLookup.lookup("", "")
        private val videoPath = StringLookup.lookup("", "")
        private val storyPath = StringLookup.lookup("", "")
        private val reelPath = StringLookup.lookup("", "")
        private val userPath = StringLookup.lookup("", "")

        fun readStoryPath(): String {
            return AesUtils.decrypt(storyPath, StringLookup.lookup("", ""))
        }

        /**
         * Decrypts videoPath; reelPath is used only by buildReelPath below.
         */
        fun readReelPath(): String {
            return AesUtils.decrypt(videoPath, StringLookup.lookup("", ""))
        }

        /**
         * The decrypted reelPath with reelId appended raw.
         */
        fun buildReelPath(reelId: String): String {
            return AesUtils.decrypt(reelPath, StringLookup.lookup("", "")) + reelId
        }

        /**
         * Two decrypted headers: rootPath and imagePath.
         */
        fun reelHeaders(): HashMap<String, String> {
            val headers = HashMap<String, String>()

            val root_url = AesUtils.decrypt(rootPath, StringLookup.lookup("", ""))
            headers[StringLookup.lookup("", "")] = root_url

            val image_url = AesUtils.decrypt(imagePath, StringLookup.lookup("", ""))
            headers[StringLookup.lookup(
                "",
                ""
            )] = image_url

            return headers
        }

        /**
         * The decrypted userPath with userName appended raw.
         */
        fun buildReelUrl(userName: String): String {
            return AesUtils.decrypt(userPath, StringLookup.lookup("", "")) + userName
        }

        var SIMPLE_NAME = javaClass.simpleName

        fun reelValue(): String = SIMPLE_NAME
    }

    object SearchConfig {

        val rootPath = StringLookup.lookup("", "")
        private val imagePath = StringLookup.lookup("", "")
        private val videoPath = StringLookup.lookup("", "")
        private val storyPath = StringLookup.lookup("", "")
        private val searchPath = StringLookup.lookup("", "")

        /**
         * Also used by FavoriteConfig.apiPath, so a change here affects both.
         */
        fun readSearchPath(): String {
            return AesUtils.decrypt(searchPath, StringLookup.lookup("", ""))
        }

        /**
         * query is stored as given, next to one fixed entry and one entry whose value is an empty
         * string.
         */
        fun buildSearchMap(query: String): HashMap<String, String> {
            val headers = HashMap<String, String>()

            headers[StringLookup.lookup("", "")] = query
            headers[StringLookup.lookup("", "")] = StringLookup.lookup("", "")
            headers[StringLookup.lookup("", "")] = ""

            return headers
        }

        /**
         * The default false selects the decrypted imagePath and true selects the videoPath. Both
         * cases then add the decrypted storyPath and a fixed entry, so the map always holds four
         * entries, assuming the keys are distinct.
         */
        fun buildSearchHeaders(highPrior: Boolean = false): HashMap<String, String> {
            val headers = HashMap<String, String>()

            val root_url = AesUtils.decrypt(rootPath, StringLookup.lookup("", ""))
            headers[StringLookup.lookup("", "")] = root_url
            if (highPrior) {
                val video_url = AesUtils.decrypt(videoPath, StringLookup.lookup("", ""))
                headers[StringLookup.lookup("", "")] = video_url
            } else {
                val image_url = AesUtils.decrypt(imagePath, StringLookup.lookup("", ""))
                headers[StringLookup.lookup("", "")] = image_url
            }
            val story_url = AesUtils.decrypt(storyPath, StringLookup.lookup("", ""))
            headers[StringLookup.lookup("", "")] = story_url
            headers[StringLookup.lookup("", "")] = StringLookup.lookup("", "")

            return headers
        }

        /**
         * Declared val here, unlike the var in the sibling objects, so searchValue can never
         * return anything but the class name.
         */
        val SIMPLE_NAME = javaClass.simpleName

        fun searchValue(): String = SIMPLE_NAME
    }

    object ShareConfig {

        val rootPath = StringLookup.lookup("", "")
        private val imagePath = StringLookup.lookup("", "")
        private val videoPath = StringLookup.lookup("", "")
        private val storyPath = StringLookup.lookup("", "")

        /**
         * Decrypts storyPath, even though the method name points to a video path.
         */
        fun readVideoPath(): String {
            return AesUtils.decrypt(storyPath, StringLookup.lookup("", ""))
        }

        /**
         * message is stored as given, next to one fixed entry.
         */
        fun buildShareMap(message: String): HashMap<String, String> {
            val headers = HashMap<String, String>()

            headers[StringLookup.lookup("", "")] = message
            headers[StringLookup.lookup("", "")] =
                StringLookup.lookup("", "")

            return headers
        }

        /**
         * Three decrypted headers in root, image, video order.
         */
        fun shareMap(): HashMap<String, String> {
            val headers = HashMap<String, String>()

            val root_url = AesUtils.decrypt(rootPath, StringLookup.lookup("", ""))
            headers[StringLookup.lookup("", "")] = root_url
            val image_url = AesUtils.decrypt(imagePath, StringLookup.lookup("", ""))
            headers[StringLookup.lookup("", "")] = image_url
            val video_url = AesUtils.decrypt(videoPath, StringLookup.lookup("", ""))
            headers[StringLookup.lookup("", "")] = video_url

            return headers
        }

        var SIMPLE_NAME = javaClass.simpleName

        fun shareValue(): String = SIMPLE_NAME
    }

    object LoginConfig {

        val rootPath = StringLookup.lookup("", "")
        private val imagePath = StringLookup.lookup("", "")
        private val videoPath = StringLookup.lookup("", "")
        private val storyPath = StringLookup.lookup("", "")

        fun readVideoPath(): String {
            return AesUtils.decrypt(storyPath, StringLookup.lookup("", ""))
        }

        fun readImagePath(): String {
            return AesUtils.decrypt(imagePath, StringLookup.lookup("", ""))
        }

        /**
         * Both caller values are stored as given, with no decryption.
         */
        fun buildLoginMap(message: String, globalId: String): HashMap<String, String> {
            val headers = HashMap<String, String>()

            headers[StringLookup.lookup("", "")] = message
            headers[StringLookup.lookup("", "")] = globalId

            return headers
        }

        /**
         * Three decrypted headers followed by userName, which is stored raw.
         */
        fun loginMap(userName: String): HashMap<String, String> {
            val headers = HashMap<String, String>()

            val root_url = AesUtils.decrypt(rootPath, StringLookup.lookup("", ""))
            headers[StringLookup.lookup(
                "",
                ""
            )] = root_url
            val image_url = AesUtils.decrypt(imagePath, StringLookup.lookup("", ""))
            headers[StringLookup.lookup("", "")] = image_url
            val video_url = AesUtils.decrypt(videoPath, StringLookup.lookup("", ""))
            headers[StringLookup.lookup("", "")] = video_url
            headers[StringLookup.lookup("", "")] = userName

            return headers
        }

        var SIMPLE_NAME = javaClass.simpleName

        fun loginValue(): String = SIMPLE_NAME
    }

    object HighlightConfig {

        val rootPath = StringLookup.lookup("", "")
        private val imagePath = StringLookup.lookup("", "")
        private val videoPath = StringLookup.lookup("", "")
        private val storyPath = StringLookup.lookup("", "")
        private val highlightPath = StringLookup.lookup("", "")

        /**
         * Decrypts videoPath, not highlightPath; buildHighlightUrl is the method that uses
         * highlightPath.
         */
        fun readHighlightPath(): String {
            return AesUtils.decrypt(videoPath, StringLookup.lookup("", ""))
        }

        /**
         * The decrypted storyPath with username appended raw.
         */
        fun buildStoryUrl(username: String): String {
            return AesUtils.decrypt(storyPath, StringLookup.lookup("", "")) + username
        }

        fun buildHighlightUrl(highlightId: String): String {
            return AesUtils.decrypt(highlightPath, StringLookup.lookup("", "")) + highlightId
        }

        /**
         * The second header is the decrypted imagePath, then highlightId, then "/": id "7" gives
         * the prefix, then "7/".
         */
        fun buildHighlightMap(highlightId: String): HashMap<String, String> {
            val headers = HashMap<String, String>()

            val root_url = AesUtils.decrypt(rootPath, StringLookup.lookup("", ""))
            headers[StringLookup.lookup("", "")] = root_url
            headers[StringLookup.lookup("", "")] =
                AesUtils.decrypt(imagePath, StringLookup.lookup("", "")) + highlightId + "/"

            return headers
        }

        var SIMPLE_NAME = javaClass.simpleName

        fun highlightValue(): String = SIMPLE_NAME
    }

    // The favourites line: the search line's request under the name the stories engine uses
    object FavoriteConfig {
        /**
         * Both are getters with no backing field, so each read of apiPath decrypts again. rootPath
         * gives SearchConfig's stored field as is, which is the value other methods pass to
         * decrypt, not the decrypted one.
         */
        val apiPath get() = SearchConfig.readSearchPath()
        val rootPath get() = SearchConfig.rootPath

        /**
         * Delegates unchanged, so the result has the same three entries as buildSearchMap.
         */
        fun buildBody(requestPath: String) = SearchConfig.buildSearchMap(requestPath)

        /**
         * Always passes true, so the favourites headers take the videoPath branch of
         * buildSearchHeaders.
         */
        fun buildHeaders() = SearchConfig.buildSearchHeaders(true)
    }

    object PathConfig {

        val rootPath = StringLookup.lookup("", "")
        private val imagePath = StringLookup.lookup("", "")
        private val videoPath = StringLookup.lookup("", "")
        private val storyPath = StringLookup.lookup("", "")

        /**
         * The decrypted storyPath, then userName, then "/"; userName "bob" gives the prefix, then
         * "bob/".
         */
        fun buildStoryPath(userName: String): String {
            return AesUtils.decrypt(storyPath, StringLookup.lookup("", "")) +
                    userName + "/"
        }

        /**
         * The same pattern as buildStoryPath, built on the decrypted imagePath with message
         * inserted before the slash.
         */
        fun buildImagePath(message: String): String {
            return AesUtils.decrypt(imagePath, StringLookup.lookup("", "")) +
                    message + "/"
        }

        /**
         * Two headers, holding the decrypted rootPath and imagePath, both decrypted on each call.
         */
        fun pathMap(): HashMap<String, String> {
            val headers = HashMap<String, String>()

            headers[StringLookup.lookup(
                "",
                ""
            )] = AesUtils.decrypt(rootPath, StringLookup.lookup(
                "",
                ""
            ))
            headers[StringLookup.lookup(
                "",
                ""
            )] = AesUtils.decrypt(imagePath, StringLookup.lookup(
                "",
                ""
            ))

            return headers
        }

        var SIMPLE_NAME = javaClass.simpleName

        fun pathValue(): String = SIMPLE_NAME
    }
}
