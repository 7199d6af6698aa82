// Stand-in for the AppLovin MAX SDK's AppLovinPrivacySettings. No ad network is reached, so the flags go nowhere.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    public static void setHasUserConsent(boolean consent, Context context) {
    }

    public static void setDoNotSell(boolean value, Context context) {
    }

    // Google's additional-consent string is written by a consent platform; with none stored there is no answer for any vendor.
    public static Boolean getAdditionalConsentStatus(int vendorId) {
        return null;
    }
}
