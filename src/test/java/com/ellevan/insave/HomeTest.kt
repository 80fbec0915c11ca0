package com.ellevan.insave

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.ellevan.insave.db.bean.AccountBean
import com.ellevan.insave.db.bean.InsContentBean
import com.ellevan.insave.dialog.StoryEnsureDialog
import com.ellevan.insave.event.widget.RoundProgressBar
import com.ellevan.insave.ui.activity.MainActivity
import com.ellevan.insave.ui.activity.SplashActivity
import com.ellevan.insave.ui.fragment.ContentLoadListener
import com.ellevan.insave.ui.fragment.HomeFragment
import com.ellevan.insave.utils.AppSharePreference
import com.applovin.mediation.ads.MaxAdView
import com.jeffmony.downloader.VideoDownloadManager
import com.jeffmony.downloader.model.VideoTaskItem
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val server = MockWebServer()

    @After
    fun stop() = server.shutdown()

    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Splash → Main (with the given extras) → the Home tab. */
    private fun startHome(extra: String? = null): Pair<MainActivity, HomeFragment> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle(10)
        val next = shadowOf(splash).nextStartedActivity
        // the share sheet's extra key is hidden; the test speaks the same hidden key
        if (extra != null) next.putExtra(StringLookup.lookup("", ""), extra)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle(1)
        return main to main.supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
    }

    /** ToastUtils shows its text in its own view inside the toast. */
    private fun lastToast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    private fun item(url: String, link: String) = InsContentBean().apply { this.url = url; sourceLink = link; thumb = url }

    /** What ContentLoadListener does with a parse result before it calls startDownload(). */
    private fun queue(home: HomeFragment, link: String, vararg urls: String) {
        home.contentList.clear()
        home.contentList.addAll(urls.map { item(it, link) })
        home.taskItems = ArrayList(urls.map { VideoTaskItem(it).apply { sourceUrl = link } })
        home.pendingSourceLink = link
    }

    /** Runs the main looper until the downloads are done; onDownloadSuccess stops at the hidden database name. */
    private fun idleThroughDownloads(): List<Throwable> {
        val stops = mutableListOf<Throwable>()
        repeat(30) {
            Thread.sleep(100)
            try { idle(1) } catch (e: Throwable) { stops += e }
        }
        return stops
    }

    @Test
    fun sharedLinkReachesTheResolverWhichRejectsItAndTheErrorPathEnds() {
        InSaverApp.instance.isParsing = true
        val (main, home) = startHome("https://example.com/p/abc/")
        // MainActivity hands the link on 200 ms later
        assertEquals("https://example.com/p/abc/", home.sourceUrl)
        assertEquals("https://example.com/p/abc/", main.findViewById<EditText>(R.id.etLink).text.toString())
        // ProfileResolver.loadProfile ran: cleanUrl rejects every link (hidden markers) and clears the busy flag
        assertFalse(InSaverApp.instance.isParsing)
        // the error comes back with an empty link, which is resolved again and ends: the wheel is hidden, nothing downloads
        assertEquals(View.GONE, main.findViewById<View>(R.id.pbLoading).visibility)
        assertFalse(home.isTaskRunning)
        assertEquals(null, home.taskItems)
    }

    @Test
    fun typedLinkGoesToTheResolverAndTheFirstUseGuideStopsAtTheHiddenColour() {
        val (main, home) = startHome()
        main.findViewById<EditText>(R.id.etLink).setText("https://example.com/p/typed/")
        // first use: the link is handed on, then the how-to pop fails in BasePop (Color.parseColor of a hidden string)
        assertThrows(Exception::class.java) { main.findViewById<View>(R.id.tvDownload).performClick() }
        assertEquals("https://example.com/p/typed/", home.sourceUrl)
        // the guide is marked as shown, so the next tap only resolves the link
        main.findViewById<EditText>(R.id.etLink).setText("https://example.com/p/again/")
        main.findViewById<View>(R.id.tvDownload).performClick()
        assertEquals("https://example.com/p/again/", home.sourceUrl)
    }

    @Test
    fun clipboardLinkOnResumeStopsAtTheHiddenServiceName() {
        val (main, home) = startHome()
        val clipboard = main.getSystemService(android.content.ClipboardManager::class.java)
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("link", "https://example.com/p/clip/"))
        org.greenrobot.eventbus.EventBus.getDefault().post(com.ellevan.insave.event.AppResumeEvent())
        idle()
        // AppUtils.getClipboarContent asks for the system service by a hidden name and gets nothing
        assertEquals(null, home.sourceUrl)
    }

    @Test
    fun downloadDrivesTheProgressRingAndFinishesTheBatch() {
        val body = Buffer().write(ByteArray(64 * 1024) { 7 })
        server.enqueue(MockResponse().setBody(body.clone()).setHeader("Content-Type", "image/jpeg"))
        server.enqueue(MockResponse().setBody(body).setHeader("Content-Type", "video/mp4"))
        server.start()
        val (main, home) = startHome()
        val link = "https://example.com/p/two/"
        queue(home, link, server.url("/a.jpg").toString(), server.url("/b.mp4").toString())

        home.startDownload()
        assertTrue(home.isTaskRunning)
        assertEquals(link, home.lastUrl)
        // a link that arrives meanwhile waits for the batch
        home.startDownload("https://example.com/p/next/")
        assertEquals("https://example.com/p/next/", home.pendingUrl)
        val stops = idleThroughDownloads()

        assertEquals(100, main.findViewById<RoundProgressBar>(R.id.progressbar).progress)
        assertEquals(View.GONE, main.findViewById<View>(R.id.progressbar).visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ivPlay).visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.rlComment).visibility)
        assertEquals(main.getString(R.string.download_success), lastToast())
        assertFalse(home.isTaskRunning)
        // then the queued link is resolved
        assertEquals("https://example.com/p/next/", home.sourceUrl)
        assertEquals(null, home.pendingUrl)
        val tasks = VideoDownloadManager.getInstance().mDownloadTaskMap.values.filter { it.sourceUrl == link }
        assertEquals(2, tasks.size)
        assertTrue(tasks.all { File(it.filePath).length() == 64L * 1024 })
        // each success then looks its row up in the history database, whose name is hidden
        assertEquals(2, stops.size)
    }

    @Test
    fun failedItemIsRetriedOnce() {
        server.enqueue(MockResponse().setResponseCode(404))
        server.enqueue(MockResponse().setBody("x".repeat(2048)).setHeader("Content-Type", "image/jpeg"))
        server.start()
        val (_, home) = startHome()
        val url = server.url("/c.jpg").toString()
        queue(home, "https://example.com/p/one/", url)
        home.startDownload()
        idleThroughDownloads()
        val task = VideoDownloadManager.getInstance().mDownloadTaskMap[url]!!
        // the 404 was retried once and the second answer saved (a later request is the thumbnail's)
        assertTrue(task.reTried)
        assertEquals(listOf("/c.jpg", "/c.jpg"), listOf(server.takeRequest().path, server.takeRequest().path))
        assertEquals(2048L, File(task.filePath).length())
    }

    @Test
    fun storyLinksShowTheSelectionDialogAndDownloadTheSelection() {
        val (main, home) = startHome()
        val link = "https://example.com/stories/ann/"
        home.sourceUrl = link
        // the resolver's answer (no engine can give one: their URLs are hidden)
        ContentLoadListener(home).onContentLoaded(listOf(item("https://cdn/1.jpg", link), item("https://cdn/2.mp4", link)), link, "ua")
        idle()
        // every link counts as a story link (hidden markers), so the dialog is shown
        val dialog = ShadowDialog.getLatestDialog() as StoryEnsureDialog
        assertTrue(dialog.isShowing)
        assertEquals(2, dialog.adapter!!.data.size)

        dialog.findViewById<CheckBox>(R.id.checkbox).isChecked = false
        dialog.findViewById<View>(R.id.llDownload).performClick()
        assertEquals(main.getString(R.string.dialog_tip_tip), lastToast())
        assertTrue(dialog.isShowing)

        dialog.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        dialog.findViewById<View>(R.id.llDownload).performClick()
        idle()
        assertFalse(dialog.isShowing)
        // the selection reached the skip-downloaded role: the items and their tasks are set up
        assertEquals(listOf("https://cdn/1.jpg", "https://cdn/2.mp4"), home.contentList.map { it.url })
        assertEquals(2, home.taskItems!!.size)
        // the check against saved files reads the hidden-name database, so no download starts
        assertFalse(VideoDownloadManager.getInstance().mDownloadTaskMap.containsKey("https://cdn/1.jpg"))
    }

    @Test
    fun storyDialogShowsTheConfiguredBannerUntilNoFill() {
        val (_, home) = startHome()
        AppSharePreference.saveAdConfig("""{"data":{"ad":{"enable":1,"identity":{"splash_id":"s","story_ensure_banner":"b"}}}}""")
        val link = "https://example.com/stories/ann/"
        home.sourceUrl = link
        ContentLoadListener(home).onContentLoaded(listOf(item("https://cdn/1.jpg", link)), link, "ua")
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as StoryEnsureDialog
        fun banner(v: View): MaxAdView? = v as? MaxAdView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { banner(g.getChildAt(it)) } }
        // the banner sits in the dialog, its place shown while it loads
        val place = banner(dialog.window!!.decorView)!!.parent.parent as View
        assertEquals(View.VISIBLE, place.visibility)
        // the stand-in answers no fill a second later: the place is hidden
        idle(1)
        assertEquals(View.GONE, place.visibility)
    }

    @Test
    fun failedParseToastsWithAnAccountElseOffersLoginWhichStopsAtTheHiddenColour() {
        val (main, home) = startHome()
        home.sourceUrl = "https://example.com/p/x/"
        home.accountBean = AccountBean()
        ContentLoadListener(home).onError("https://example.com/p/x/", "https://example.com/p/x/")
        idle()

        assertEquals(main.getString(R.string.request_fail), lastToast())

        home.accountBean = null
        // resetState offers the login pop; every pop sets its background from a hidden colour string
        assertThrows(Exception::class.java) {
            ContentLoadListener(home).onError("https://example.com/p/x/", "https://example.com/p/x/")
            idle()
        }
    }

    @Test
    fun homeEntriesOpenTheirPopsAndScreens() {
        val (main, _) = startHome()
        main.findViewById<View>(R.id.ivSetting).performClick()
        assertEquals("com.ellevan.insave.ui.activity.SettingsActivity", shadowOf(main).nextStartedActivity.component?.className)
        // the finished-download bar switches MainActivity to the Downloads tab
        main.findViewById<View>(R.id.rlComment).performClick()
        idle()
        assertEquals(R.drawable.download_sel, shadowOf(main.findViewById<android.widget.ImageView>(R.id.iv_nav_download).drawable).createdFromResId)
        // the avatar opens MainActivity's account sheet, which lists the accounts from the hidden-name database
        val stop = assertThrows(IllegalArgumentException::class.java) {
            main.findViewById<View>(R.id.ivAvatar).performClick()
            idle()
        }
        assertTrue(stop.message!!.contains("database"))
        // onLogin / onLogout load the current account from the same database
        assertThrows(IllegalArgumentException::class.java) { main.onLogin() }
        // the side bar and the how-to pop stop in BasePop at Color.parseColor of a hidden string
        assertThrows(Exception::class.java) { main.findViewById<View>(R.id.ivMenu).performClick() }
        assertThrows(Exception::class.java) { main.findViewById<View>(R.id.ivHowTo).performClick() }
    }
}
