/*
 * Hosts the app's main screen, which has a home tab and a history tab as two fragments stacked in
 * one container, with a bottom bar that shows one and hides the other. onCreate registers for
 * EventBus and LoginManager callbacks, builds the fragments, pulls a shared URL out of the
 * launching intent and passes it to the home fragment, then starts network requests for the ad
 * config, recommended apps and an update check, and loads an interstitial ad. The ad config that
 * one request stores in AppSharePreference is read back by the interstitial loader and by the
 * download tab click. Bus events, new intents and nav clicks all lead into the same show/hide tab
 * logic, with currentTab recording which tab is visible.
 */
package com.ellevan.insave.ui.activity

import listener.AccountActionListener
import listener.LoginStartListener
import com.google.gson.reflect.TypeToken
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.deviceinfo.DeviceInfoProvider
import com.alibaba.fastjson.JSON
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.ellevan.insave.InSaverApp
import com.ellevan.insave.R
import com.ellevan.insave.StringLookup
import com.ellevan.insave.db.AppDatabase
import com.ellevan.insave.db.bean.AccountBean
import com.ellevan.insave.db.bean.InsContentBean
import com.ellevan.insave.dialog.AppUpdateDialog
import com.ellevan.insave.event.ShowDownloadEvent
import com.ellevan.insave.event.ShowHomeEvent
import com.ellevan.insave.model.AdConfigModel
import com.ellevan.insave.model.BaseBean
import com.ellevan.insave.model.RecommendAppBean
import com.ellevan.insave.model.RecommendBean
import com.ellevan.insave.model.UpdateBean
import com.ellevan.insave.ui.fragment.AddAccountFragment
import com.ellevan.insave.ui.fragment.HistoryFragment
import com.ellevan.insave.ui.fragment.HomeFragment
import com.ellevan.insave.utils.AccountHelper
import com.ellevan.insave.utils.AppSharePreference
import com.ellevan.insave.utils.ContextUtil
import com.ellevan.insave.utils.LoginManager
import com.ellevan.insave.utils.PrefUtil
import com.ellevan.insave.utils.user.api.RestClient
import com.ellevan.insave.utils.user.rx.transform
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as LoginManager's listener so login and logout reach the home fragment, and as the click
 * handler for both bottom nav items.
 */
class MainActivity: BaseActivity(), LoginManager.LoginListener, View.OnClickListener {
    private val TAG = MainActivity::class.java.simpleName
    private lateinit var homeFragment: HomeFragment
    private lateinit var historyFragment: HistoryFragment
    /**
     * Passed to AddAccountFragment. It does nothing when the stored account count equals the int
     * preference under the looked-up key, whose default is 5. For example, with five saved
     * accounts and no stored preference, no login screen opens.
     */
    val loginStarter =  object : LoginStartListener {
        override fun startLogin() {
            if(AppDatabase.database.accountDao.allAccount.size == PrefUtil.getInt(StringLookup.lookup("",""), 5)) return
            // LoginActivity opens only if the device reports the looked-up system feature;
            // otherwise a toast is shown. The result comes back in onActivityResult under
            // REQUEST_CODE_LOGIN.
            if (packageManager.hasSystemFeature(
                    StringLookup.lookup("",""))) {
                val intent = Intent(this@MainActivity, LoginActivity::class.java)
                startActivityForResult(intent, REQUEST_CODE_LOGIN)
            } else {
                ToastUtils.showShort(getString(R.string.no_webview))
            }
        }
    }

    /**
     * Passed to AddAccountFragment. Picking an account makes it the current one in AccountHelper
     * and then runs onLogin, which forwards to the home fragment. Updates are ignored.
     */
    val accountListener = object : AccountActionListener {
        override fun onAccountUpdated(accountBean: AccountBean) { }
        override fun onAccountSelected(accountBean: AccountBean) {
            AccountHelper.setCurrentAccount(accountBean)
            this@MainActivity.onLogin()
        }
    }
    private lateinit var addAccountFragment: AddAccountFragment
    private var interstitialAd: MaxInterstitialAd? = null
    /**
     * Time in milliseconds of the last back press that showed the "press again" toast; onKeyDown
     * compares against it to decide whether to exit.
     */
    private var lastBackPressTime = 0L
    /**
     * Caps retries after a failed load or display at one. It is reset to 0 only when an ad loads.
     */
    private var adRetryCount = 0
    /**
     * URL taken from the latest intent and handed to homeFragment.startDownload.
     */
    var pendingUrl: String? = null

