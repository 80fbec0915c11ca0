package app.insave.download

import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ellevan.insave.InSaverApp

// keeps the session the page sets, which the comments line sends, then starts that line again
class PageLoadClient(private val targetUrl: String, private val webView: WebView) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        InSaverApp.instance.lastAuthor = CookieManager.getInstance().getCookie(url) ?: ""
        if (!TextUtils.isEmpty(InSaverApp.instance.lastAuthor)) {
            StoryDownloader.fetchCommentsPage(targetUrl)
        } else {
            StoryDownloader.commentsRequested = false
        }
        webView.destroy()
    }
}
