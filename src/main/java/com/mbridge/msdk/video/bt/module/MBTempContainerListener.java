/*
 * Turns feedback alert lifecycle callbacks into container state changes and script-side
 * notifications. Each callback first pauses or resumes the container. It then sends a
 * Base64-encoded JSON status to the container's WindVane target under the single event name
 * "onFeedbackAlertStatusNotify". Status 1 means shown; status 2 means dismissed or submitted.
 */
package com.mbridge.msdk.video.bt.module;

import android.util.Base64;

import com.mbridge.msdk.foundation.controller.SDKController;
import com.mbridge.msdk.foundation.feedback.FeedbackAlertListener;
import com.mbridge.msdk.foundation.tools.LogUtil;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneEventSender;

import org.json.JSONObject;

final class MBTempContainerListener implements FeedbackAlertListener {

    /**
     * Owning container, whose pause and resume methods and windVaneTarget every callback uses.
     */
    private final MBTempContainer container;

    MBTempContainerListener(MBTempContainer container) {
        this.container = container;
    }

    // Alert shown: pause the container and report status 1
    @Override
    public final void onAlertShown() {
        container.onPause();
        String objStr = "";
        try {
            JSONObject object = new JSONObject();
            // Without an SDK context the status key is skipped, so the payload is the JSON text
            // "{}".
            if (SDKController.getInstance().getContext() != null) {
                object.put("status", 1);
            }
            objStr = object.toString();
        } catch (Throwable e) {
            // On failure objStr keeps its empty initial value, and the event is still sent with an
            // empty payload.
            LogUtil.e(MBTempContainer.getLogTag(), e.getMessage(), e);
        }

        // NO_WRAP: the payload is one line with no trailing newline.
        WindVaneEventSender.getInstance().sendEvent(container.windVaneTarget, "onFeedbackAlertStatusNotify",
                Base64.encodeToString(objStr.getBytes(), Base64.NO_WRAP));

    }

    // Alert dismissed: resume the container and report status 2
    @Override
    public final void onAlertDismissed() {
        container.onResume();
        String objStr = "";
        try {
            JSONObject object = new JSONObject();
            if (SDKController.getInstance().getContext() != null) {
                object.put("status", 2);
            }
            objStr = object.toString();
        } catch (Throwable e) {
            LogUtil.e(MBTempContainer.getLogTag(), e.getMessage(), e);
        }

        WindVaneEventSender.getInstance().sendEvent(container.windVaneTarget, "onFeedbackAlertStatusNotify",
                Base64.encodeToString(objStr.getBytes(), Base64.NO_WRAP));
    }

    /**
     * Submission is reported with the same status 2 as dismissal, so the script side cannot tell
     * the two apart, and reason is not included in the payload.
     */
    @Override
    public final void onAlertSubmitted(String reason) {
        container.onResume();
        String objStr = "";
        try {
            JSONObject object = new JSONObject();
            if (SDKController.getInstance().getContext() != null) {
                object.put("status", 2);
            }
            objStr = object.toString();
        } catch (Throwable e) {
            LogUtil.e(MBTempContainer.getLogTag(), e.getMessage(), e);
        }

        // The container is resumed before this notification goes out.
        WindVaneEventSender.getInstance().sendEvent(container.windVaneTarget, "onFeedbackAlertStatusNotify",
                Base64.encodeToString(objStr.getBytes(), Base64.NO_WRAP));
    }
}
