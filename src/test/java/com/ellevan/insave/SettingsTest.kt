/*
 * Robolectric tests that walk the app from the splash screen through the main screen to the
 * settings screen, then check what each settings row does: which activity it starts, which toast
 * or dialog it shows, or which app flag it sets. Every test builds its own activities through
 * openSettings. The idle helper advances the paused main looper in simulated time, so work the
 * screens post with a delay runs without real waiting. The click helper must run on an activity
 * that openSettings or buildActivity has set up, because it reads the intents that activity has
 * started. Tests whose requests run on a background thread first sleep in real time and then idle,
 * so the callbacks those threads post back to the main looper get to run.
 */
package com.ellevan.insave

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import android.widget.ProgressBar
import android.widget.TextView
import com.ellevan.insave.dialog.AppUpdateDialog
import com.ellevan.insave.dialog.DisclaimerDialog
import com.ellevan.insave.model.UpdateBean
import com.ellevan.insave.ui.activity.DebugActivity
import com.ellevan.insave.InSaverApp
import com.ellevan.insave.ui.activity.FeedBackActivity
import com.ellevan.insave.ui.activity.MainActivity
import com.ellevan.insave.ui.activity.PrivacyPolicyActivity
import com.ellevan.insave.ui.activity.SettingsActivity
import com.ellevan.insave.ui.activity.SplashActivity
import com.ellevan.insave.ui.activity.TermsActivity
import com.jeffmony.downloader.utils.VideoStorageUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * idleFor moves the main looper's clock forward by the given span and runs every task posted
     * within it, including delayed posts.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Splash → Main, then the settings intent the home screen's entry sends. */
    private fun openSettings(): SettingsActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Ten simulated seconds give the splash screen time to run its delayed work and start its
        // next activity.
        idle(10)
        // The exact intent the splash screen started is reused, so any extras it put there reach
        // MainActivity as they would in the app.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        idle(3)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, Intent(main, SettingsActivity::class.java)).setup().get()
        idle(1)
        return settings
    }

    /** utilcode's toast puts its text in a TextView of the toast's view. */
    private fun lastToast(): String? {
        // A depth-first search that returns the first TextView in child order, or null when the
        // view is null or holds no TextView.
        fun find(v: View?): TextView? = when (v) {
            is TextView -> v
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        // ShadowToast gives null when no toast has been shown yet, so the result is null then too.
        return ShadowToast.getLatestToast()?.let { find(it.view)?.text?.toString() }
    }

    /**
     * T only sets the type findViewById returns. The click runs at once, then one simulated second
     * lets any work it posted finish. nextStartedActivity removes the intent it returns from the
     * queue, so each call sees only what was started since the previous call, and it gives null
     * when nothing was started.
     */
    private fun <T : View> SettingsActivity.click(id: Int): Intent? {
        findViewById<T>(id).performClick()
        idle(1)
        return shadowOf(this).nextStartedActivity
    }

    /**
     * The !! makes the test fail at once if the row starts no activity.
     */
    private fun startFromSettings(row: Int): Intent = openSettings().click<View>(row)!!

    @Test
    fun settingsShowsFolderAndVersionAndOpensItsScreens() {
        val s = openSettings()
        assertEquals(VideoStorageUtils.getVideoDownloadDir(s).absolutePath, s.findViewById<TextView>(R.id.textViewStorage).text.toString())
        assertEquals("1.0", s.findViewById<TextView>(R.id.textViewVersion).text.toString())
        assertEquals(PrivacyPolicyActivity::class.java.name, s.click<View>(R.id.layoutPolicy)?.component?.className)
        assertEquals(FeedBackActivity::class.java.name, s.click<View>(R.id.layoutFeedBack)?.component?.className)
        // the debug row is hidden but keeps its listener
        assertEquals(View.GONE, s.findViewById<View>(R.id.layoutDebug).visibility)
        // performClick calls the listener whatever the visibility, so the hidden row still starts
        // DebugActivity.
        assertEquals(DebugActivity::class.java.name, s.click<View>(R.id.layoutDebug)?.component?.className)
        s.click<ImageView>(R.id.btnBack)
        // Robolectric does not destroy the activity by itself, so isFinishing is what shows that
        // finish was called.
        assertTrue(s.isFinishing)
    }

    @Test
    fun debugScreenShowsEachLineAndItsSwitchSetsTheFlag() {
        // The debug screen is built from the intent the settings row started, not from a fresh
        // one.
        val d = Robolectric.buildActivity(DebugActivity::class.java, startFromSettings(R.id.layoutDebug)).setup().get()
        assertEquals("PathConfig", d.findViewById<TextView>(R.id.tvPostLine2).text.toString())
        assertEquals("HighlightConfig", d.findViewById<TextView>(R.id.tvHighLightLine4).text.toString())
        val line = d.findViewById<SwitchCompat>(R.id.swPostLine5)
        // Setting the switch to the opposite of the flag and then clicking it, which toggles a
        // SwitchCompat back, makes the check below hold whatever the flag started as. For example,
        // if the flag is false, the switch is set to on, the click turns it off, and the flag must
        // then read false.
        line.isChecked = !InSaverApp.instance.postLine5Enabled
        line.performClick()
        assertEquals(line.isChecked, InSaverApp.instance.postLine5Enabled)
    }

    @Test
    fun termsRowStopsAtTheHiddenFeatureName() {
        val s = openSettings()
        // The row starts no activity and only shows the toast checked below.
        assertNull(s.click<View>(R.id.layoutTerms))
        assertEquals(s.getString(R.string.no_webview), lastToast())
    }

    @Test
    fun shareAndRateBuildIntentsOnHiddenActionsThatResolveNothing() {
        val s = openSettings()
        // The settings screen starts a chooser, and the real share intent travels inside it as
        // EXTRA_INTENT.
        val chooser = s.click<View>(R.id.layoutShare)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("", send.action)
        // The share text is the string resource followed directly by the package name, with no
        // separator.
        assertEquals(s.getString(R.string.setting_share_app) + s.packageName, send.getStringExtra(""))
        // No activity known to Robolectric's package manager matches the share intent, so the
        // chooser would have no target to offer.
        assertNull(s.packageManager.resolveActivity(send, 0))

        val rate = s.click<View>(R.id.layoutRate)!!
        assertEquals("", rate.action)
        // The rate intent's data is the bare package name turned into a Uri.
        assertEquals(s.packageName, rate.data.toString())
        assertNull(s.packageManager.resolveActivity(rate, 0))
    }

    @Test
    fun checkUpdateFailsAtTheHiddenUrlAndShowsNothing() {
        val s = openSettings()
        val toastsBefore = ShadowToast.shownToastCount()
        s.findViewById<View>(R.id.layoutCheckUpdate).performClick()
        // The update check runs off the main thread, so it gets real time here before idle runs
        // whatever it posted back.
        Thread.sleep(1000)
        idle(2)
        assertNull(ShadowDialog.getLatestDialog())
        // An unchanged toast count shows that the failed check produced no message.
        assertEquals(toastsBefore, ShadowToast.shownToastCount())
    }

    /**
     * Only enforce differs between the dialogs below: 1 for a forced update and 0 for an optional
     * one.
     */
    private fun update(enforce: Int) = UpdateBean().apply {
        info = UpdateBean.InfoDTO().apply { versioncode = 99; content = "New lines"; this.enforce = enforce; downloadurl = "https://example.org/app.apk" }
    }

    @Test
    fun updateDialogHidesCloseWhenEnforcedAndClosesOtherwise() {
        val s = openSettings()
        // The dialog is built directly from prepared data, without running the update check.
        val enforced = AppUpdateDialog(s, update(1)).apply { show() }
        assertEquals("New lines", enforced.findViewById<TextView>(R.id.tvMsg).text.toString())
        assertEquals(View.GONE, enforced.findViewById<View>(R.id.ivClose).visibility)
        enforced.dismiss()

        val optional = AppUpdateDialog(s, update(0)).apply { show() }
        assertEquals(View.VISIBLE, optional.findViewById<View>(R.id.ivClose).visibility)
        // Clicking close on the optional dialog must dismiss it.
        optional.findViewById<View>(R.id.ivClose).performClick()
        assertFalse(optional.isShowing)
    }

    @Test
    fun updateButtonStopsAtTheHiddenViewAction() {
        val s = openSettings()
        val dialog = AppUpdateDialog(s, update(0)).apply { show() }
        // the action is hidden: nothing resolves it, so the chooser is never built and the plain start finds no activity
        shadowOf(s.application).checkActivities(true)
        dialog.findViewById<View>(R.id.tvUpdate).performClick()
        assertTrue(dialog.isShowing)
    }

    @Test
    fun disclaimerDialogShowsAndOkCloses() {
        val s = openSettings()
        s.click<View>(R.id.layoutDisclaimer)
        // The cast fails the test if the latest dialog is not the disclaimer, and the !! below
        // fails it if okView is null.
        val dialog = ShadowDialog.getLatestDialog() as DisclaimerDialog
        assertTrue(dialog.isShowing)
        dialog.okView!!.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun feedbackPostsSixCharactersOrMoreIgnoresShorterTextAndKeepsItWhenTheRequestFails() {
        val f = Robolectric.buildActivity(FeedBackActivity::class.java, startFromSettings(R.id.layoutFeedBack)).setup().get()
        val edit = f.findViewById<EditText>(R.id.editText)
        val toastsBefore = ShadowToast.shownToastCount()
        // Untrimmed this text is nine characters, trimmed it is five. Nothing is sent, the text
        // stays and no toast appears, so the length check below six characters must ignore the
        // surrounding spaces.
        edit.setText("  short  ")
        f.findViewById<View>(R.id.tvSubmit).performClick()
        idle(2)
        assertEquals("  short  ", edit.text.toString())
        assertEquals(toastsBefore, ShadowToast.shownToastCount())

        // Eleven characters, so this text is posted.
        edit.setText("longer text")
        f.findViewById<View>(R.id.tvSubmit).performClick()
        // The request runs on a background thread, so it gets real time before idle runs its
        // callback on the main looper.
        Thread.sleep(500)
        idle(2)
        // the server's URL is hidden, so the request fails: the text stays for another try
        assertEquals("longer text", edit.text.toString())
        assertEquals(f.getString(R.string.request_fail), lastToast())
    }

    @Test
    fun privacyPageLoadsTheHiddenAddressAndTogglesItsProgress() {
        val p = Robolectric.buildActivity(PrivacyPolicyActivity::class.java, startFromSettings(R.id.layoutPolicy)).setup().get()
        val web = p.findViewById<WebView>(R.id.webView)
        assertEquals("", shadowOf(web).lastLoadedUrl)
        val progress = p.findViewById<ProgressBar>(R.id.progressBar)
        // Robolectric's WebView loads no page and does not call its client, so the activity's own
        // WebViewClient callbacks are called directly to check that they toggle the progress bar.
        shadowOf(web).webViewClient.onPageStarted(web, "", null)
        assertEquals(View.VISIBLE, progress.visibility)
        shadowOf(web).webViewClient.onPageFinished(web, "")
        assertEquals(View.GONE, progress.visibility)
    }

    @Test
    fun termsPageLoadsTheHiddenAddressAndBackCloses() {
        // TermsActivity is built without an intent, because the terms row on the settings screen
        // shows a toast instead of starting it.
        val t = Robolectric.buildActivity(TermsActivity::class.java).setup().get()
        assertEquals("", shadowOf(t.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        t.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(t.isFinishing)
    }
}
