/*
 * Tracks whether any activity of the app is visible by counting activity starts and stops, and
 * also holds one integer index for other code to read and write. The companion's init builds a
 * single instance, which registers itself for activity lifecycle callbacks as it is constructed.
 * getInstance returns null until init has run.
 */
package com.ellevan.insave

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * 跟踪应用前后台状态。
 */
class AppForegroundTracker private constructor(private val app: InSaverApp) : Application.ActivityLifecycleCallbacks {
    /**
     * Activities between onStart and onStop; it falls back to zero only when none are visible.
     */
    private var startedCount = 0
    /**
     * Set by any resume and cleared only when the started count reaches zero, so moving between
     * activities keeps it true.
     */
    private var foreground = false

    /**
     * Stays -1 until setLastIndex is called.
     */
    private var lastIndex : Int =-1;


    /**
     * Counting begins at construction, so activities started before init are not counted.
     */
    init {
        app.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        startedCount++
    }

    override fun onActivityResumed(activity: Activity) {
        foreground = true
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
        if (startedCount == 0) {
            foreground = false
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {}

    fun setLastIndex(index: Int) {
        this.lastIndex = index
    }

    fun getLastIndex(): Int {
        return lastIndex
    }

    fun isForeground(): Boolean {
        return foreground
    }

    companion object {
        private var instance: AppForegroundTracker? = null

        /**
         * Later calls keep the first instance, so callbacks are registered only once.
         */
        fun init(app: InSaverApp) {
            if (getInstance() == null) {
                setInstance(AppForegroundTracker(app))
            }
        }

        fun getInstance(): AppForegroundTracker? {
            return instance
        }

        fun setInstance(instance: AppForegroundTracker?) {
            this.instance = instance
        }
    }
}
