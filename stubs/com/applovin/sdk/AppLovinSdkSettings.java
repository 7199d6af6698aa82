// Stand-in for the AppLovin MAX SDK's AppLovinSdkSettings (the settings AppLovinSdk.getSettings() hands out); no ads play sound or log here.
package com.applovin.sdk;

public class AppLovinSdkSettings {
    public void setMuted(boolean muted) {
    }

    public void setVerboseLogging(boolean verboseLogging) {
    }
}
