/*
 * Drives MainActivity's Downloads tab under Robolectric. openHistory starts SplashActivity, passes
 * its started intent to MainActivity, clicks nav_download and returns the HistoryFragment. The
 * tab's own database load throws, so rows are built with bean() and added through
 * MainActivity.addContent/updateContent or HistoryFragment.addContent. dbStop and colourStop pin
 * the exception type at which database reads and pop-up construction end. row() lays the
 * RecyclerView out at a fixed size so view holders exist, and text and icon read the bound views
 * for the assertions on binding, clicks, menu actions, selection, the user filter and EventBus
 * deletes.
 */
package com.ellevan.insave

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.View.MeasureSpec
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.accounts.SelectUserAdapter
import com.ellevan.insave.db.AppDatabase
import com.ellevan.insave.db.bean.InsContentBean
import com.ellevan.insave.dialog.LogoutDialog
import com.ellevan.insave.event.SingleDeleteEvent
import com.ellevan.insave.pop.FileMorePop
import com.ellevan.insave.ui.activity.MainActivity
import com.ellevan.insave.ui.activity.SplashActivity
import com.ellevan.insave.ui.fragment.HistoryFragment
import kotlin.jvm.internal.Ref
import listener.ItemClickListener
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    /**
     * A getter, so each use fetches the shadow of the current test's main looper.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())
    /**
     * Used for nextStartedActivity, which removes the intent it returns from the queue.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())
    /**
     * One hour in milliseconds. Bean ages are built from it: 2 * hour shows as "2hours ago" and 3
     * * 24 * hour as "3days ago".
     */
    private val hour = 3_600_000L

    /** Splash → Main → nav_download. onClick commits the tab switch, then stops at parseColor(""). */
    private fun openHistory(): Pair<MainActivity, HistoryFragment> {
        // The splash screen is idled for 10 seconds before its next started intent is read and
        // used to build MainActivity.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        looper.idleFor(Duration.ofSeconds(10))
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        looper.idleFor(Duration.ofSeconds(3))
        colourStop { main.findViewById<View>(R.id.nav_download).performClick() }
        looper.idle()
        // Drains every queued started intent, so a later nextStartedActivity returns only what the
        // test itself triggers.
        while (app.nextStartedActivity != null) { }
        // first throws NoSuchElementException if the tab switch added no HistoryFragment.
        return main to main.supportFragmentManager.fragments.first { it is HistoryFragment } as HistoryFragment
    }

    /**
     * url is link + "-0", so beans that share a link stand for items of one post, like p2 and a
     * copy whose url is "p2-1". time is now minus age.
     */
    private fun bean(link: String, user: String = "alice", age: Long = 0, total: Int = 1, video: Boolean = false) =
        InsContentBean().apply {
            url = "$link-0"; sourceLink = link; username = user; content = "caption $link"
            time = System.currentTimeMillis() - age; totalCount = total; isVideo = video
        }

    private fun row(history: HistoryFragment, i: Int): View {
        val list = history.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // An exact 1080x6000 size lets all of the test's rows bind.
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and the !!
        // then fails the test.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(6000, MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    /**
     * createdFromResId lets the icon be compared with drawable resource ids such as
     * R.drawable.icon_file_video.
     */
    private fun icon(v: View) = shadowOf(v.findViewById<ImageView>(R.id.imageType).drawable).createdFromResId
    /**
     * Also checks the message for "empty name", so an IllegalArgumentException from any other
     * cause does not pass as a database stop.
     */
    private fun dbStop(block: () -> Unit) =
        assertTrue(assertThrows(IllegalArgumentException::class.java, block).message!!.contains("empty name"))
    // Color.parseColor("") reads the first character of an empty string
    private fun colourStop(block: () -> Unit) = assertThrows(StringIndexOutOfBoundsException::class.java, block)
    /**
     * Idles first so posted toasts are shown. With no custom view it falls back to the toast's
     * text; otherwise it reads a TextView view directly or searches a ViewGroup.
     */
    private fun lastToast(): String? {
        looper.idle()
        val view = org.robolectric.shadows.ShadowToast.getLatestToast()?.view ?: return org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
        return if (view is TextView) view.text.toString() else (view as? android.view.ViewGroup)?.let { findText(it) }
    }
    /**
     * Returns the first TextView in depth-first child order, or null if there is none.
     */
    private fun findText(g: android.view.ViewGroup): String? {
        for (i in 0 until g.childCount) {
            val c = g.getChildAt(i)
            if (c is TextView) return c.text.toString()
            if (c is android.view.ViewGroup) findText(c)?.let { return it }
        }
        return null
    }

    @Test
    fun tabShowsPostsNewestFirstWithBadgesAndTimes() {
        val (main, history) = openHistory()
        // Tab index 1 is the one selected by the nav_download click in openHistory.
        assertEquals(1, main.currentTab)
        assertFalse(history.isHidden)
        // the list's own load stops at the database (hidden name): nothing listed, the empty text shows
        dbStop { AppDatabase.database }
        assertEquals(0, history.adapter!!.itemCount)
        assertEquals(View.VISIBLE, history.requireView().findViewById<View>(R.id.tvEmpty).visibility)

        // rows that the download screen hands over (MainActivity.addContent / updateContent)
        main.addContent(bean("p1", age = 3 * 24 * hour))
        // Two beans share the link p2, so four adds make three rows, one per post.
        main.addContent(bean("p2", age = 2 * hour, total = 3))
        main.addContent(bean("p3", video = true).apply { videoLength = "00:12" })
        main.addContent(bean("p2", age = 2 * hour, total = 3).apply { url = "p2-1"; content = "" })
        assertEquals(3, history.adapter!!.itemCount)
        assertEquals(View.GONE, history.requireView().findViewById<View>(R.id.tvEmpty).visibility)

        // The rows come out p3 (age 0), then p2 (2 hours), then p1 (3 days).
        val video = row(history, 0)
        assertEquals(R.drawable.icon_file_video, icon(video))
        // For a video the total field shows videoLength instead of a count.
        assertEquals("00:12", text(video, R.id.tvTotal))
        assertEquals("just now", text(video, R.id.time))
        assertEquals("caption p3", text(video, R.id.content))
        assertEquals("alice", text(video, R.id.name))
        val album = row(history, 1)
        assertEquals(R.drawable.icon_file_picture, icon(album))
        assertEquals("3", text(album, R.id.tvTotal))
        assertEquals("2hours ago", text(album, R.id.time))
        assertEquals(View.GONE, album.findViewById<View>(R.id.content).visibility) // the later item has no caption
        // Updating the post with a bean that has a caption shows the caption again.
        main.updateContent(bean("p2", age = 2 * hour, total = 3))
        assertEquals(View.VISIBLE, row(history, 1).findViewById<View>(R.id.content).visibility)
        val single = row(history, 2)
        // A single-item post (total 1) hides the type badge altogether.
        assertEquals(View.GONE, single.findViewById<View>(R.id.llType).visibility)
        assertEquals("3days ago", text(single, R.id.time))
    }

    @Test
    fun rowClickOpensPreviewOfThePost() {
        val (_, history) = openHistory()
        history.addContent(bean("p1"))
        row(history, 0).findViewById<View>(R.id.imgViewFile).performClick()
        // The click starts PreviewActivity directly, with no dialog in between.
        val started = app.nextStartedActivity
        assertEquals("com.ellevan.insave.ui.activity.PreviewActivity", started.component?.className)
        // caption and link go under PreviewActivity's two hidden keys, both "": the link, put last, is what it holds
        assertEquals("p1", started.getStringExtra(""))
    }

    @Test
    fun moreStopsAtTheDatabaseAndThePopAtItsHiddenColour() {
        val (main, history) = openHistory()
        history.addContent(bean("p1"))
        // The more button reads the post's rows before showing the menu, so the click stops at the
        // database.
        dbStop { row(history, 0).findViewById<View>(R.id.more).performClick() }
        // even with rows read, the menu could not open: BasePop's background is parseColor("")
        colourStop { FileMorePop(main) }
    }

    @Test
    fun menuActionsOnGivenRows() {
        val (main, history) = openHistory()
        val post = bean("p1", total = 2).apply { filepath = "/sdcard/Download/p1-0.jpg" }
        val second = bean("p1", total = 2).apply { url = "p1-1"; filepath = "/sdcard/Download/p1-1.mp4"; isVideo = true }
        history.addContent(post)
        // Built directly with the row, two true flags, the fragment, both files of the post and
        // position 0, so each action can be called without the menu.
        val actions = HistoryFragment.ItemMoreActionListener(
            post, Ref.BooleanRef().apply { element = true }, Ref.BooleanRef().apply { element = true }, history, listOf(post, second), 0)

        // Share wraps its intent in a chooser, and the inner intent is read from EXTRA_INTENT.
        actions.onShare()
        val chooser = app.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action) // share action is hidden

        actions.onViewInInstagram()
        val view = app.nextStartedActivity
        // The view intent carries the post's sourceLink as its data.
        assertEquals("p1", view.dataString)
        assertEquals("", view.`package`) // the app's package name is hidden

        actions.onWhatsapp() // its package name is hidden, so it is never found
        assertEquals("WhatsApp is not installed", lastToast())
        actions.onCopy() // the clipboard's service name is hidden: nothing copied, the toast still shows
        assertEquals("Copied", lastToast())

        dbStop { actions.onPublish() } // the post's files are read from the database
        // Mask shows no new toast, so the latest one is still "Copied".
        actions.mask() // the post's pictures are read from the database: nothing saved
        assertEquals("Copied", lastToast())

        actions.onDelete()
        // onDelete asks for confirmation with a LogoutDialog carrying the delete texts.
        val dialog = ShadowDialog.getLatestDialog() as LogoutDialog
        assertEquals("Delete this download?", dialog.titleView.text.toString())
        assertEquals("Delete", dialog.confirmView.text.toString())
        dialog.confirmView.performClick() // deleteItem reads the post's rows: stops there, the row stays
        // The dialog closes even though the delete stops, the row count stays one and no screen is
        // opened.
        assertFalse(dialog.isShowing)
        assertEquals(1, history.adapter!!.itemCount)
        assertNull(app.nextStartedActivity)
    }

    @Test
    fun selectionModeFromTheTabsViews() {
        val (_, history) = openHistory()
        history.addContent(bean("p1"))
        history.addContent(bean("p2"))
        val root = history.requireView()
        // Selection mode shows each row's check box and the selection bar, and hides the more
        // button.
        root.findViewById<View>(R.id.tvSelect).performClick()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.llSelection).visibility)
        assertEquals(View.VISIBLE, row(history, 0).findViewById<View>(R.id.cb).visibility)
        assertEquals(View.GONE, row(history, 0).findViewById<View>(R.id.more).visibility)

        row(history, 0).findViewById<View>(R.id.imgViewFile).performClick() // toggles the row's box
        assertEquals("1 selected", text(root, R.id.tvSelectedCount))
        assertNull(app.nextStartedActivity)
        // Select all marks both rows, so the count reads "2 selected".
        root.findViewById<CheckBox>(R.id.cbAll).performClick()
        assertEquals("2 selected", text(root, R.id.tvSelectedCount))

        // two selected: the second is deleted inline and stops at the database; the tab leaves selection mode
        root.findViewById<View>(R.id.tvDelete).performClick()
        (ShadowDialog.getLatestDialog() as LogoutDialog).confirmView.performClick()
        assertEquals(View.GONE, root.findViewById<View>(R.id.llSelection).visibility)
        // Both rows remain after the stop, and the selection count is reset to zero.
        assertEquals(2, history.adapter!!.itemCount)
        assertEquals(0, history.adapter!!.getSelectedCount())

        // one selected: the adapter deletes it 100 ms later through deleteItem, which stops at the database
        root.findViewById<View>(R.id.tvSelect).performClick()
        // Only row 1 is selected, which takes the single-item delete path.
        row(history, 1).findViewById<View>(R.id.imgViewFile).performClick()
        root.findViewById<View>(R.id.tvDelete).performClick()
        (ShadowDialog.getLatestDialog() as LogoutDialog).confirmView.performClick()
        // Idles 200 ms, past the adapter's 100 ms delay, so the delayed deleteItem runs and stops.
        dbStop { looper.idleFor(Duration.ofMillis(200)) }
        assertEquals(2, history.adapter!!.itemCount)
    }

    @Test
    fun filterByUserAndBackClearsIt() {
        val (main, history) = openHistory()
        val user = history.requireView().findViewById<TextView>(R.id.tvUser)
        // the user list is a BasePop: it stops at parseColor("")
        colourStop { user.performClick() }
        // The pop is never stored because its constructor threw.
        assertNull(history.selectUserPop)

        // its rows, from given users: a click hands the user to the tab
        val adapter = SelectUserAdapter(main, listOf(bean("p1", user = "bob")))
        var picked: InsContentBean? = null
        adapter.setSelectionListener(object : ItemClickListener<InsContentBean> {
            override fun onItemClick(item: InsContentBean?, position: Int) { picked = item }
        })
        // The parent is a bare FrameLayout and the view type is 0; bindViewHolder fills the row
        // for position 0.
        val holder = adapter.createViewHolder(FrameLayout(main), 0)
        adapter.bindViewHolder(holder, 0)
        assertEquals("bob", text(holder.itemView, R.id.name))
        holder.itemView.performClick()
        history.onUserSelected(picked) // the user's posts are read from the database: stops there

        // The filter is set before the database read fails, so currentUser and the label already
        // show "bob".
        assertEquals("bob", history.currentUser)
        assertEquals("bob", user.text.toString())
        // Adding carol's download while the filter is "bob" leaves the list empty.
        history.addContent(bean("p9", user = "carol")) // another user's download stays out of the filtered list
        assertEquals(0, history.adapter!!.itemCount)

        // Back returns false while a filter is set: it clears the filter and resets the label
        // instead of finishing the activity.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertNull(history.currentUser)
        assertEquals("All users", user.text.toString())
        assertFalse(main.isFinishing)
    }

    @Test
    fun listFollowsDeletesMadeInPreview() {
        val (_, history) = openHistory()
        history.addContent(bean("p1"))
        history.addContent(bean("p2", total = 3))
        val cover = bean("p2", total = 2).apply { url = "p2-1" }
        // A delete event with a replacement bean swaps the post's row to that exact instance.
        EventBus.getDefault().post(SingleDeleteEvent(cover, "p2"))
        assertSame(cover, history.dataList!![0])
        // A null bean removes the whole p1 row, leaving only p2.
        EventBus.getDefault().post(SingleDeleteEvent(null, "p1"))
        assertEquals(listOf("p2"), history.dataList!!.map { it.sourceLink })
    }
}
