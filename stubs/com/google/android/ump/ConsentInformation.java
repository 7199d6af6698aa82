// Stand-in for the UMP SDK's ConsentInformation. Like the real SDK it keeps the user's answer on the device:
// until the consent form is answered consent is REQUIRED; once answered it is OBTAINED; a request tagged
// under the age of consent needs none (NOT_REQUIRED). The status values are the SDK's.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    private final SharedPreferences prefs;

    ConsentInformation(Context context) {
        prefs = context.getSharedPreferences("ump_consent_standin", Context.MODE_PRIVATE);
    }

    public int getConsentStatus() {
        return prefs.getInt("status", ConsentStatus.UNKNOWN);
    }

    public boolean canRequestAds() {
        int status = getConsentStatus();
        return status == ConsentStatus.NOT_REQUIRED || status == ConsentStatus.OBTAINED;
    }

    public boolean isConsentFormAvailable() {
        int status = getConsentStatus();
        return status == ConsentStatus.REQUIRED || status == ConsentStatus.OBTAINED;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        int status = params.tagForUnderAgeOfConsent ? ConsentStatus.NOT_REQUIRED
                : prefs.getBoolean("answered", false) ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
        prefs.edit().putInt("status", status).commit();
        new Handler(Looper.getMainLooper()).post(success::onConsentInfoUpdateSuccess);
    }

    void formAnswered() {
        prefs.edit().putBoolean("answered", true).putInt("status", ConsentStatus.OBTAINED).commit();
    }
}