    companion object {
        /**
         * Matched in onActivityResult to recognise the result from LoginActivity.
         */
        private const val REQUEST_CODE_LOGIN = 101
    }

    private fun handleIntent(intent: Intent?) {
        intent?.let { it ->
            pendingUrl = it.getStringExtra(StringLookup.lookup("",""))
            pendingUrl?.let {
                if (it.contains("\n")) {
                    val urls = it.split("\n")
                    for (url in urls) {
                        if (RegexUtils.isURL(url)) {
                            pendingUrl = url
                            break
                        }
                    }
                }
            }
            // Fallback: when the first extra gave nothing, the same line-picking is applied to a
            // second key read from the extras bundle.
            if(TextUtils.isEmpty(pendingUrl)) {
                val extras = it.extras
                extras?.let { bundle ->
                    pendingUrl = bundle.getString(StringLookup.lookup("",""))
                    pendingUrl?.let { text ->
                        if (text.contains("\n")) {
                            val urls = text.split("\n")
                            for (url in urls) {
                                if (RegexUtils.isURL(url)) {
                                    pendingUrl = url
                                    break
                                }
                            }
                        }
                    }
                    // Posted whenever the intent has extras, even if this second lookup found
                    // nothing, so startDownload can receive null or empty text.
                    window.decorView.postDelayed({ homeFragment.startDownload(pendingUrl) }, 200)
                }
            } else {
                // Reached when the first extra gave non-empty text.
                window.decorView.postDelayed({ homeFragment.startDownload(pendingUrl) }, 200)
            }
        }
    }

    /**
     * The layout must contain the frame, nav_*, iv_nav_* and tv_nav_* ids that are looked up
     * throughout this class.
     */
    override fun getLayoutId() = R.layout.activity_main
    // 检测App版本是否需要更新
    private fun checkAppUpdate() {
        // Sends the current version code, appended to a looked-up path, together with the device
        // info map. The raw string is parsed with Gson into BaseBean<UpdateBean>. The dialog
        // appears only if the server version is higher: installed 40 and server 41 shows it, while
        // 40 and 40 does not. Parse failures are printed, and network errors are ignored.
        RestClient.getInstance().serviceNoJson.callResultWithMap(
            StringLookup.lookup("","") + AppUtils.getAppVersionCode(),
            DeviceInfoProvider.collectDeviceInfo())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .transform(this).subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) { }
                override fun onNext(t: String) {
                    if (t.isNotEmpty()) {
                        try {
                            val updateBeanBaseBean: BaseBean<UpdateBean> = GsonUtils.fromJson(t, object :
                                TypeToken<BaseBean<UpdateBean>>() {}.type)
                            updateBeanBaseBean.data?.let {
                                if(it.info.versioncode > AppUtils.getAppVersionCode()) {
                                    showUpdateDialog(it)
                                }
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }
                override fun onError(t: Throwable) { }
                override fun onComplete() { }
            })
    }

    /**
     * The response arrives asynchronously, so the dialog is skipped if ContextUtil reports the
     * activity already destroyed.
     */
    private fun showUpdateDialog(updateBean: UpdateBean) {
        if (!(ContextUtil.isDestroyed(this))) {
            val appUpdateDialog = AppUpdateDialog(this, updateBean)
            appUpdateDialog.show()
        }
    }

    /**
     * Forwards only after init has assigned historyFragment; before that, the bean is dropped.
     */
    fun addContent(bean: InsContentBean?) {
        if (this::historyFragment.isInitialized) { historyFragment.addContent(bean) }
    }

    /**
     * Same guard as addContent; updates that arrive before init are lost.
     */
    fun updateContent(bean: InsContentBean?) {
        if (this::historyFragment.isInitialized) { historyFragment.updateContent(bean) }
    }

    /**
     * Builds a new AddAccountFragment on each call and overwrites the field, wiring in both
     * listeners declared above.
     */
    fun showAddAccountDialog() {
        addAccountFragment = AddAccountFragment(accountListener, loginStarter)
        addAccountFragment.show(supportFragmentManager, StringLookup.lookup("",""))
    }

    /**
     * The guard keeps a login or logout callback that arrives before init from touching an
     * unassigned lateinit field.
     */
    override fun onLogin() { if (this::homeFragment.isInitialized) { homeFragment.onLogin() } }
    override fun onLogout() { if (this::homeFragment.isInitialized) { homeFragment.onLogout() } }

