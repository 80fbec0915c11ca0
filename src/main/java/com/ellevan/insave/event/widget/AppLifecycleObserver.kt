/*
 * Observes lifecycle callbacks from the owner it is registered with, and logs each one under TAG.
 * It also tracks the first run of the given app object: a pause clears the app's isFirstRun flag.
 * After that, every resume posts an AppResumeEvent on the default EventBus.
 */
package com.ellevan.insave.event.widget

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.ellevan.insave.InSaverApp
import com.ellevan.insave.StringLookup
import com.ellevan.insave.event.AppResumeEvent
import org.greenrobot.eventbus.EventBus

/**
 * 应用程序生命周期
 */
class AppLifecycleObserver(var app: InSaverApp?) : LifecycleObserver {

    var TAG = StringLookup.decode("", "")

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        Log.d(TAG, StringLookup.decode("", ""))
    }


    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        Log.d(TAG, StringLookup.decode("", ""))
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        Log.d(TAG, StringLookup.decode("", ""))
        // The null check lets a pause run without an app. The flag is only ever set to false here,
        // never back to true.
        if (app != null) {
            app!!.isFirstRun = false
        }
    }

  //app切换事件
    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    fun onResume() {
        Log.d(TAG, StringLookup.decode("", ""))
        // While isFirstRun is still true, no event is posted. Once a pause has cleared it, each
        // resume posts AppResumeEvent.
        if (!app?.isFirstRun!!) {
            EventBus.getDefault().post(AppResumeEvent())
        }

    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    fun onStart() {
        Log.d(TAG, StringLookup.decode("", ""))
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    fun onStop() {
        Log.d(TAG, StringLookup.decode("", ""))
    }
}
