/*
 * Wraps one shared OkHttpClient for asynchronous GET requests and for form or raw-body POST
 * requests. The client is built once in the private constructor with 10-second timeouts and a
 * proxy selector that always returns a direct connection, and getInstance hands out the single
 * wrapper. Each request method adds the given headers, enqueues the call and passes the outcome to
 * an OkhttpResponse. Success means a successful status with a non-empty body; every other outcome
 * goes to failed. The session-header methods at the end assemble a header map and delegate to get.
 */
package com.ellevan.insave.utils;

import org.jetbrains.annotations.NotNull;

import android.text.TextUtils;
import android.util.Log;

import com.ellevan.insave.StringLookup;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {

    /**
     * Built once per wrapper, so all requests share its connection pool and dispatcher.
     */
    private OkHttpClient mOkHttpClient;
    private static OkHttpUtils mInstance;

    private OkHttpUtils() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Read, connect and write each time out after 10 seconds.
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        // Always connect directly, ignoring any system proxy
        builder.proxySelector(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            // Left empty because the selector only ever offers a direct connection, so there is no
            // other proxy to fall back to.
            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {

            }
        });

        mOkHttpClient = builder.build();

    }

    public static OkHttpUtils getInstance() {
        // Double-checked: the outer test skips locking once the instance exists, and the inner
        // test keeps two threads that both saw null from each building one.
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }

    public void get(String url, Map<String , String> header, OkhttpResponse okhttpResponse) {

        Request.Builder builder = getBuilder();
        // A null header map is replaced with a one-entry default map, so callers may pass null
        // here, unlike the post methods.
        if (header == null) {
            header = new HashMap<>();
            header.put(StringLookup.decrypt("", ""), StringLookup.decrypt("", ""));
        }

        for (String key : header.keySet()){
            String value = header.get(key);
            builder.addHeader(key,value);
        }

        Request request = builder.get().url(url).build();
        // enqueue returns at once; OkHttp calls the callback later on its own worker thread, so
        // success and failed do not run on the caller's thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException exception) {
                // Network-level failure: no response exists, so null is passed as the response.
                okhttpResponse.failed(call,exception,null);
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                if (response.isSuccessful() && response.body()!=null) {
                    // string() reads the whole body and closes it, so the body can be read only
                    // once; the text reaches success as source.
                    String source = response.body().string();
                    if (!TextUtils.isEmpty(source)) {
                        okhttpResponse.success(call,response,source);
                    } else {
                        okhttpResponse.failed(call,new Exception(StringLookup.decrypt("", "")),response);
                    }
                } else {
                    // A non-successful status or a missing body still passes the response, so
                    // callers can inspect the status code.
                    okhttpResponse.failed(call,new Exception(StringLookup.decrypt("", "")),response);
                }
            }
        });
    }

    public Request.Builder getBuilder() {
        return new Request.Builder();
    }

    /**
     * header must not be null, since it is iterated directly; child may be null and then gives an
     * empty form body.
     */
    public void post(String url, Map<String, String> child, Map<String, String> header, final OkhttpResponse okhttpResponse){
        RequestBody requestBody = setRequestBody(child);
        Request.Builder builder = getBuilder().post(requestBody).url(url);
        for (Map.Entry<String,String> entry : header.entrySet()) {
            String headerKey = entry.getKey();
            String headerValue = entry.getValue();
            builder.addHeader(headerKey,headerValue);
        }

        Request request = builder.build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException exception) {
                okhttpResponse.failed(call,exception,null);
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                if (response.isSuccessful() && response.body()!=null) {
                    String source = response.body().string();
                    if (!TextUtils.isEmpty(source)) {
                        okhttpResponse.success(call,response,source);
                    } else {
                        okhttpResponse.failed(call,new Exception(StringLookup.decrypt("", "")),response);
                    }
                } else {
                    okhttpResponse.failed(call,new Exception(StringLookup.decrypt("", "")),response);
                }
            }
        });
    }

    /**
     * Builds a URL-encoded form body from the map's pairs and logs each key and value; a null map
     * yields a form with no fields.
     */
    public RequestBody setRequestBody(Map<String, String> child) {
        FormBody.Builder builder = new FormBody.Builder();
        if (child != null) {
            for (String entry : child.keySet()) {
                builder.add(entry, child.get(entry));
                Log.d(StringLookup.decrypt("", ""), StringLookup.decrypt("", "")+entry +StringLookup.decrypt("", "")+child.get(entry) );
            }
        }
        return builder.build();
    }

    public interface OkhttpResponse {
        void failed(Call call, Exception e, Response response);
        void success(Call call, Response response, String source);
    }

    /**
     * Same flow as the form overload, but sends a caller-built RequestBody unchanged; header must
     * not be null here either.
     */
    public void post(String url, RequestBody requestBody, Map<String, String> header, final OkhttpResponse okhttpResponse) {
        Request.Builder builder = getBuilder().post(requestBody).url(url);
        for (Map.Entry<String,String> entry : header.entrySet()) {
            String headerKey = entry.getKey();
            String headerValue = entry.getValue();
            builder.addHeader(headerKey,headerValue);
        }
        Request request = builder.build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException exception) {
                okhttpResponse.failed(call,exception,null);
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                if (response.isSuccessful() && response.body()!=null) {
                    String source = response.body().string();
                    if (!TextUtils.isEmpty(source)) {
                        okhttpResponse.success(call,response,source);
                    } else {
                        okhttpResponse.failed(call,new Exception(StringLookup.decrypt("", "")),response);
                    }
                } else {
                    okhttpResponse.failed(call,new Exception(StringLookup.decrypt("", "")),response);
                }
            }
        });
    }

    // GET with a fixed browser session (cookie, referer, csrf token, user agent and the site's own headers); the body and response go to the callback
    public void buildNonePostRequestWithCookieReturnHeader(String url, String cookie, String referer, String csrfToken, String userAgent,
                                                           String xInsAppId, String xAsbdId, String xIgWwwClaim, String xRequestedWith,
                                                           String secChUaMobile, String secChUaPlatform, String xCsrfToken, OkhttpResponse okhttpResponse) {
        // The eleven session values are put, in parameter order, into one header map; because that
        // map is non-null, get does not substitute its default header.
        String[] values = {cookie, referer, csrfToken, userAgent, xInsAppId, xAsbdId, xIgWwwClaim, xRequestedWith, secChUaMobile, secChUaPlatform, xCsrfToken};
        Map<String, String> header = new HashMap<>();
        for (String value : values) {
            header.put(StringLookup.decrypt("", ""), value);
        }
        get(url, header, okhttpResponse);
    }

    /**
     * Delegates unchanged to buildNonePostRequestWithCookieReturnHeader; both deliver the body
     * string and the Response through the same callback.
     */
    public void buildNonePostRequestWithCookieReturnString(String url, String cookie, String referer, String csrfToken, String userAgent,
                                                           String xInsAppId, String xAsbdId, String xIgWwwClaim, String xRequestedWith,
                                                           String secChUaMobile, String secChUaPlatform, String xCsrfToken, OkhttpResponse okhttpResponse) {
        buildNonePostRequestWithCookieReturnHeader(url, cookie, referer, csrfToken, userAgent, xInsAppId, xAsbdId, xIgWwwClaim,
                xRequestedWith, secChUaMobile, secChUaPlatform, xCsrfToken, okhttpResponse);
    }
}
