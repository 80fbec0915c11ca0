// Stand-in for the Mintegral (mbridge) ad SDK: only the members MBTempContainerListener uses.
package com.mbridge.msdk.foundation.controller;

import android.content.Context;

public class SDKController {
    private static final SDKController sInstance = new SDKController();

    private volatile Context mContext;

    public static SDKController getInstance() {
        return sInstance;
    }

    /** The context the SDK was initialised with; null until setContext. */
    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }
}