    /**
     * The order matters. init must assign homeFragment before handleIntent posts work that uses
     * it. The ad-config response is observed on the main thread, so it cannot arrive before
     * onCreate returns; loadInterstitialAd therefore reads the config stored on an earlier run,
     * not the one requested here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 注册EventBus
        EventBus.getDefault().register(this)
        LoginManager.getInstance().addLoginListener(this)
        init()
        // 处理Intent
        handleIntent(intent)
        // 报告事件
        val bundle = Bundle()
        com.ellevan.insave.utils.AppUtils.statistics(this, StringLookup.lookup("",""), bundle)

        // 加载广告配置
        loadAdConfig()
        // 加载推荐的APP列表
        loadRecommendApps()
        // 检测App是否需要升级
        checkAppUpdate()
        // 加载广告
        loadInterstitialAd()
    }

    /**
     * Undoes the EventBus and LoginManager registrations made in onCreate, releases the
     * interstitial, and reports a statistics event stamped with the current time.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        LoginManager.getInstance().removeLoginListener(this)
        interstitialAd?.destroy()
        // 报告事件
        val bundle = Bundle()
        bundle.putLong(StringLookup.lookup("",""), System.currentTimeMillis())
        com.ellevan.insave.utils.AppUtils.statistics(this, StringLookup.lookup("",""), bundle)
    }

    // 加载APP推荐列表
    private fun loadRecommendApps() {
        RestClient.getInstance().serviceNoJson.getRecommendApp(StringLookup.lookup("",""),
            DeviceInfoProvider.collectDeviceInfo(), StringLookup.lookup("",""))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .transform(this).subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) { }
                override fun onNext(t: String) {
                    Log.d(StringLookup.lookup("",""), StringLookup.lookup("","") + t)
                    try {
                        val baseBean: BaseBean<RecommendBean> = GsonUtils.fromJson(t, object :
                            TypeToken<BaseBean<RecommendBean>>() {}.type)
                        baseBean.data?.let { data ->
                            data.app_recommend?.let { categories ->
                                if(categories.isNotEmpty()) {
                                    InSaverApp.instance.recommendedApps?.clear()
                                    for(category in categories) {
                                        category.lists?.let {
                                            if(it.isNotEmpty()){
                                                for(item in it) {
                                                    val recommendAppBean = RecommendAppBean().apply {
                                                        href = item.url
                                                        logo = item.image
                                                        title = item.name
                                                        subtitle = item.category_name
                                                    }
                                                    // The shared list may still be null at this point,
                                                    // so it is created on first use.
                                                    InSaverApp.instance.recommendedApps ?: run { InSaverApp.instance.recommendedApps = arrayListOf() }
                                                    InSaverApp.instance.recommendedApps?.add(recommendAppBean)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
                override fun onError(t: Throwable) { t.printStackTrace() }
                override fun onComplete() { }
            })
    }

    // 加载广告配置
    private fun loadAdConfig() {
        RestClient.getInstance().serviceSafe.getAdConfig(StringLookup.lookup("",""), DeviceInfoProvider.collectDeviceInfo())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .transform(this).subscribe(object : Observer<AdConfigModel> {
                override fun onNext(t: AdConfigModel) {
                    val adConfigStr = JSON.toJSONString(t)
                    Log.d(StringLookup.lookup("",""), StringLookup.lookup("","") + adConfigStr)
                    AppSharePreference.saveAdConfig(adConfigStr)
                }
                override fun onSubscribe(d: Disposable) { }
                override fun onError(t: Throwable) { t.printStackTrace() }
                override fun onComplete() { }
            })
    }

    /**
     * Finishes whatever activity is on top until MainActivity is on top, then shows the history
     * tab. It runs on the main thread because of ThreadMode.MAIN.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowDownloadEvent(event: ShowDownloadEvent) {
        while(ActivityUtils.getTopActivity() !is MainActivity) {
            ActivityUtils.getTopActivity().finish()
        }
        switchToDownloadTab()
    }

    /**
     * Same unwinding as onShowDownloadEvent. It then shows the home tab and closes the history
     * fragment's user popup if one is open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowHomeEvent(event: ShowHomeEvent) {
        while(ActivityUtils.getTopActivity() !is MainActivity) {
            ActivityUtils.getTopActivity().finish()
        }
        switchToHomeTab()
        if(this::historyFragment.isInitialized) { historyFragment.selectUserPop?.dismiss() }
    }

    /**
     * 0 means the home tab is visible and 1 means the history tab; onKeyDown reads this value.
     */
    var currentTab = 0
    /**
     * Adds both fragments to R.id.frame with history hidden and home shown.
     * commitAllowingStateLoss does not throw if the state was already saved, but it runs
     * asynchronously. Each call creates fresh fragments.
     */
    fun init() {
        findViewById<LinearLayout>(R.id.nav_home).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.nav_download).setOnClickListener(this)

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        homeFragment = HomeFragment()
        historyFragment = HistoryFragment()
        transaction.add(R.id.frame, historyFragment)
        transaction.add(R.id.frame, homeFragment)
        transaction.hide(historyFragment)
        transaction.show(homeFragment)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Sets currentTab to 1 and swaps visibility and nav icons. Only the icons change here; label
     * colours are set only in onClick.
     */
    private fun switchToDownloadTab() {
        currentTab = 1
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.hide(homeFragment)
        transaction.show(historyFragment)
        transaction.commitAllowingStateLoss()

        findViewById<ImageView>(R.id.iv_nav_home).setImageResource(R.drawable.home_nor)
        findViewById<ImageView>(R.id.iv_nav_download).setImageResource(R.drawable.download_sel)
    }

