// Stand-in for the Mintegral (mbridge) ad SDK: only the members MBTempContainerListener uses.
package com.mbridge.msdk.foundation.tools;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
