/*
 * Exercises the app's dialogs on a live Robolectric activity. ExpireDialog hands each button to
 * its ClickListener, closes itself and sizes its window to 80% of the screen width. TipsDialog
 * closes on OK. The three progress dialogs are checked in two ways: through the exception their
 * show throws, and by inflating their layouts directly to find the views their setup looks up.
 */
package com.ellevan.insave

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import com.ellevan.insave.dialog.ExpireDialog
import com.ellevan.insave.dialog.TipsDialog
import dialog.BlackProgressDialog
import dialog.CardProgressDialog
import dialog.MessageProgressDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PiecesDialogsTest {
    /**
     * JUnit makes a new test-class instance for each test, so every test gets its own set-up
     * activity.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun expireDialogPassesConfirmAndCancelToItsListenerThenCloses() {
        // Recording the clicked button ids checks, in one list, both which callback ran and in
        // what order.
        val calls = mutableListOf<Int>()
        val listener = object : ExpireDialog.ClickListener {
            override fun onConfirm(confirmButton: View) { calls += confirmButton.id }
            override fun onCancel(cancelButton: View) { calls += cancelButton.id }
        }
        val confirmed = ExpireDialog(activity, listener)
        confirmed.show()
        confirmed.setTitleText("Expired")
        assertEquals("Expired", confirmed.titleView.text.toString())
        // Integer division of widthPixels * 8 / 10: a 320 px wide screen gives a 256 px dialog
        // window.
        assertEquals(activity.resources.displayMetrics.widthPixels * 8 / 10, confirmed.window!!.attributes.width)
        // The click first reaches onConfirm with the button itself and then dismisses the dialog.
        confirmed.confirmView.performClick()
        assertFalse(confirmed.isShowing)

        val cancelled = ExpireDialog(activity, listener)
        cancelled.show()
        cancelled.cancelView.performClick()
        assertFalse(cancelled.isShowing)
        // Ids are listed in click order: confirm from the first dialog, then cancel from the
        // second.
        assertEquals(listOf(R.id.tv_confirm, R.id.tv_cancel), calls)
    }

    @Test
    fun tipsDialogShowsItsTipAndOkCloses() {
        val tips = TipsDialog(activity)
        tips.show()
        assertNotNull(tips.tipView)
        // okView is nullable, so the !! also asserts that the view was found once the dialog was
        // shown.
        tips.okView!!.performClick()
        assertFalse(tips.isShowing)
    }

    // The three progress dialogs ask the activity for the inflater under a hidden service name:
    // getSystemService("") gives null, so show stops there and nothing is shown.
    @Test
    fun progressDialogsStopAtTheHiddenInflaterServiceName() {
        assertNull(activity.getSystemService(""))
        assertThrows(NullPointerException::class.java) { BlackProgressDialog(activity).setMessage("Saving").setShowProgress(true).show() }
        assertThrows(NullPointerException::class.java) { CardProgressDialog(activity).show() }
        assertThrows(NullPointerException::class.java) { MessageProgressDialog(activity).setMessage("Saving").show() }
        // Calling dismiss on a dialog that never showed must not throw.
        MessageProgressDialog(activity).dismiss() // nothing shown: a no-op

        // The layouts they would inflate hold the views createDialog() looks up.
        val inflater = LayoutInflater.from(activity)
        // This layout comes from the com.igsaver.ins R class, while the other two layouts and all
        // the view ids come from the app's own R.
        val black = inflater.inflate(com.igsaver.ins.R.layout.dailog_progress_message_black, null)
        assertNotNull(black.findViewById<ProgressBar>(R.id.dialog_progress))
        // cardAd must be a CardView and not just any View.
        assertTrue(inflater.inflate(R.layout.dailog_progress, null).findViewById<View>(R.id.cardAd) is CardView)
        val message = inflater.inflate(R.layout.dailog_progress_message, null)
        assertTrue(message.findViewById<View>(R.id.cardAd) is CardView)
        assertNotNull(message.findViewById<ProgressBar>(R.id.progress))
    }
}