    // 切换到首页
    private fun switchToHomeTab() {
        currentTab = 0
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.show(homeFragment)
        transaction.hide(historyFragment)
        transaction.commitAllowingStateLoss()

        findViewById<ImageView>(R.id.iv_nav_home).setImageResource(R.drawable.home_sel)
        findViewById<ImageView>(R.id.iv_nav_download).setImageResource(R.drawable.download_nor)
    }

    /**
     * Loads only when the stored config has a non-empty history_id and enable is not 0; otherwise
     * the current ad is left as it is.
     */
    @Synchronized
    fun loadInterstitialAd() {
        val adConfig = AppSharePreference.getAdConfig()
        adConfig?.data?.let {
            it.ad?.let { adDTO ->
                adDTO.identity?.let { identity ->
                    if (!TextUtils.isEmpty(identity.history_id) && it.ad.enable != 0) {
                        Log.d(StringLookup.lookup("",""),
                            StringLookup.lookup("","") + it.ad.identity.history_id)
                        // Destroys the previous instance before replacing it, so only one
                        // interstitial is kept.
                        interstitialAd?.destroy()
                        interstitialAd = MaxInterstitialAd(it.ad.identity.history_id, this)
                        interstitialAd?.setListener(object : MaxAdListener {
                            override fun onAdLoaded(maxAd: MaxAd?) {
                                adRetryCount = 0
                                Log.d(StringLookup.lookup("",""), StringLookup.lookup("",""))
                            }
                            override fun onAdLoadFailed(adUnitId: String?, maxError: MaxError?) {
                                Log.d(StringLookup.lookup("",""), StringLookup.lookup("",""))
                                Log.d(StringLookup.lookup("",""), StringLookup.lookup("","") + maxError?.message)
                                // Retries once, 2000 ms later, if the activity still exists. For
                                // example: a failure sets the count to 1, the retry fails, and no
                                // further retry happens until a successful load resets the count.
                                if(adRetryCount < 1) {
                                    adRetryCount++
                                    ThreadUtils.runOnUiThreadDelayed({
                                        if (ContextUtil.isDestroyed(this@MainActivity)) {
                                            return@runOnUiThreadDelayed
                                        }
                                        loadInterstitialAd()
                                    }, 2000)
                                }
                            }

                            override fun onAdDisplayed(maxAd: MaxAd?) {
                                Log.d(StringLookup.lookup("",""), StringLookup.lookup("",""))
                            }

                            // After an ad is closed, a fresh one is loaded 2000 ms later,
                            // regardless of adRetryCount.
                            override fun onAdHidden(maxAd: MaxAd?) {
                                Log.d(StringLookup.lookup("",""), StringLookup.lookup("",""))
                                // 重新加载广告
                                ThreadUtils.runOnUiThreadDelayed({
                                    if (ContextUtil.isDestroyed(this@MainActivity)) {
                                        return@runOnUiThreadDelayed
                                    }
                                    loadInterstitialAd()
                                }, 2000)
                            }

                            override fun onAdClicked(maxAd: MaxAd?) {
                                Log.d(StringLookup.lookup("",""), StringLookup.lookup("",""))
                            }

                            override fun onAdDisplayFailed(maxAd: MaxAd?, maxError: MaxError?) {
                                Log.d(StringLookup.lookup("",""), StringLookup.lookup("",""))
                                Log.d(StringLookup.lookup("",""), StringLookup.lookup("","") + maxError?.message)
                                // Shares the same single-retry budget as load failures.
                                if(adRetryCount < 1) {
                                    adRetryCount++
                                    ThreadUtils.runOnUiThreadDelayed({
                                        if (ContextUtil.isDestroyed(this@MainActivity)) {
                                            return@runOnUiThreadDelayed
                                        }
                                        loadInterstitialAd()
                                    }, 2000)
                                }
                            }
                        })
                        // Results arrive through the listener set above.
                        interstitialAd?.loadAd()
                    }
                }
            }
        }
    }

