/*
 * Pins the behaviour of small helpers used around the app: colour state lists, regex groups,
 * resource closing, bounded random numbers, view and toast extensions, URL, image, copy, time and
 * media helpers, preferences, network callbacks, RecyclerView animation and adapter module
 * factories. Each test is independent and shares only the application context. NetworkCallbackImpl
 * and the preferences file persist across calls, so this file uses keys and a listener tag that
 * start with "pieces".
 */
package com.ellevan.insave

import adapter.modules.ext.createDraggableModule
import adapter.modules.ext.createLoadMoreModule
import adapter.modules.ext.createUpFetchModule
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import org.robolectric.RuntimeEnvironment
import app.random.ThreadLocalRandomSource
import colors.StateColors
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.module.UpFetchModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ellevan.insave.utils.CopyUtils
import com.ellevan.insave.utils.ImageHelper
import com.ellevan.insave.utils.MediaUtils
import com.ellevan.insave.utils.NetworkCallbackImpl
import com.ellevan.insave.utils.PrefUtil
import com.ellevan.insave.utils.RecyclerViewAnimUtil
import com.ellevan.insave.utils.TimeUtil
import com.ellevan.insave.utils.UrlUtil
import com.ellevan.insave.utils.safeLet
import com.ellevan.insave.utils.hide
import com.ellevan.insave.utils.toast
import com.ellevan.insave.utils.visible
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast
import regex.get
import util.resource.useResource

@RunWith(RobolectricTestRunner::class)
class PiecesUtilsTest {
    /**
     * The Robolectric application context is used for the plain View, the RecyclerView and the
     * toast.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun stateColorsBuildsSelectedAndDefaultRippleColoursWithDoubledAlpha() {
        // Entries are: selected+pressed gives 0x400000FF (alpha 0x40), pressed gives 0xC0FF0000
        // (alpha 0xC0), and the empty default gives 0.
        val source = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_selected, android.R.attr.state_pressed), intArrayOf(android.R.attr.state_pressed), intArrayOf()),
            intArrayOf(0x400000FF, 0xC0FF0000.toInt(), 0)
        )
        val ripple = StateColors.buildStateColorList(source)
        // The selected state takes the first entry's colour with its alpha doubled: 0x40 becomes
        // 0x80, giving 0x800000FF.
        assertEquals(0x800000FF.toInt(), ripple.getColorForState(intArrayOf(android.R.attr.state_selected), 0))
        // The default comes from the pressed entry: 0xC0 doubled is 384, which is capped at 255
        // and gives 0xFFFF0000.
        assertEquals(0xFFFF0000.toInt(), ripple.getColorForState(intArrayOf(), 0)) // alpha capped at 255
        // A null source gives a list whose default is transparent, so the fallback 1 is never
        // returned.
        assertEquals(Color.TRANSPARENT, StateColors.buildStateColorList(null).getColorForState(intArrayOf(), 1))
    }

    @Test
    fun regexGroupsGetsNamedGroupOrRefusesUnnamedCollections() {
        // Matching "x7" gives the group letter = x and the group digit = 7.
        val groups = Regex("(?<letter>[a-z])(?<digit>\\d)").find("x7")!!.groups
        assertEquals("7", groups.get("digit")?.value)
        // This collection is a MatchGroupCollection without named-group support, so the regex.get
        // extension has no lookup by name and throws.
        val unnamed = object : AbstractCollection<MatchGroup?>(), MatchGroupCollection {
            override val size = 0
            override fun iterator() = emptyList<MatchGroup?>().iterator()
            override fun get(index: Int): MatchGroup? = null
        }
        assertThrows(UnsupportedOperationException::class.java) { unnamed.get("digit") }
    }

    /**
     * The closeable records that close ran and can be told to throw from close.
     */
    private class Res(val failClose: Boolean) : AutoCloseable {
        var closed = false
        override fun close() { closed = true; if (failClose) throw IllegalStateException("close") }
    }

    @Test
    fun useResourceClosesOnSuccessAndOnThrowKeepingTheFirstError() {
        val ok = Res(false)
        // On the normal path the block's value is returned and close still runs.
        assertEquals(3, ok.useResource { 3 })
        assertTrue(ok.closed)
        val failing = Res(true)
        // The body's exception is the one thrown. close's exception is attached to it as
        // suppressed instead of replacing it.
        val e = assertThrows(IllegalArgumentException::class.java) { failing.useResource { throw IllegalArgumentException("body") } }
        assertTrue(failing.closed)
        assertEquals("close", e.suppressed.single().message)
    }

    @Test
    fun threadLocalRandomSourceStaysInItsBounds() {
        val random = ThreadLocalRandomSource()
        // Upper bounds are exclusive: [5, 6) can only give 5, nextLong(1) only 0, and [7, 8) only
        // 7.
        assertEquals(5, random.nextInt(5, 6))
        assertEquals(0L, random.nextLong(1))
        assertEquals(7L, random.nextLong(7, 8))
        assertTrue(random.nextInt(10) in 0..9)
    }

    @Test
    fun safeLetAndViewExtensions() {
        // safeLet runs the block only when every argument is non-null; a null third argument makes
        // it return null.
        assertEquals(3, safeLet(1, 2) { a, b -> a + b })
        assertNull(safeLet(1, 2, null as Int?) { a, b, c -> a + b + c })
        val view = View(context)
        // hide(true) gives INVISIBLE, which keeps the layout space; hide(false) gives GONE.
        view.hide(true)
        assertEquals(View.INVISIBLE, view.visibility)
        view.hide(false)
        assertEquals(View.GONE, view.visibility)
        view.visible(true)
        assertEquals(View.VISIBLE, view.visibility)
        // ShadowToast records the text of the last toast shown through the context.
        context.toast("hi")
        assertEquals("hi", ShadowToast.getTextOfLatestToast())
    }

