/*
 * This screen shows a web page in a WebView, with a back button that finishes the activity.
 * setupWebView turns on JavaScript, DOM storage and zoom, disables caching, and wipes history,
 * cache and cookies before loading a looked-up URL. The WebViewClient shows the progress bar when
 * a page starts and hides it when the page finishes. Views come from this class's own cachedViews
 * map, and the click handlers live in the companion object, which takes the activity as a
 * parameter.
 */
package com.ellevan.insave.ui.activity

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.gyf.immersionbar.ImmersionBar
import com.ellevan.insave.R
import com.ellevan.insave.StringLookup

class PrivacyPolicyActivity : BaseActivity() {
    @JvmField
    var cachedViews: MutableMap<Int, View> = mutableMapOf()
    override fun getLayoutId() = R.layout.activity_privacy_policy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).apply {
            this.statusBarColor(R.color.black)
            this.statusBarDarkFont(false)
            this.navigationBarColor(R.color.black)
            this.init()
        }
        setupWebView()
    }

    private fun setupWebView() {
        findViewCached(R.id.btnBack)?.setOnClickListener { onBackClicked(this, it) }
        (findViewCached(R.id.webView) as WebView).apply {
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            settings.apply {
                loadsImagesAutomatically = true
                javaScriptCanOpenWindowsAutomatically = true
                builtInZoomControls = true
                displayZoomControls = false
                javaScriptEnabled = true
                domStorageEnabled = true
                // Together with clearCache(true) below, this makes each visit load the page from
                // the network rather than from stored copies.
                cacheMode = WebSettings.LOAD_NO_CACHE
                setRenderPriority(WebSettings.RenderPriority.HIGH)
                loadWithOverviewMode = true
                useWideViewPort = true
                pluginState = WebSettings.PluginState.ON;
                setSupportMultipleWindows(false)
                setSupportZoom(true)
            }
            clearHistory()
            clearCache(true)

            // The mixed-content setting and setAcceptThirdPartyCookies are available only from
            // Lollipop onward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
            }
            // Cookie removal finishes asynchronously, and loadUrl below does not wait for its
            // callback.
            CookieManager.getInstance().removeAllCookies { b -> onCookiesRemoved(b) }
            webViewClient = object : WebViewClient() {
                // Both callbacks fetch progressBar through the cache, so the bar appears at every
                // navigation start inside the view and hides when that page finishes.
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    (findViewCached(R.id.progressBar) as ProgressBar).setVisibility(View.GONE)
                }

                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    (findViewCached(R.id.progressBar) as ProgressBar).setVisibility(View.VISIBLE)
                }
            }
            loadUrl(StringLookup.lookup("", ""))
        }
    }

    override fun clearViewCache() {
        cachedViews.clear()
    }

    override fun findViewCached(id: Int): View? {
        return cachedViews.getOrPut(id) {
            findViewById(id) ?: return null
        }
    }

    companion object {
        private fun onCookiesRemoved(b: Boolean?) {
            // The result of clearing cookies is ignored.
        }

        /**
         * The method lives in the companion object, so the activity to finish is passed in
         * explicitly.
         */
        private fun onBackClicked(activity: PrivacyPolicyActivity, view: View) {
            activity.finish()
        }
    }
}
