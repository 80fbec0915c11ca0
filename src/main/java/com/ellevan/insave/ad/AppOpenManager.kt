/*
 * Loads an AppLovin MAX app open ad and shows it when the app process returns to the foreground.
 * The constructor reads the cached ad config and creates the ad only when an open id is present
 * and enable is not 0. It attaches a listener that reloads after every hide or failure and posts
 * display and hide events on EventBus, then starts the first load. The manager registers with
 * EventBus and the process lifecycle. Each later onResume tries to show the ad, and each
 * LoadAppOpenEvent becomes a show attempt in the retry handler.
 */
package com.ellevan.insave.ad

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import com.applovin.sdk.AppLovinSdk
import com.blankj.utilcode.util.ThreadUtils
import com.ellevan.insave.StringLookup
import com.ellevan.insave.event.AppOpenDisplayedEvent
import com.ellevan.insave.event.AppOpenHiddenEvent
import com.ellevan.insave.event.widget.LoadAppOpenEvent
import com.ellevan.insave.model.AdConfigModel
import com.ellevan.insave.utils.AppSharePreference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** AppOpenManager is used to show app open ads.  */
class AppOpenManager(private val context: Context?) : LifecycleObserver {



    /**
     * Lets the first process resume pass without an ad; it is cleared after the delayed check in
     * onResume.
     */
    private var isFirstResume = true
    private var appOpenAd: MaxAppOpenAd? = null
    /**
     * While true, the retry handler skips showing the ad.
     */
    var interstitialShowing = false

    // 本次是否已显示过广告
    var adShowing = false

    /**
     * Main-looper handler; each message is one show attempt.
     */
    private val retryHandler: Handler
    /**
     * Each handled message spends one attempt. Starting at 2, messages one and two drop it to 1
     * and 0 and may show, and message three finds 0 and only clears the queue.
     */
    private var retryCount = 2  // 重试次数

    init {
        // 注册事件总线
        EventBus.getDefault().register(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // Any exception here is printed and swallowed, which leaves appOpenAd null, so every show
        // path does nothing.
        try {
            val cacheAdConfig = AppSharePreference.getAdConfig();
            // Each level of the cached config is null-checked before the open id is read.
            if (cacheAdConfig != null && cacheAdConfig.data != null && cacheAdConfig.data.ad != null && cacheAdConfig.data.ad.identity != null && !TextUtils.isEmpty(cacheAdConfig.data.ad.identity.open_id)) {
                // With enable 0 no ad object is created.
                if(cacheAdConfig.data.ad.enable == 0){
                    Log.d(StringLookup.decode("", ""), StringLookup.decode("", ""))
                } else {
                    val openId = cacheAdConfig.data.ad.identity.open_id;
                    // Throws when context is null; the catch below then leaves appOpenAd null.
                    appOpenAd = MaxAppOpenAd(openId, context!!) //广告id

                    // 设置广告加载监听器
                    appOpenAd?.setListener(object : MaxAdListener {
                        override fun onAdLoaded(maxAd: MaxAd?) {
                            // 广告加载成功之后
                            Log.d(
                                StringLookup.decode("", ""),
                                StringLookup.decode("", "")
                            )
                        }

                        override fun onAdDisplayed(maxAd: MaxAd?) {
                            Log.d(
                                StringLookup.decode("", ""),
                                StringLookup.decode("", "")
                            )
                            EventBus.getDefault().post(AppOpenDisplayedEvent())
                        }

                        // Reloads at once so a fresh ad can be ready for the next attempt.
                        override fun onAdDisplayFailed(maxAd: MaxAd?, maxError: MaxError?) {
                            Log.d(
                                StringLookup.decode("", ""),
                                StringLookup.decode("", "")
                            )
                            Log.d(
                                StringLookup.decode("", ""),
                                StringBuilder().append(StringLookup.decode("", "")).append(maxError?.message).toString()
                            )
                            // 手动加载一次广告
                            appOpenAd?.loadAd()

                        }

                        // After the user closes the ad, it loads the next one and then tells
                        // subscribers through AppOpenHiddenEvent.
                        override fun onAdHidden(maxAd: MaxAd?) {
                            Log.d(
                                StringLookup.decode("", ""),
                                StringLookup.decode("", "")
                            )
                            // 手动加载一次广告
                            appOpenAd?.loadAd()

                            EventBus.getDefault().post(AppOpenHiddenEvent())
                        }

                        // Starts another load straight away after each failure, with no delay or
                        // cap.
                        override fun onAdLoadFailed(adUnitId: String?, e: MaxError?) {
                            Log.d(StringLookup.decode("", ""), StringLookup.decode("", ""))
                            Log.d(
                                StringLookup.decode("", ""),
                                StringBuilder().append(StringLookup.decode("", "")).append(e?.message).toString()
                            )
                            // 手动加载一次广告
                            appOpenAd?.loadAd()
                        }

                        override fun onAdClicked(maxAd: MaxAd?) {
                            Log.d(StringLookup.decode("", ""), StringLookup.decode("", ""))
                        }
                    })
                    // 调用一次加载
                    appOpenAd?.loadAd()
                }
            } else {

                Log.d(
                    StringLookup.decode("", ""),
                    StringLookup.decode("", "")
                );
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        retryHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)

                if (retryCount > 0) {
                    retryCount-- // 减少重试次数
                    // 检查广告是否准备好并显示
                    if (appOpenAd != null && appOpenAd!!.isReady && !this@AppOpenManager.interstitialShowing) {
                        appOpenAd?.showAd()
                    }
                } else {
                    removeCallbacksAndMessages(null)
                    // 达到重试次数上限，清除Handler中的消息
                }
            }
        }
    }


    /**
     * Needs an initialized SDK. If the ad is not ready, it starts a load, so this resume shows
     * nothing and a later one can use the loaded ad.
     */
    private fun showAppOpenAd() {
        if (appOpenAd != null && AppLovinSdk.getInstance(context).isInitialized){
            if(appOpenAd != null && appOpenAd!!.isReady){
                appOpenAd?.showAd()
            }else{
                appOpenAd?.loadAd()
            }


        }
    }

    // 监听加载广告事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoadAppOpenEvent(loadAppOpenEvent: LoadAppOpenEvent) {
        // Queues one immediate message; handleMessage decides whether to show.
        retryHandler.sendEmptyMessage(0)
    }

    /**
     * ProcessLifecycleOwner delivers this each time the whole app comes to the foreground, not per
     * activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {


        Log.d(
            StringLookup.decode("", ""),
            StringLookup.decode("", "")
        )
        // Decides 1000 ms later on the UI thread. The flag is cleared after the check, so only the
        // very first resume skips the ad.
        ThreadUtils.runOnUiThreadDelayed({
            Log.d(
                StringLookup.decode("", ""),
                StringLookup.decode("", "")
            )
            if (!isFirstResume) {
                this@AppOpenManager.showAppOpenAd()
            }
            this@AppOpenManager.isFirstResume = false
        }, 1000)
    }


}
