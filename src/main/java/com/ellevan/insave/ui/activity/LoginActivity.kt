/*
 * Drives a login through a web view and turns its cookie into a stored account. LoginClient passes
 * each finished page to onPageFinished. Once the cookie holds the session key, one request for the
 * user's JSON goes out with that cookie, and UserInfoResponse hands the answer to onUserInfo. A
 * parsed account is then filled from the cookie's pairs and saved on the UI thread.
 */
package com.ellevan.insave.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import com.ellevan.insave.ApiConfig
import com.ellevan.insave.InSaverApp
import com.ellevan.insave.R
import com.ellevan.insave.StringLookup
import com.ellevan.insave.db.AppDatabase
import com.ellevan.insave.db.bean.AccountBean
import com.ellevan.insave.utils.AccountHelper
import com.ellevan.insave.utils.LoginManager
import com.ellevan.insave.utils.OkHttpUtils
import com.ellevan.insave.utils.InstaUserParser
import okhttp3.Call
import okhttp3.Response
import org.json.JSONObject

/**
 * The site's login page in a web view. Once the page holds the session cookie, the user's JSON is
 * read with that cookie, and the account is stored, made current and announced to LoginManager.
 */
class LoginActivity : BaseActivity() {
    private val loginUrl = ApiConfig.BASE_URL
    private val sessionKey = ApiConfig.UserConfig.LOGIN_TOKEN_KEY
    /**
     * Blocks a second user request while one is out. It is cleared only on failure or on an answer
     * without a user name, so a later finished page can try again.
     */
    private var loggingIn = false

    override fun getLayoutId() = R.layout.activity_login

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (findViewCached(R.id.btnBack) as ImageView).setOnClickListener { finish() }
        (findViewCached(R.id.webView) as WebView).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // Cookies set by other hosts during login are kept for this web view.
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
            // A new account needs a new session.
            CookieManager.getInstance().removeAllCookies(null)
            webViewClient = LoginClient(this@LoginActivity)
            loadUrl(loginUrl)
        }
    }

    fun onPageFinished(url: String?) {
        // A page with no cookie yet is ignored; the check runs again on each later page.
        val cookie = CookieManager.getInstance().getCookie(url) ?: return
        // Any finished page after the session key appears can start the request, but only the
        // first does.
        if (loggingIn || !cookie.contains(sessionKey)) return
        loggingIn = true
        // cookieValue splits on ';', trims each pair and keeps what follows the first '=' of the
        // pair starting with the name. For "a=1; b=x=y" and b it gives "x=y". A missing pair gives
        // null, which becomes an empty id below.
        val userId = cookieValue(cookie, StringLookup.lookup("", ""))
        // The web view's whole cookie header is sent unchanged under a looked-up header name.
        val headers = hashMapOf(StringLookup.lookup("", "") to cookie)
        OkHttpUtils.getInstance().get(ApiConfig.UserConfig.buildCookieUrl(userId.orEmpty()), headers, UserInfoResponse(this, cookie))
    }

    private fun onUserInfo(cookie: String, source: String?) {
        // JSON that is null or cannot be parsed yields an empty AccountBean, whose empty user name
        // ends the attempt below.
        val accountBean = try {
            InstaUserParser().parsingInstaUserModel(JSONObject(source ?: ""))
        } catch (e: Exception) {
            AccountBean()
        }
        if (TextUtils.isEmpty(accountBean.username)) {
            loggingIn = false
            return
        }
        // Each field below is one pair of the cookie. An absent pair leaves its field null.
        accountBean.cookie = cookie
        accountBean.mcd = cookieValue(cookie, StringLookup.lookup("", ""))
        accountBean.mid = cookieValue(cookie, StringLookup.lookup("", ""))
        accountBean.csrftoken = cookieValue(cookie, StringLookup.lookup("", ""))
        accountBean.ds_user_id = cookieValue(cookie, StringLookup.lookup("", ""))
        accountBean.sessionid = cookieValue(cookie, StringLookup.lookup("", ""))
        accountBean.rur = cookieValue(cookie, StringLookup.lookup("", ""))
        accountBean.urlgen = cookieValue(cookie, StringLookup.lookup("", ""))
        accountBean.shbid = cookieValue(cookie, StringLookup.lookup("", ""))
        accountBean.shbts = cookieValue(cookie, StringLookup.lookup("", ""))
        // The numeric user id from the cookie. An absent or non-numeric value gives 0.
        accountBean.uid = accountBean.ds_user_id?.toLongOrNull() ?: 0L
        // Saving and finishing always run on the UI thread, whichever thread delivered the answer.
        runOnUiThread { saveAccount(accountBean) }
    }

    /**
     * The account is stored and made current before the app-wide account is set and LoginManager
     * is told. Whatever reacts to onLogin therefore finds it current.
     */
    private fun saveAccount(accountBean: AccountBean) {
        AppDatabase.database.accountDao.insert(accountBean)
        AccountHelper.setCurrentAccount(accountBean)
        InSaverApp.instance.account = accountBean
        LoginManager.getInstance().onLogin()
        setResult(RESULT_OK)
        finish()
    }

    class LoginClient(private val activity: LoginActivity) : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            activity.onPageFinished(url)
        }
    }

    class UserInfoResponse(private val activity: LoginActivity, private val cookie: String) :
        OkHttpUtils.OkhttpResponse {
        /**
         * Only the flag is cleared, and the web view stays open. The next finished page can send
         * the request again.
         */
        override fun failed(call: Call?, e: Exception?, response: Response?) {
            activity.loggingIn = false
        }

        override fun success(call: Call?, response: Response?, source: String?) {
            activity.onUserInfo(cookie, source)
        }
    }

    companion object {
        @JvmStatic
        fun startLogin(context: Context) {
            // Started without asking for a result, so RESULT_OK reaches no caller on this path.
            context.startActivity(Intent(context, LoginActivity::class.java))
        }

        // The value of one "name=value" pair of a cookie header.
        private fun cookieValue(cookie: String, name: String): String? =
            cookie.split(";").map { it.trim() }.firstOrNull { it.startsWith("$name=") }?.substringAfter("=")
    }
}
