/*
 * Tests the media preview screen end to end. It covers PreviewActivity's start-up with and without
 * extras and the photo, video and missing-file bindings of PreviewAdapter. It also covers the
 * player's play, back, completion and mute flow, the action buttons, a failing re-download and
 * both star branches of RateDialog. Tests that expect bus events register this instance on the
 * default EventBus, collect AutoCompleteEvent and FeedbackEvent into events, and are unregistered
 * in tearDown. Items come from item(), which can also write the backing file. Action tests call
 * the private click handlers by reflection on an activity whose contents are set directly.
 */
package com.ellevan.insave

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.accounts.PreviewAdapter
import callback.BackRequestable
import com.ellevan.insave.db.bean.InsContentBean
import com.ellevan.insave.dialog.RateDialog
import com.ellevan.insave.event.AutoCompleteEvent
import com.ellevan.insave.event.FeedbackEvent
import com.ellevan.insave.ui.activity.PreviewActivity
import com.ellevan.insave.utils.AppSharePreference
import com.jeffmony.downloader.VideoDownloadManager
import com.shuyu.gsyvideoplayer.GSYVideoManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PreviewTest {
    /**
     * JUnit creates a new instance per test, so this list starts empty each time.
     */
    private val events = mutableListOf<Any>()

    @Subscribe
    fun onAutoComplete(e: AutoCompleteEvent) { events.add(e) }

    @Subscribe
    fun onFeedback(e: FeedbackEvent) { events.add(e) }

    @After
    fun tearDown() {
        // Not every test registers, so only a registered instance is removed from the shared
        // default bus.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    /**
     * Runs every task due on the main looper, so callbacks posted from other threads reach the
     * views.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * filepath is the cache dir plus the URL's last segment, e.g. .../a.jpg becomes
     * cacheDir/a.jpg. With onDisk the file is written, otherwise it is only named.
     */
    private fun item(ctx: Context, url: String, video: Boolean, onDisk: Boolean) = InsContentBean().apply {
        this.url = url
        isVideo = video
        sourceLink = "https://post.example/p/1/"
        filepath = File(ctx.cacheDir, url.substringAfterLast('/')).apply { if (onDisk) writeText("x") }.absolutePath
    }

    @Test
    fun openingWithTheExtrasStopsAtTheDatabase() {
        // Callers put the caption and sourceLink under hidden keys (""), so both read the one value.
        val intent = Intent(Intent.ACTION_VIEW).setClassName("com.ellevan.insave", PreviewActivity::class.java.name)
            .putExtra("", "https://post.example/p/1/")
        val controller = Robolectric.buildActivity(PreviewActivity::class.java, intent)
        // The error surfaces from create. The activity is then taken off the shared default bus so
        // it cannot receive later tests' events.
        val e = assertThrows(RuntimeException::class.java) { controller.create() }
        EventBus.getDefault().unregister(controller.get())
        // The cause chain is walked because the database error can be wrapped in outer
        // RuntimeExceptions.
        assertTrue(generateSequence<Throwable>(e) { it.cause }.any { it.message.orEmpty().contains("empty name") })
    }

    @Test
    fun openingWithoutSourceLinkToastsAndFinishes() {
        // Without a sourceLink, create shows the something_error toast and finishes the activity.
        val activity = Robolectric.buildActivity(PreviewActivity::class.java).create().get()
        assertEquals(activity.getString(R.string.something_error), lastToast())
        assertTrue(activity.isFinishing)
    }

    private fun lastToast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * A BackRequestable double that only counts requestBack calls.
     */
    private class Screen : BackRequestable {
        var backs = 0
        override fun hideLayoutPager(bean: InsContentBean?) {}
        override fun requestBack() { backs++ }
    }

    /**
     * A fully set-up host, so view holders are inflated against a live activity.
     */
    private fun host(): Activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Creates a holder with view type 0 and binds a position directly, without any RecyclerView.
     */
    private fun bind(adapter: PreviewAdapter, host: Activity, position: Int) =
        (adapter.onCreateViewHolder(FrameLayout(host), 0) as PreviewAdapter.PreviewViewHolder)
            .also { adapter.onBindViewHolder(it, position) }

    @Test
    fun adapterBindsPhotoVideoAndMissingFile() {
        val host = host()
        val items = listOf(
            item(host, "https://cdn.example/a.jpg", video = false, onDisk = true),
            item(host, "https://cdn.example/b.mp4", video = true, onDisk = true),
            item(host, "https://cdn.example/c.jpg", video = false, onDisk = false)
        )
        val adapter = PreviewAdapter(host, items, Screen())
        val photo = bind(adapter, host, 0)
        // A photo on disk shows an enabled photo view, with no play icon and no video view.
        assertEquals(View.VISIBLE, photo.photoView.visibility)
        assertTrue(photo.photoView.isEnabled)
        assertEquals(View.GONE, photo.playIcon.visibility)
        assertEquals(View.GONE, photo.videoView.visibility)
        val video = bind(adapter, host, 1)
        assertEquals(View.VISIBLE, video.playIcon.visibility)
        // A video on disk shows the play icon over a disabled photo view.
        assertFalse(video.photoView.isEnabled)
        val missing = bind(adapter, host, 2)
        // A missing file shows the default picture and the re-download button.
        assertEquals(R.drawable.ic_picture_default, shadowOf(missing.photoView.drawable).createdFromResId)
        assertEquals(View.VISIBLE, missing.reDownloadButton.visibility)
        assertEquals(View.GONE, missing.playIcon.visibility)
    }

    @Test
    fun playingAVideoRunsThePlayerUntilCompletion() {
        EventBus.getDefault().register(this)
        val host = host()
        val screen = Screen()
        val items = listOf(item(host, "https://cdn.example/b.mp4", video = true, onDisk = true))
        val adapter = PreviewAdapter(host, items, screen)
        val holder = bind(adapter, host, 0)
        // Play swaps the photo for the video view, marks both adapter and player as playing, and
        // makes this player GSY's current one with the item's file path.
        holder.playIcon.performClick()
        assertEquals(View.VISIBLE, holder.videoView.visibility)
        assertEquals(View.GONE, holder.photoView.visibility)
        assertTrue(adapter.playing && holder.videoView.playing)
        assertEquals(holder.videoView, GSYVideoManager.instance().currentPlayer)
        assertEquals(items[0].filepath, holder.videoView.url)
        // The player's back button is routed to the screen's requestBack.
        holder.videoView.backButton.performClick()
        assertEquals(1, screen.backs)
        // Completion is triggered directly: it clears both playing flags, restores the play icon,
        // hides the video and posts one AutoCompleteEvent.
        holder.videoView.onAutoCompletion()
        assertFalse(adapter.playing || holder.videoView.playing)
        assertEquals(View.VISIBLE, holder.playIcon.visibility)
        assertEquals(View.GONE, holder.videoView.visibility)
        assertTrue(events.single() is AutoCompleteEvent)
    }

    @Test
    fun muteButtonSavesAndRestoresTheVolume() {
        val host = host()
        val audio = host.getSystemService(Context.AUDIO_SERVICE) as android.media.AudioManager
        // Volume 5 is set so that the restore can be checked; InSaverApp.isMuted is reset because
        // it is shared state that survives between tests.
        audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, 5, 0)
        InSaverApp.isMuted = false
        val player = com.ellevan.insave.event.widget.MGsyPlayer(host)
        val mute = player.findViewById<ImageView>(R.id.mute)
        // The first click saves the volume, sets it to 0 and shows the mute icon; the second click
        // restores 5 and shows the voice icon.
        mute.performClick()
        assertEquals(0, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC))
        assertEquals(R.drawable.mute, shadowOf(mute.drawable).createdFromResId)
        mute.performClick()
        assertEquals(5, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC))
        assertEquals(R.drawable.voice, shadowOf(mute.drawable).createdFromResId)
    }

    /**
     * The handlers are private methods that take a View, so they are called by reflection with a
     * throwaway View.
     */
    private fun click(activity: PreviewActivity, name: String) =
        PreviewActivity::class.java.getDeclaredMethod(name, View::class.java)
            .apply { isAccessible = true }.invoke(activity, View(activity))

    /** The buttons are wired at the end of loadContents, after the database; here they run on given items. */
    private fun screenWithItem(): PreviewActivity {
        // The activity is built but not created, so its database load never runs; contents and
        // copyText are set by hand.
        val activity = Robolectric.buildActivity(PreviewActivity::class.java).get()
        activity.contents = mutableListOf(item(activity, "https://cdn.example/a.jpg", video = false, onDisk = true))
        activity.copyText = "caption"
        return activity
    }

    @Test
    fun actionsSendHiddenIntentsAndToasts() {
        val activity = screenWithItem()
        val shadow = shadowOf(activity)
        // Share wraps its send intent in a chooser; the inner intent is read from EXTRA_INTENT.
        click(activity, "onShareClick")
        val chooser = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("", (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.action)
        click(activity, "repostOnInstagram")
        assertEquals("", shadow.nextStartedActivity.action)
        // WhatsApp is not installed on the Robolectric device, so the handler only toasts and
        // starts nothing.
        click(activity, "onWhatsappClick")
        assertEquals(activity.getString(R.string.not_installed_whatsapp), lastToast())
        assertNull(shadow.nextStartedActivity)
        click(activity, "onInsClick")
        // onInsClick opens the item's sourceLink as the intent data.
        assertEquals("https://post.example/p/1/", shadow.nextStartedActivity.dataString)
        click(activity, "onCopyClick")
        // The clipboard service name is hidden: nothing is copied, the toast still shows.
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertFalse(clipboard.hasPrimaryClip())
        assertEquals(activity.getString(R.string.copy_suc), lastToast())
    }

    @Test
    fun deleteRemovesTheFileThenStopsAtTheDatabase() {
        val activity = screenWithItem()
        val file = File(activity.contents[0].filepath!!)
        click(activity, "onDeleteClick")
        assertEquals(activity.getString(R.string.deleted), lastToast())
        // The file is gone from disk before the database step, yet the list keeps its item and the
        // screen stays open because the later steps are not reached.
        assertFalse(file.exists())
        assertEquals(1, activity.contents.size)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun reDownloadShowsTheRingThenTheFailure() {
        val host = host()
        // A loopback address on port 1 where the download is expected to fail, with no file on
        // disk, so the re-download button shows.
        val items = listOf(item(host, "http://127.0.0.1:1/d.jpg", video = false, onDisk = false))
        val holder = bind(PreviewAdapter(host, items, Screen()), host, 0)
        holder.reDownloadButton.performClick()
        assertEquals(View.VISIBLE, holder.progressBar.visibility)
        assertEquals(View.GONE, holder.reDownloadButton.visibility)
        // The download manager keys its tasks by URL.
        assertTrue(VideoDownloadManager.getInstance().mDownloadTaskMap.containsKey("http://127.0.0.1:1/d.jpg"))
        // The download fails on other threads. The loop sleeps and drains the main looper so the
        // posted failure callback runs, giving up after 15 s of real time.
        val end = System.currentTimeMillis() + 15000
        while (holder.reDownloadButton.visibility != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            idle()
        }
        assertEquals(View.VISIBLE, holder.reDownloadButton.visibility)
        assertEquals(View.GONE, holder.progressBar.visibility)
        assertEquals(host.getString(R.string.part_fail_download), lastToast())
    }

    /**
     * Each dialog gets its own host and is already showing when returned.
     */
    private fun rateDialog(): RateDialog = RateDialog(host()).apply { show() }

    @Test
    fun fewStarsLeadToFeedbackThatIsPosted() {
        EventBus.getDefault().register(this)
        val dialog = rateDialog()
        // Three stars pick the rate_star_title text and the three-star icon.
        dialog.ratingBar.setStar(3f)
        assertEquals(dialog.context.getString(R.string.rate_star_title), dialog.titleView.text.toString())
        assertEquals(R.drawable.rate_dialog_icon_star_3, shadowOf(dialog.iconView.drawable).createdFromResId)
        // With few stars, rate swaps the star layout for the feedback form. Submit stays disabled
        // until the text box has content.
        dialog.rateView.performClick()
        assertEquals(View.VISIBLE, dialog.feedbackLayout.visibility)
        assertEquals(View.GONE, dialog.starLayout.visibility)
        assertFalse(dialog.submitView.isEnabled)
        dialog.feedbackEdit.setText("too slow")
        assertTrue(dialog.submitView.isEnabled)
        // Submitting posts a single FeedbackEvent and closes the dialog.
        dialog.submitView.performClick()
        assertTrue(events.single() is FeedbackEvent)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun fiveStarsOpenTheStoreAndRememberThePraise() {
        val dialog = rateDialog()
        // Five stars change the button to rate_start_5; clicking it opens a store intent carrying
        // the package name, stores the praise flag and closes the dialog.
        dialog.ratingBar.setStar(5f)
        assertEquals(dialog.context.getString(R.string.rate_start_5), dialog.rateView.text.toString())
        dialog.rateView.performClick()
        val store = shadowOf(dialog.activity).nextStartedActivity
        assertEquals("", store.action) // the store action and URL are hidden: only the package name is left
        assertEquals(dialog.activity.packageName, store.dataString)
        assertTrue(AppSharePreference.getPraise())
        assertFalse(dialog.isShowing)
    }
}
