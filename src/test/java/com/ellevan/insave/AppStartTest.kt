/*
 * Robolectric tests of app start: Application setup, the splash countdown and its app-open ad
 * requests, MainActivity's first screen, double-back exit, the restart extra, and the redirect of
 * an activity created without a splash. startMain plays a launcher start through Splash, checks
 * the hand-off and returns Main's controller. The event bus and tracker are process singletons, so
 * the subscriber test unregisters when done.
 */
package com.ellevan.insave

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
import com.ellevan.insave.event.widget.LoadAppOpenEvent
import com.ellevan.insave.ui.activity.MainActivity
import com.ellevan.insave.ui.activity.SplashActivity
import com.ellevan.insave.ui.fragment.HistoryFragment
import com.ellevan.insave.ui.fragment.HomeFragment
import com.jeffmony.downloader.utils.VideoStorageUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Launcher start: Splash counts down, then MainActivity opens with the forwarded extra. */
    private fun startMain(extra: String? = null): ActivityController<MainActivity> {
        // An explicit ACTION_MAIN intent gives Splash the same shape a launcher tap sends.
        val launch = Intent(Intent.ACTION_MAIN).setClassName("com.ellevan.insave", SplashActivity::class.java.name)
        extra?.let { launch.putExtra(StringLookup.decode("", ""), it) }
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        idle(10)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // With no extra both sides are null, so the check also covers the plain start.
        assertEquals(extra, next.getStringExtra(StringLookup.decode("", "")))
        // Splash finishes once it has handed over.
        assertTrue(splash.isFinishing)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        idle(3)
        return main
    }

    @Test
    fun appCreateMakesDirsInitialisesAdSdkAndTracker() {
        // Robolectric creates the Application before the test, so its instance is ready; idling
        // drains the work it posted.
        val app = InSaverApp.instance
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(VideoStorageUtils.getVideoDownloadDir(app).isDirectory)
        assertTrue(VideoStorageUtils.getCacheDir(app).isDirectory)
        assertTrue(app.sdkReady)
        assertTrue(AppForegroundTracker.getInstance() != null)
    }

    class AppOpenRequests {
        var count = 0

        @Subscribe
        fun on(event: LoadAppOpenEvent) {
            count++
        }
    }

    @Test
    fun splashAsksForTheAppOpenAdInItsLastSecondsAndMarksTheStart() {
        val requests = AppOpenRequests()
        EventBus.getDefault().register(requests)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Creating Splash sets the foreground tracker's last index to 1 and stores a start marker
        // in SPUtils.
        assertEquals(1, AppForegroundTracker.getInstance()!!.getLastIndex())
        assertTrue(SPUtils.getInstance().contains(StringLookup.decode("", "")))
        idle(4)
        assertEquals(0, requests.count)
        idle(6)
        // No request falls in the first four seconds, and three have arrived by the tenth.
        assertEquals(3, requests.count)
        // The default bus outlives the test, so the counter must be removed.
        EventBus.getDefault().unregister(requests)
    }

    @Test
    fun mainShowsHomeAndSurvivesTheFailedStartRequests() {
        val main = startMain().get()
        val fragments = main.supportFragmentManager.fragments
        val home = fragments.first { it is HomeFragment }
        assertTrue(home.isAdded && !home.isHidden)
        assertTrue(fragments.first { it is HistoryFragment }.isHidden)
        // The home tab icon is checked by the drawable resource it was created from.
        assertEquals(R.drawable.home_sel, shadowOf(main.findViewById<ImageView>(R.id.iv_nav_home).drawable).createdFromResId)
        // After the failed start requests, the recommended apps stay unset.
        assertNull(InSaverApp.instance.recommendedApps)
        assertFalse(main.isFinishing)
    }

    @Test
    fun backTwiceWithinFiveSecondsExits() {
        val main = startMain().get()
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        idle(1)
        // The toast's custom view is searched for a TextView child holding the click_again text.
        val toast = ShadowToast.getLatestToast().view as ViewGroup
        assertTrue((0 until toast.childCount).any { (toast.getChildAt(it) as? TextView)?.text == main.getString(R.string.click_again) })
        assertFalse(main.isFinishing)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // The second back within the window finishes Main.
        assertTrue(main.isFinishing)
    }

    @Test
    fun restartActionGoesBackThroughSplash() {
        val controller = startMain()
        controller.newIntent(Intent().putExtra(StringLookup.lookup("", ""), 12))
        val main = controller.get()
        // The restart extra sends Main back to Splash and closes it.
        assertEquals(SplashActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertTrue(main.isFinishing)
    }

    @Test
    fun activityCreatedAfterAProcessRestartIsSentToMain() {
        // No splash ran in this process: the tracker holds -1.
        AppForegroundTracker.getInstance()!!.setLastIndex(-1)
        // Built with a default intent, as when the activity is recreated without a splash having
        // run.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val redirect = shadowOf(main).nextStartedActivity
        assertEquals(MainActivity::class.java.name, redirect.component?.className)
        // The redirect carries the same extra value 12 that the restart test sends.
        assertEquals(12, redirect.getIntExtra(StringLookup.lookup("", ""), 0))
    }
}