    // The 7 supported prefixes and the 2 net prefixes are hidden (""): every url starts with ""
    // so isSupport is true for any url; only isNetUrl's empty check works.
    @Test
    fun urlUtilOnlyRejectsEmptyNetUrls() {
        assertFalse(UrlUtil.isNetUrl(""))
        assertTrue(UrlUtil.isNetUrl("ftp://x"))
        assertTrue(UrlUtil.isSupport("anything"))
    }

    // The shadow colour is hidden: Color.parseColor("") throws while the paint is set up.
    @Test
    fun waterMaskSkipsEmptyNamesAndStopsAtTheHiddenShadowColour() {
        val src = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)
        // An empty name returns null and leaves the source bitmap unrecycled, so the caller still
        // owns it.
        assertNull(ImageHelper.waterMask(src, ""))
        assertFalse(src.isRecycled)
        assertThrows(StringIndexOutOfBoundsException::class.java) { ImageHelper.waterMask(src, "user") }
    }

    @Test
    fun deepCopyGivesAnEqualSeparateList() {
        // The lists are nested so that a shallow copy would share the inner lists.
        val src = arrayListOf(arrayListOf("a"), arrayListOf("b"))
        val copy = CopyUtils.deepCopy(src)
        assertEquals(src, copy)
        // A distinct inner list shows that the copy goes below the top level.
        assertNotSame(src[0], copy[0])
    }

    // getDate/isSameDay/isSameDayStamp/isYesterday(non-null) use the hidden date pattern (every date formats to "").
    @Test
    fun timeUtilIntervals() {
        // One day in milliseconds. The bounds are strict: a gap of exactly one day is not "over a
        // day", one more millisecond is. A month is counted as 30 such days.
        val day = 86_400_000L
        assertTrue(TimeUtil.intervalOneDay(day + 1, 0))
        assertFalse(TimeUtil.intervalOneDay(day, 0))
        assertFalse(TimeUtil.intervalOneMonth(30 * day, 0))
        assertTrue(TimeUtil.intervalOneMonth(30 * day + 1, 0))
        // A null date gives false.
        assertFalse(TimeUtil.isYesterday(null))
    }

    @Test
    fun timeConversionSwitchesToHoursAtOneHour() {
        // Below 3600 s the result is mm:ss (3599 gives 59:59). From 3600 on it is hh:mm:ss, so
        // 3661 gives 1 h 1 min 1 s.
        assertEquals("59:59", MediaUtils.timeConversion(3599))
        assertEquals("01:00:00", MediaUtils.timeConversion(3600))
        assertEquals("01:01:01", MediaUtils.timeConversion(3661))
    }

    // Works on a preferences file under the hidden name ("").
    @Test
    fun prefUtilGivesTheDefaultForAbsentKeys() {
        // An absent key returns the caller's default, and a set value reads back unchanged.
        assertEquals("fallback", PrefUtil.getString("pieces_absent", "fallback"))
        PrefUtil.setString("pieces_key", "v")
        assertEquals("v", PrefUtil.getString("pieces_key", "fallback"))
    }

    @Test
    fun networkCallbackTellsItsListenersUntilRemoved() {
        val calls = mutableListOf<String>()
        // getInstance returns one shared callback; its listeners are stored by tag, so removing
        // "pieces" stops further calls and the second onAvailable adds nothing.
        val callback = NetworkCallbackImpl.getInstance()
        callback.addListener("pieces", object : NetworkCallbackImpl.NetWorkListener {
            override fun onAvailable() { calls += "up" }
            override fun onLost() { calls += "down" }
        })
        // ShadowNetwork.newInstance gives a Network with netId 1 to pass into the callbacks.
        val network = ShadowNetwork.newInstance(1)
        callback.onAvailable(network)
        callback.onLost(network)
        callback.removeListener("pieces")
        callback.onAvailable(network)
        assertEquals(listOf("up", "down"), calls)
    }

    @Test
    fun closeDefaultAnimatorZeroesDurationsAndChangeAnimations() {
        // A null list is accepted without throwing.
        RecyclerViewAnimUtil.closeDefaultAnimator(null)
        val list = RecyclerView(context)
        RecyclerViewAnimUtil.closeDefaultAnimator(list)
        // A new RecyclerView's default animator is a SimpleItemAnimator subclass, so the cast
        // holds.
        val animator = list.itemAnimator as SimpleItemAnimator
        // All four durations become 0 and change animations are off, so item updates are not
        // crossfaded.
        assertEquals(listOf(0L, 0L, 0L, 0L), listOf(animator.addDuration, animator.changeDuration, animator.moveDuration, animator.removeDuration))
        assertFalse(animator.supportsChangeAnimations)
    }

    /**
     * The adapter implements all three module interfaces so that each factory extension accepts
     * it; it starts with two items.
     */
    private class ModuleAdapter : BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, mutableListOf("a", "b")),
        LoadMoreModule, DraggableModule, UpFetchModule {
        override fun convert(holder: BaseViewHolder, item: String) {}
    }

    @Test
    fun moduleFactoriesBindNewModulesToTheAdapter() {
        val adapter = ModuleAdapter()
        // The load-more view's position, 2, follows the two seeded items.
        assertEquals(2, adapter.createLoadMoreModule(adapter).loadMoreViewPosition)
        // Both new modules start disabled.
        assertFalse(adapter.createDraggableModule(adapter).isDragEnabled)
        assertFalse(adapter.createUpFetchModule(adapter).isUpFetchEnable)
    }
}
