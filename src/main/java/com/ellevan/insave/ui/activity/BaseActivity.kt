/*
 * Before any content is set up, this base activity checks the foreground tracker and may start
 * MainActivity. It then inflates the subclass layout from getLayoutId and paints the status and
 * navigation bars black with light icons. findViewCached stores findViewById results in viewCache
 * until clearViewCache empties it.
 */
package com.ellevan.insave.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.LogUtils
import com.gyf.immersionbar.ImmersionBar
import com.ellevan.insave.AppForegroundTracker
import com.ellevan.insave.R
import com.ellevan.insave.StringLookup

abstract class BaseActivity : AppCompatActivity() {
    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()
    
    abstract fun getLayoutId(): Int

    private fun redirectToMainIfNeeded() {
        val tracker = AppForegroundTracker.getInstance()
        // A redirect happens only when a tracker exists and its last index is exactly -1. A null
        // tracker or any other index leaves this activity alone.
        if (tracker == null || tracker.getLastIndex() != -1) return
        
        val logTag = StringLookup.lookup("", "")
        val logMessage = StringLookup.lookup("", "")
        LogUtils.dTag(logTag, logMessage)
        val extraKey = StringLookup.lookup("", "")
        // The intent carries the value 12 under a looked-up key. This activity is not finished
        // here, so its creation continues under the started MainActivity.
        val navIntent = Intent(this, MainActivity::class.java).apply {
            putExtra(extraKey, 12)
        }
        startActivity(navIntent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, so the redirect is issued before the layout or the bars
        // are set up.
        redirectToMainIfNeeded()
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())

        val statusBar = ImmersionBar.with(this)
        statusBar.statusBarColor(R.color.black)
        statusBar.statusBarDarkFont(false)
        statusBar.navigationBarColor(R.color.black)
        statusBar.navigationBarDarkIcon(false)
        statusBar.fitsSystemWindows(true, R.color.black)
        statusBar.init()
    }

    
    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun findViewCached(id: Int): View? {
        return viewCache.getOrPut(id) {
            // When the view is missing, the whole method returns null and nothing is cached, so a
            // later call tries findViewById again.
            findViewById(id) ?: return null
        }
    }
}
