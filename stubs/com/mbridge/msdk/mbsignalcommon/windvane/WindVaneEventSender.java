// Stand-in for the Mintegral (mbridge) ad SDK: only the members MBTempContainerListener uses.
// Sends nothing: keeps every event in order so a caller or test can read them back.
package com.mbridge.msdk.mbsignalcommon.windvane;

import java.util.ArrayList;
import java.util.List;

public class WindVaneEventSender {
    private static final WindVaneEventSender sInstance = new WindVaneEventSender();

    /** One sendEvent call. */
    public static final class SentEvent {
        public final Object target;
        public final String event;
        public final String params;

        SentEvent(Object target, String event, String params) {
            this.target = target;
            this.event = event;
            this.params = params;
        }
    }

    private final List<SentEvent> mSent = new ArrayList<>();

    public static WindVaneEventSender getInstance() {
        return sInstance;
    }

    public synchronized void sendEvent(Object target, String event, String params) {
        mSent.add(new SentEvent(target, event, params));
    }

    /** Events sent so far, oldest first (a copy). */
    public synchronized List<SentEvent> getSentEvents() {
        return new ArrayList<>(mSent);
    }

    public synchronized void clearSentEvents() {
        mSent.clear();
    }
}
