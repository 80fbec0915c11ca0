/*
 * This base activity runs a fixed startup sequence: a possible app relaunch, the layout from
 * getLayoutId, optional black bars and optional EventBus registration, then initViews followed by
 * initData. Subclasses turn the optional steps on or off through the two boolean hooks. onDestroy
 * unregisters under the same EventBus hook, so that hook must return the same value for the
 * activity's whole life. Views are stored in viewCache by findViewCached.
 */
package com.ellevan.insave.ui.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.gyf.immersionbar.ImmersionBar
import com.ellevan.insave.AppForegroundTracker
import com.ellevan.insave.R
import com.ellevan.insave.StringLookup
import org.greenrobot.eventbus.EventBus

abstract class KtBaseActivity : AppCompatActivity() {
    abstract fun initViews()
    abstract fun initData()
    abstract fun isEventBusEnabled(): Boolean
    abstract fun isImmersionBarEnabled(): Boolean
    abstract fun getLayoutId(): Int


    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is checked before super.onCreate, so a relaunch starts before any layout, bar or
        // subscriber setup.
        relaunchIfNeeded()
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this).apply {
                this.statusBarColor(R.color.black)
                this.statusBarDarkFont(false)
                this.navigationBarColor(R.color.black)
                this.navigationBarDarkIcon(false)
                this.init()
            }
        }
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this)
        }
        initViews()
        // initData runs after initViews, so it can rely on views that are already set up.
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this)
        }
    }


    private fun relaunchIfNeeded() {
        val tracker = AppForegroundTracker.getInstance()
        // A null tracker never triggers a relaunch; only a last index of exactly -1 does, which
        // matches the condition in BaseActivity.
        val shouldResync = tracker != null && tracker.getLastIndex() == -1

        if (shouldResync) {
            val logTag = StringLookup.lookup("", "")
            val logMessage = StringLookup.lookup("", "")
            LogUtils.dTag(logTag, logMessage)

            // Relaunch app and kill current process
            AppUtils.relaunchApp(true)
        }
    }


    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun findViewCached(id: Int): View? {
        return viewCache.getOrPut(id) {
            findViewById(id) ?: return null
        }
    }
}
