/* Stand-in for the AppLovin MAX SDK: the configuration handed to the init callback; it holds nothing. */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
