// Stand-in for the Mintegral (mbridge) ad SDK: only the members MBTempContainerListener uses.
package com.mbridge.msdk.foundation.feedback;

public interface FeedbackAlertListener {
    void onAlertShown();

    void onAlertDismissed();

    void onAlertSubmitted(String reason);
}
