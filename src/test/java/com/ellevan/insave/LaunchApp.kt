/*
 * Walks the app's launch path under Robolectric with native graphics. It sets up SplashActivity
 * and prints its visible view tree, then advances the main looper so the splash's delayed work
 * runs. Next it builds whatever activity the splash started, using the recorded intent. After more
 * looper time it prints that screen's tree and renders its decor view into a PNG. show and print
 * only read views; print walks the tree depth-first.
 */
package com.ellevan.insave

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ellevan.insave.ui.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app the way a launcher does (InSaverApp, then SplashActivity), runs the clock until
 * MainActivity shows, and prints what the screen shows; a PNG of it goes to target/screen.png.
 * Run it with the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {

    @Test
    fun launch() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        show(splash)
        // idleFor runs every main-looper task due within the next ten seconds of simulated time,
        // so navigation the splash posts with a delay fires without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // nextStartedActivity is the intent the splash passed to startActivity; the intent must
        // name an explicit component or the !! on the next line throws.
        val next = shadowOf(splash).nextStartedActivity
        val activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next)
            .setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        show(activity)
        val root = activity.window.decorView
        // coerceAtLeast(1) keeps createBitmap from getting a zero size if the decor view was never
        // laid out: a 0 x 0 view becomes a 1 x 1 bitmap.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The relative path resolves against the test process's working directory; mkdirs creates
        // the folder when it is missing.
        File("target").mkdirs()
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/screen.png")
    }

    private fun show(activity: Activity) {
        println("== ${activity.javaClass.simpleName}")
        print(activity.window.decorView, "")
    }

    private fun print(view: View, indent: String) {
        // A view that is not VISIBLE returns before the recursion, so its whole subtree is left
        // out of the printout.
        if (view.visibility != View.VISIBLE) return
        // Only positive ids get a resource entry name, which excludes View.NO_ID. A view with
        // neither a name nor text prints no line, but its children are still visited.
        val name = if (view.id > 0) view.resources.getResourceEntryName(view.id) else ""
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        if (name.isNotEmpty() || text.isNotEmpty()) println("$indent${view.javaClass.simpleName} $name$text")
        // Each nesting level adds two spaces of indent.
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
