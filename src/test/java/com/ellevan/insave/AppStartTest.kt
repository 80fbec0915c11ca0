package com.ellevan.insave

import android.os.Looper
import android.widget.ImageView
import com.ellevan.insave.ui.activity.MainActivity
import com.ellevan.insave.ui.activity.SplashActivity
import com.ellevan.insave.ui.fragment.HistoryFragment
import com.ellevan.insave.ui.fragment.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherStartsSplashThenMainWithHomeShown() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val fragments = main.supportFragmentManager.fragments
        assertTrue(fragments.first { it is HomeFragment }.isAdded && !fragments.first { it is HomeFragment }.isHidden)
        assertTrue(fragments.first { it is HistoryFragment }.isHidden)
        assertEquals(R.drawable.home_sel, shadowOf((main.findViewById<ImageView>(R.id.iv_nav_home)).drawable).createdFromResId)
    }
}
