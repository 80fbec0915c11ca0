/* Stand-in for the AppLovin MAX SDK: an ad; the stand-in never loads one. */
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();
}
