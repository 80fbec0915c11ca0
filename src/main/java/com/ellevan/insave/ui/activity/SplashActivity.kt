/*
 * Shows a splash screen that either plays a full-screen interstitial ad or, after a countdown,
 * opens MainActivity. onCreate starts a one-second countdown on mainHandler and, when a stored
 * timestamp is not from the same day as now, waits on a 200 ms poller for the app's sdkReady flag
 * before loading the ad. The countdown, onResume and the EventBus events all lead to
 * navigateToMain, which empties both handlers' queues before starting MainActivity. The
 * adDisplayed flag is the shared state: once it is set, the countdown stops and the next onResume
 * leaves the splash.
 */
package com.ellevan.insave.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.blankj.utilcode.util.SPUtils
import com.gyf.immersionbar.ImmersionBar
import com.ellevan.insave.AppForegroundTracker
import com.ellevan.insave.InSaverApp
import com.ellevan.insave.R
import com.ellevan.insave.StringLookup
import com.ellevan.insave.event.AppOpenDisplayedEvent
import com.ellevan.insave.event.AppOpenHiddenEvent
import com.ellevan.insave.event.widget.LoadAppOpenEvent
import com.ellevan.insave.model.AdConfigModel
import com.ellevan.insave.utils.AppSharePreference
import com.ellevan.insave.utils.ContextUtil
import com.ellevan.insave.utils.TimeUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SplashActivity : AppCompatActivity() {
    
    private var interstitialAd: MaxInterstitialAd? = null
    private var adDisplayed = false
    /**
     * Created during construction on the main thread, so the countdown runs on the main looper.
     */
    private val mainHandler = Handler()

    // Max countdown 8 seconds
    private val maxCountdownSeconds = 8
    /**
     * Counts down from 8; the first tick runs immediately, so navigation happens about 8 seconds
     * after onCreate.
     */
    private var countdownSeconds = maxCountdownSeconds

    private var sdkReadyPoller: Handler? = null
    
    /**
     * Trace: ticks take the value 7, 6, ... 0 while reposting every second, then -1 calls
     * navigateToMain; at 2, 1 and 0 a LoadAppOpenEvent is posted, so three posts in all.
     */
    private val countdownRunnable = object : Runnable {
        override fun run() {
            if (isFinishing) return
            countdownSeconds--
            if (adDisplayed) return
            if (countdownSeconds >= 0) {
                if (countdownSeconds <= 2) {
                    EventBus.getDefault().post(LoadAppOpenEvent())
                }
                mainHandler.postDelayed(this, 1000)
            } else {
                navigateToMain()
            }
        }
    }
    
    /**
     * Taken from the launching intent and forwarded to MainActivity only when non-empty.
     */
    var intentExtra: String? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        
        ImmersionBar.with(this).init()
        EventBus.getDefault().register(this)
        
        // Null when the intent has no extras or no such key.
        intentExtra = intent?.extras?.getString(StringLookup.decode("", ""))
        
        // Written only once, so the stored time stays the first launch time.
        if (!SPUtils.getInstance().contains(StringLookup.decode("", ""))) {
            SPUtils.getInstance().put(StringLookup.decode("", ""), System.currentTimeMillis())
        }
        
        // The poller must exist before showAdIfFirstToday, which may send it a message; with a
        // null poller that send would silently do nothing.
        initSdkReadyPoller()
        mainHandler.post(countdownRunnable)
        showAdIfFirstToday()
        
        AppForegroundTracker.getInstance()?.setLastIndex(1)
    }

    
    // Polls every 200 ms until the ad SDK is ready, then loads the splash ad
    private fun initSdkReadyPoller() {
        // Each message re-sends itself 200 ms later until sdkReady is true, then hands off to
        // loadAndShowAd.
        sdkReadyPoller = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                Log.d(
                    StringLookup.decode("", ""),
                    StringLookup.decode("", "")
                            + InSaverApp.instance.sdkReady
                )
                if (InSaverApp.instance.sdkReady) {
                    loadAndShowAd()
                } else {
                    sdkReadyPoller?.sendEmptyMessageDelayed(0, 200L)
                }
            }
        }
    }
    
    @Synchronized
    fun loadAndShowAd() {
        // Guards against repeat calls from the poller and showAdIfFirstToday once an ad is up or
        // the activity is going away.
        if (isFinishing || isDestroyed || adDisplayed) return
        
        val adConfig = AppSharePreference.getAdConfig()
        // Any missing level of the config, an empty splash_id or enable equal to 0 skips the ad
        // and goes straight to MainActivity.
        if (adConfig?.data == null || adConfig.data.ad == null || 
            adConfig.data.ad.identity == null || TextUtils.isEmpty(adConfig.data.ad.identity.splash_id) ||
            adConfig.data.ad.enable == 0) {
            navigateToMain()
            return
        }
        
        // The loading overlay stays up until onAdLoaded shows the ad.
        findViewById<RelativeLayout>(R.id.loading).visibility = View.VISIBLE
        
        Log.d(StringLookup.decode("", ""), StringLookup.decode("", "") + adConfig.data.ad.identity.splash_id)
        
        interstitialAd = MaxInterstitialAd(adConfig.data.ad.identity.splash_id, this).apply {
            setListener(object : MaxAdListener {
                override fun onAdDisplayed(ad: MaxAd?) {
                    Log.d(StringLookup.decode("", ""), StringLookup.decode("", ""))
                    // Setting this stops the countdown and makes onResume navigate once the ad
                    // closes; onAdHidden itself does not navigate.
                    adDisplayed = true
                    InSaverApp.instance.appOpenManager.interstitialShowing = true
                }
                
                override fun onAdHidden(ad: MaxAd?) {
                    Log.d(StringLookup.decode("", ""), StringLookup.decode("", ""))
                    InSaverApp.instance.appOpenManager.interstitialShowing = false
                }
                
                override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
                    Log.d(StringLookup.decode("", ""), StringLookup.decode("", ""))
                    Log.d(StringLookup.decode("", ""), StringLookup.decode("", "") + error?.message)
                    // With adDisplayed false the countdown keeps running and navigates when it
                    // reaches -1.
                    adDisplayed = false
                }
                
                override fun onAdClicked(ad: MaxAd?) {
                    Log.d(StringLookup.decode("", ""), StringLookup.decode("", ""))
                }
                
                override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                    Log.d(StringLookup.decode("", ""), StringLookup.decode("", ""))
                    Log.d(StringLookup.decode("", ""), error?.message.toString())
                    adDisplayed = false
                }
                
                override fun onAdLoaded(ad: MaxAd?) {
                    Log.d(StringLookup.decode("", ""), StringLookup.decode("", ""))
                    if (ContextUtil.isDestroyed(this@SplashActivity)) return
                    // Shows the ad only if one has not already displayed.
                    if (!adDisplayed) {
                        interstitialAd?.showAd()
                        findViewById<RelativeLayout>(R.id.loading).visibility = View.GONE
                    }
                }
            })
        }
        
        interstitialAd?.loadAd()
    }
    
    @Synchronized
    fun showAdIfFirstToday() {
        val currentTime = System.currentTimeMillis()
        // Defaults to now when nothing is stored, which counts as the same day, so no ad is shown.
        val lastRecordTime = SPUtils.getInstance().getLong(StringLookup.decode("", ""), currentTime)
        
        if (!TimeUtil.isSameDay(lastRecordTime, currentTime)) {
            Log.d(StringLookup.decode("", ""), StringLookup.decode("", ""))
            if (InSaverApp.instance.sdkReady) {
                loadAndShowAd()
            } else {
                sdkReadyPoller?.sendEmptyMessageDelayed(0, 200)
            }
        }
    }
    
    fun navigateToMain() {
        // Emptying both queues stops the countdown and poller so neither can trigger a second
        // navigation.
        mainHandler.removeCallbacksAndMessages(null)
        sdkReadyPoller?.removeCallbacksAndMessages(null)
        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise.
        runOnUiThread { finishAndGoToMain(this) }
    }
    
    private fun finishAndGoToMain(activity: SplashActivity) {
        startMainActivity()
        activity.finish()
    }
    
    private fun startMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        if (!intentExtra.isNullOrEmpty()) {
            intent.putExtra(StringLookup.decode("", ""), intentExtra)
        }
        startActivity(intent)
        finish()
    }
    
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Stops pending poller and countdown messages from running against a destroyed activity.
        sdkReadyPoller?.removeCallbacksAndMessages(null)
        sdkReadyPoller = null
        mainHandler.removeCallbacksAndMessages(null)
    }
    
    override fun onResume() {
        super.onResume()
        // Reached when the interstitial's screen closes and this activity comes back to the front.
        if (adDisplayed) {
            navigateToMain()
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppOpenDisplayedEvent(event: AppOpenDisplayedEvent) {
        // An app-open ad is showing, so the countdown and poller are cancelled and navigation
        // waits for onAppOpenHiddenEvent.
        sdkReadyPoller?.removeCallbacksAndMessages(null)
        sdkReadyPoller = null
        mainHandler.removeCallbacksAndMessages(null)
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppOpenHiddenEvent(event: AppOpenHiddenEvent) {
        navigateToMain()
    }
}
