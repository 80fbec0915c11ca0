/* Stand-in for SafeDK (an ad-review SDK whose build plugin injected these calls): logs only. */
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
