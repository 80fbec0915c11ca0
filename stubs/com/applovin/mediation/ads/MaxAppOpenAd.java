/* Stand-in for the AppLovin MAX SDK: an app-open ad that never fills (see NoFill). */
package com.applovin.mediation.ads;

import android.content.Context;

public class MaxAppOpenAd extends FullscreenAd {
    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId);
    }
}
