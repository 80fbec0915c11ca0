/* Stand-in for SafeDK (an ad-review SDK whose build plugin injected this call): does nothing. */
package com.safedk.android.internal;

import android.app.Application;

public final class DexBridge {
    private DexBridge() {
    }

    public static void appClassOnCreateBefore(Application application) {
    }
}
