/*
 * Checks the ad SDK's feedback-alert listener, which is built by reflection with its constructor
 * made accessible. onAlertShown pauses the wrapped MBTempContainer, and onAlertDismissed and
 * onAlertSubmitted resume it. Every callback sends an onFeedbackAlertStatusNotify event to the
 * container's windVaneTarget through the WindVaneEventSender singleton.
 */
package com.ellevan.insave

import android.util.Base64
import org.robolectric.RuntimeEnvironment
import com.mbridge.msdk.foundation.controller.SDKController
import com.mbridge.msdk.foundation.feedback.FeedbackAlertListener
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneEventSender
import com.mbridge.msdk.video.bt.module.MBTempContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PiecesAdListenerTest {

    @Test
    fun feedbackAlertPausesThenResumesTheContainerAndSendsItsStatus() {
        val container = MBTempContainer().apply { windVaneTarget = "web" }
        val listener = Class.forName("com.mbridge.msdk.video.bt.module.MBTempContainerListener")
            .getDeclaredConstructor(MBTempContainer::class.java).apply { isAccessible = true }
            .newInstance(container) as FeedbackAlertListener
        val sender = WindVaneEventSender.getInstance()
        // The sender is a process-wide singleton, so its record is cleared first; the list checked
        // below then holds only this test's four events.
        sender.clearSentEvents()

        listener.onAlertShown() // no SDK context yet: the payload is "{}"
        assertTrue(container.isPaused)
        // With an SDK context set, the payload carries a status; the finally block resets it to
        // null so later tests start without one.
        SDKController.getInstance().setContext(RuntimeEnvironment.getApplication())
        try {
            listener.onAlertShown()
            listener.onAlertDismissed()
            assertFalse(container.isPaused)
            listener.onAlertSubmitted("spam")
        } finally {
            SDKController.getInstance().setContext(null)
        }
        val sent = sender.sentEvents
        // Params are Base64 JSON decoded in send order: shown without a context, then shown
        // (status 1), dismissed (status 2) and submitted (status 2).
        assertEquals(listOf("{}", """{"status":1}""", """{"status":2}""", """{"status":2}"""),
            sent.map { String(Base64.decode(it.params, Base64.NO_WRAP)) })
        assertTrue(sent.all { it.event == "onFeedbackAlertStatusNotify" && it.target == "web" })
        // Two pauses come from the two onAlertShown calls, and two resumes come from the dismiss
        // and the submit.
        assertEquals(2, container.pauseCount)
        assertEquals(2, container.resumeCount)
    }
}