    /**
     * On the history tab with a user selected, Back first clears that user. Otherwise, two presses
     * within 5000 ms exit. For example, a press at t=0 shows the toast, a press at t=3000 exits,
     * and a press at t=6000 would instead toast again and restart the timer. Back always returns
     * false; other keys go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (currentTab == 1 && this::historyFragment.isInitialized && historyFragment.currentUser != null) {
                    historyFragment.resetCurrentUser()
                    false
                } else {
                    if (System.currentTimeMillis() - lastBackPressTime <= 5000) {
                        super.onBackPressed()
                    } else {
                        lastBackPressTime = System.currentTimeMillis()
                        ToastUtils.showShort(getString(R.string.click_again))
                    }
                    false
                }
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Reports a statistics event with the current time on each resume.
     */
    override fun onResume() {
        super.onResume()
        // 报告事件
        val bundle = Bundle()
        bundle.putLong(StringLookup.lookup("",""), System.currentTimeMillis())
        com.ellevan.insave.utils.AppUtils.statistics(this, StringLookup.lookup("",""), bundle)
    }

    /**
     * If no account is current after login, onLogout resets the home fragment to its logged-out
     * state.
     */
    private fun ensureLoggedIn() {
        if (AccountHelper.getCurrentAccount() == null) {
            onLogout()
        }
    }

    /**
     * Only a successful result for REQUEST_CODE_LOGIN is acted on; cancelled results and other
     * request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_OK) {
            ensureLoggedIn()
        }
    }

    /**
     * Reads an int extra that defaults to 11. The value 12 restarts through SplashActivity and
     * finishes this activity. Any other value, including a missing extra, re-parses the shared URL
     * and clicks the home nav item so the home tab is visible.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            val go = it.getIntExtra(StringLookup.lookup("",""), 11)
            when (go) {
                11 -> {
                    handleIntent(it)
                    findViewById<LinearLayout>(R.id.nav_home).performClick()
                }
                12 -> {
                    val intent = Intent(this, SplashActivity::class.java)
                    startActivity(intent)
                    finish()
                }
                else -> {
                    handleIntent(it)
                    findViewById<LinearLayout>(R.id.nav_home).performClick()
                }
            }
        }
    }

    /**
     * Each branch repeats the matching switch*Tab logic and also sets the label colours: white for
     * the active tab and a looked-up colour for the other.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {

            R.id.nav_home -> {
                currentTab = 0
                val fragmentManager = supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                transaction.show(homeFragment)
                transaction.hide(historyFragment)
                transaction.commitAllowingStateLoss()

                findViewById<ImageView>(R.id.iv_nav_home).setImageResource(R.drawable.home_sel)
                findViewById<ImageView>(R.id.iv_nav_download).setImageResource(R.drawable.download_nor)
                findViewById<TextView>(R.id.tv_nav_home).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tv_nav_download).setTextColor(Color.parseColor(StringLookup.lookup("","")))
            }
            R.id.nav_download -> {
                currentTab = 1
                val fragmentManager = supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                transaction.hide(homeFragment)
                transaction.show(historyFragment)
                transaction.commitAllowingStateLoss()

                findViewById<ImageView>(R.id.iv_nav_home).setImageResource(R.drawable.home_nor)
                findViewById<ImageView>(R.id.iv_nav_download).setImageResource(R.drawable.download_sel)
                findViewById<TextView>(R.id.tv_nav_home).setTextColor(Color.parseColor(StringLookup.lookup("","")))
                findViewById<TextView>(R.id.tv_nav_download).setTextColor(Color.WHITE)

                // Each switch to the download tab shows the interstitial if it is ready, or starts
                // a load if not, but only when the stored config is valid. The call does nothing
                // while interstitialAd is still null, and exceptions are printed.
                try {
                    val adConfig = AppSharePreference.getAdConfig()
                    adConfig?.let {
                        if(it.data != null && adConfig.data.ad != null && adConfig.data.ad.identity != null && !TextUtils.isEmpty(adConfig.data.ad.identity.history_id) && adConfig.data.ad.enable != 0) {
                            if (interstitialAd != null && interstitialAd?.isReady == true) {
                                interstitialAd?.showAd()
                            } else {
                                interstitialAd?.loadAd()
                            }
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }
}
