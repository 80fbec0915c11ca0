/*
 * Stand-in for the AppLovin MAX SDK: every ad load fails with "no fill", a second after it is
 * asked for, the way a network answer would come; nothing is ever ready or shown.
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

final class NoFill {
    private NoFill() {
    }

    static void answer(String adUnitId, MaxAdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> listener.onAdLoadFailed(adUnitId, new MaxError("No fill")), 1000);
    }
}
