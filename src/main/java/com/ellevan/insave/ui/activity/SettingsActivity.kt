/*
 * Builds a settings screen that shows where videos are downloaded and the app version, and sends
 * taps on its rows to other screens, dialogs, share and rate helpers, or an update check. onCreate
 * styles the system bars and then calls initViews, which fills the two text views and registers
 * the activity as click listener for each listed view, while the debug row gets its own lambda.
 * onClick dispatches by view id. The update row runs checkUpdate, which fetches on an IO thread,
 * parses the reply on the main thread and passes a newer version to showUpdateDialog.
 */
package com.ellevan.insave.ui.activity

import app.deviceinfo.DeviceInfoProvider

import com.google.gson.reflect.TypeToken

import com.ellevan.insave.StringDecoder
import com.ellevan.insave.dialog.AppUpdateDialog
import com.ellevan.insave.dialog.DisclaimerDialog
import com.ellevan.insave.dialog.TipsDialog
import com.ellevan.insave.model.BaseBean
import com.ellevan.insave.model.UpdateBean
import com.ellevan.insave.utils.InfoUtil
import com.ellevan.insave.utils.user.api.RestClient
import com.ellevan.insave.utils.user.rx.transform

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.jeffmony.downloader.utils.VideoStorageUtils
import com.ellevan.insave.R

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class SettingsActivity : BaseActivity(), View.OnClickListener {

    private var tipsDialog: TipsDialog? = null

    override fun getLayoutId(): Int = R.layout.activity_settings

    /**
     * Starts DebugActivity from the given activity; in this code it is reached only through the
     * debug row's lambda listener.
     */
    private fun openDebugActivity(activity: SettingsActivity, view: View) {
        activity.startActivity(Intent(activity, DebugActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Colours and font settings are collected on the builder first, and init() is what applies
        // them to the window, so it has to come last.
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarColor(R.color.black)
        immersionBar.statusBarDarkFont(false)
        immersionBar.navigationBarColor(R.color.black)
        immersionBar.init()
        // Views are looked up only after the base onCreate has run.
        initViews()
    }

    private fun initViews() {
        // The path is resolved once at creation and is not refreshed if the download folder
        // changes while the screen stays open.
        findViewById<TextView>(R.id.textViewStorage).text = VideoStorageUtils.getVideoDownloadDir(this).absolutePath
        // Reads the versionName property, which queries the package manager each time it is
        // accessed.
        findViewById<TextView>(R.id.textViewVersion).text = versionName
        findViewById<ImageView>(R.id.btnBack).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.layoutPolicy).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.layoutShare).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.layoutRate).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.layoutCheckUpdate).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.layoutDisclaimer).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.layoutTerms).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.layoutFeedBack).setOnClickListener(this)
        // The debug entry stays hidden but keeps its listener
        findViewById<ConstraintLayout>(R.id.layoutDebug).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.layoutDebug).setOnClickListener { view ->
            openDebugActivity(
                this,
                view
            )
        }
    }

    /**
     * Ids with no branch fall through to a debug log line. The debug row never arrives here
     * because its listener is the separate lambda.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnBack -> onBackPressed()
            R.id.layoutPolicy -> startActivity(
                Intent(
                    this,
                    PrivacyPolicyActivity::class.java
                )
            )

            R.id.layoutShare -> {
                val shareTitle = getString(R.string.setting_share_app)
                InfoUtil.shareApp(this, shareTitle)
            }

            R.id.layoutRate -> InfoUtil.rateApp(this)
            R.id.layoutCheckUpdate -> checkUpdate()
            R.id.layoutDisclaimer -> DisclaimerDialog(this).show()
            R.id.layoutFeedBack -> startActivity(Intent(this, FeedBackActivity::class.java))
            R.id.layoutTerms -> {
                // Terms open only when the package manager reports the decoded system feature;
                // otherwise a short toast shows the no_webview string.
                if (packageManager.hasSystemFeature(StringDecoder.decode("", ""))) {
                    startActivity(Intent(this, TermsActivity::class.java))
                } else {
                    ToastUtils.showShort(getString(R.string.no_webview))
                }
            }

            else -> Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        }
    }

    private fun checkUpdate() {
        // The request path is a decoded prefix followed by the installed version code, so code 12
        // appends "12", and the collected device info is sent as the map. Work subscribes on the
        // IO scheduler and results are observed on the main thread, so the toast and dialog can
        // touch the UI.
        val observable =
            RestClient.getInstance().serviceNoJson.callResultWithMap(StringDecoder.decode("", "") + AppUtils.getAppVersionCode(), DeviceInfoProvider.collectDeviceInfo())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        observable.transform(this)
            .subscribe(object : Observer<String> {
                override fun onSubscribe(disposable: Disposable) {

                }

                // Empty replies are dropped with no message. Any parse or field-access failure is
                // caught and only printed.
                override fun onNext(s: String) {
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            val mBaseBean =
                                GsonUtils.fromJson<BaseBean<UpdateBean>>(
                                    s,
                                    UpdateBeanTypeToken().type
                                )
                            if (mBaseBean.data != null) {
                                // The comparison is strict: server code 13 against installed 12
                                // opens the update dialog, while 12 against 12 shows the
                                // latest_version toast. A null data field gives no feedback at
                                // all.
                                if (mBaseBean.data.info.versioncode > AppUtils.getAppVersionCode()) {
                                    showUpdateDialog(mBaseBean.data)
                                } else {
                                    ToastUtils.showShort(getString(R.string.latest_version))
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }

                // Network and stream errors are only printed, so the user sees nothing.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * The TypeToken subclass keeps the full generic type BaseBean<UpdateBean> at runtime despite
     * erasure, so Gson can build the nested UpdateBean.
     */
    class UpdateBeanTypeToken : TypeToken<BaseBean<UpdateBean>>()

    private fun showUpdateDialog(updateBean: UpdateBean) {
        val dialog = AppUpdateDialog(this, updateBean)
        dialog.show()
    }

    /**
     * Computed on every read rather than cached. A NameNotFoundException for the app's own package
     * returns a decoded fallback instead.
     */
    private val versionName: String
        get() {
            return try {
                val pi = packageManager.getPackageInfo(packageName, 0)
                "" + pi.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                StringDecoder.decode("", "")
            }
        }
}
