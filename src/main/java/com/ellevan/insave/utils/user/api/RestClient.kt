/*
 * Wraps callback-style OkHttpUtils GET and POST calls in RxJava Observables. Every call goes
 * through request, which sends on subscribe and emits the body text once, or else an error.
 * NoJsonService passes that text on, while SafeService parses it: ad config with fastjson and
 * feedback replies with Gson. The client is one lazily built shared instance, reached through
 * getInstance.
 */
package com.ellevan.insave.utils.user.api

import com.alibaba.fastjson.JSON
import com.ellevan.insave.model.AdConfigModel
import com.ellevan.insave.model.InsIndexBean
import com.ellevan.insave.utils.OkHttpUtils
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import okhttp3.Call
import okhttp3.RequestBody
import okhttp3.Response

/** The app's calls to its own server, made with the project's HTTP client. */
class RestClient private constructor() {

    val serviceNoJson = NoJsonService()
    val serviceSafe = SafeService()

    /** Calls whose answer is handed on as text. */
    class NoJsonService {
        fun callResultWithMap(url: String, headers: Map<String, String>): Observable<String> =
            request { OkHttpUtils.getInstance().get(url, headers, it) }

        fun getRecommendApp(url: String, headers: Map<String, String>, suffix: String): Observable<String> =
            request { OkHttpUtils.getInstance().get(url + suffix, headers, it) }
    }

    /** Calls whose answer is parsed into a model. */
    class SafeService {
        fun getAdConfig(url: String, headers: Map<String, String>): Observable<AdConfigModel> =
            request { OkHttpUtils.getInstance().get(url, headers, it) }
                .map { JSON.parseObject(it, AdConfigModel::class.java) }

        fun feedBackSafe(url: String, headers: Map<String, String>, body: RequestBody): Observable<InsIndexBean<*>> =
            request { OkHttpUtils.getInstance().post(url, body, headers, it) }
                .map { Gson().fromJson(it, InsIndexBean::class.java) }
    }

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so concurrent first calls still build only one
         * client.
         */
        private val client by lazy { RestClient() }

        @JvmStatic
        fun getInstance(): RestClient = client

        /**
         * Observable.create runs this lambda once per subscriber, so each subscription fires a new
         * HTTP request.
         */
        private fun request(send: (OkHttpUtils.OkhttpResponse) -> Unit): Observable<String> =
            Observable.create { emitter: ObservableEmitter<String> ->
                send(object : OkHttpUtils.OkhttpResponse {
                    override fun failed(call: Call?, e: Exception?, response: Response?) {
                        // tryOnError drops the error, without going to the global handler, if the
                        // subscriber is already gone. A null exception is replaced by one built
                        // from the response text.
                        emitter.tryOnError(e ?: IllegalStateException(response?.toString()))
                    }

                    override fun success(call: Call?, response: Response?, result: String) {
                        // Completing right after the single onNext makes each request a one-value
                        // stream.
                        emitter.onNext(result)
                        emitter.onComplete()
                    }
                })
            }
    }
}
