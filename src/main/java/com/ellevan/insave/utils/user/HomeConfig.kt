/*
 * Serialises a string map with Gson into a UTF-8 JSON OkHttp body, so the map a=1 is sent as
 * {"a":"1"}.
 */
package com.ellevan.insave.utils.user

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object HomeConfig {
    /** The form as a JSON request body. */
    fun createRequestBody(params: Map<String, String>): RequestBody =
        Gson().toJson(params).toRequestBody("application/json; charset=utf-8".toMediaType())
}
