package uk.co.zalnovik.aifbase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.ump.ConsentInformation;

import uk.co.zalnovik.aifbase_core.AIFBase_Core;
import uk.co.zalnovik.fireballUI.HelperAPIs;
import uk.co.zalnovik.onlinepromo.HelperService;

@SuppressWarnings("deprecation")
public abstract class AIFBase extends AIFBase_Core implements Handler.Callback {

    private ConsentInformation mConsentInformation;

    protected int mAdNetworkInUse = 0;

    private PackageInfo m_pInfo = null;

    // Long click opens the privacy popup
    private View.OnLongClickListener mLongClickListenerPrivacy = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            resetTimeOfLastInterstitial();
            mLongClickPrivacy = true;
            launchPrivacyPopup();
            return true;
        }
    };

    private long mTimeOfLastInterstitial = -3000000;
    private static long mMinimumTimeBetweenInterstitial = 1000 * 60 * 5;

    public long getTimeOfLastInterstitial() {
        if (isInDebugMode()) {
            logDebugOnly_i("AIFACTORYLOG_INTER", "getTimeOfLastInterstitial (" + String.valueOf(mTimeOfLastInterstitial) + ")");
        }

        return mTimeOfLastInterstitial;
    }

    protected int mShowPopupAdCount = 0;
    protected boolean mFirstStartup = false;
    protected int mAIFNETGameStage = 0;
    public boolean aStartInterstitialAttempted = false; //First call to showPopupAds during a startup

    protected void attemptShowInterstitial(final boolean aAtEndOfRoundOrDayNight, final boolean aAtStartup, boolean stillPlaying, int aGameStage) {
        logDebugOnly_i("AIFACTORYLOG_INTER", "ShowPopupAd called");

        if (IsVersionPaid()) {
            return;
        }

        if (!mRunningForeground) {
            logDebugOnly_i("AIFACTORYLOG_INTER", "Cancel ad, not in foreground");
            return;
        }

        if (stillPlaying) {
            //No interstitials during play
            logDebugOnly_i("AIFACTORYLOG_INTER", "Cancel ad, not between rounds");
            return;
        }

        if (aAtStartup && aStartInterstitialAttempted) {
            //We don't do more than 1 interstitial on startup
            logDebugOnly_i("AIFACTORYLOG_INTER", "Cancel ad, we've already done the startup interstitial");
            return;
        }

        aStartInterstitialAttempted = true;
        mShowPopupAdCount++;

        if (needToShowPaidPromotionDialog()) {
            logDebugOnly_i("AIFACTORYLOG_INTER", "Show PAID PROMO");

            if (mActivityHandler != null) {
                mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(5004),
                        (aAtEndOfRoundOrDayNight && Get_ScreenTransitions()) ? 1800L : 20L);
            }
        }
        else {
            long currentTime = System.currentTimeMillis();

            if (currentTime < mTimeOfLastInterstitial) {
                //sanity check, just in case user has reset clock back or something weird has
                //happened, reset the timer
                resetTimeOfLastInterstitial();
            }

            if ((currentTime - mTimeOfLastInterstitial) < mMinimumTimeBetweenInterstitial) {
                logDebugOnly_i("AIFACTORYLOG_INTER",
                        "LAST POPUP SHOWN TOO RECENTLY: " +
                                String.valueOf((currentTime - mTimeOfLastInterstitial) / 1000) + " seconds ago (" +
                                String.valueOf(mMinimumTimeBetweenInterstitial / 1000) + " sec wait)");
                return;
            }

            mAIFNETGameStage = aGameStage;

            if ((mAIFNETGameStage == 0) && mFirstStartup) {
                logDebugOnly_i("AIFACTORYLOG_INTER", "FIRST EVER STARTUP, SO NO POPUP");
                return;
            }

            int videoType = 0;
            boolean aReadyToShowNewVersion = false;

            if (mBoundService != null) {
                aReadyToShowNewVersion = mBoundService.needToShowNewVersionPopup(GetRunCounter(), IsAmazonVersion(), HelperAPIs.getAndroidVersion());
                if (aReadyToShowNewVersion) {
                    logDebugOnly_i("AIFACTORYLOG_INTER", "SHOW NEW VERSION POPUP");

                    if (mActivityHandler != null) {
                        mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(5005),
                                (aAtEndOfRoundOrDayNight && Get_ScreenTransitions()) ? 1800L : 20L);
                    }

                    setTimeOfLastInterstitial();
                }
            }

            if (!Get_ForceNoInterstitials()) {
                if (!aReadyToShowNewVersion) {
                    if (mBoundService != null) {
                        // try and pull a banner from AIFNET
                        if (mAIFNETGameStage == 0) {
                            videoType = mBoundService.TestGetBanner(IsAmazonVersion() ? 2 : 1, 1);
                        } else if ((mAIFNETGameStage == 1) || (mAIFNETGameStage == 2)) {
                            videoType = mBoundService.TestGetBanner(IsAmazonVersion() ? 2 : 1, 2);
                        }


                        if (videoType >= 1) {
                            logDebugOnly_i("AIFACTORYLOG_INTER", "AIFNET READY, SO SHOW AIFNET NOW");

                            if (mActivityHandler != null) {
                                mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(5003),
                                        (aAtEndOfRoundOrDayNight && Get_ScreenTransitions()) ? 1800L : 20L);
                            }

                            setTimeOfLastInterstitial();
                        } else {
                            // request a banner now so it is more likely to be ready next time
                            if (mAIFNETGameStage == 0) {
                                mBoundService.GetBanner(IsAmazonVersion() ? 2 : 1, 1, true);
                            } else if ((mAIFNETGameStage == 1) || (mAIFNETGameStage == 2)) {
                                mBoundService.GetBanner(IsAmazonVersion() ? 2 : 1, 2, true);
                            }

                            logDebugOnly_i("AIFACTORYLOG_INTER", "NOT SHOWING AIFNET AT THIS TIME");
                        }
                    }
                }

                //If it wasn't a new version popup, or AIFNET promo banner, then see if we have an interstitial to show
                if ((videoType == 0) && (!aReadyToShowNewVersion) && mRunningForeground) {
                    boolean aShowHouseAds = false;

                    if (!AllowedToRequestAdsNow()) {
                        Log.e("AIFACTORYLOG_BANNER", "initInterstitials AllowedToRequestAdsNow false");
                        aShowHouseAds = true;
                    }

                    if (mAdNetworkInUse == 0) {
                        // Adnetwork off, so house ads only
                        logDebugOnly_i("AIFACTORYLOG_INTER", "ADNETWORK_OFF, SO HOUSE ADS ONLY");
                        aShowHouseAds = true;
                    }

                    boolean aIsInterstialReady = false;

                    if ((!isInterstitialNull()) && isInterstitialReadyToShow()) {
                        aIsInterstialReady = true;
                    }
                    else {
                        logDebugOnly_i("AIFACTORYLOG_INTER", "INTERSTITIAL NOT CACHED YET, SO TRY HOUSE AD");

                        attemptCacheInterstitial();
                        aShowHouseAds = true;

                        if ((mAdNetworkInUse == 3) && aAtStartup) {
                            // network 3 skips the house ad at startup
                            return;
                        }

                        // Only looking for a house ad for startup ads - leave non-startup to miss
                        // a just cached interstitial until the next one comes along
                        if (!aAtStartup) {
                            aIsInterstialReady = true;
                        }
                    }

                    if (aShowHouseAds) {
                        if (aIsInterstialReady) {
                            setTimeOfLastInterstitial();
                        }
                        else {
                            // Backdate the last interstitial time so the next one is allowed
                            // after two minutes instead of the full wait
                            long aTempTime = System.currentTimeMillis() - ((mMinimumTimeBetweenInterstitial * 3) / 5);
                            setTimeOfLastInterstitial(aTempTime);
                        }

                        logDebugOnly_i("AIFACTORYLOG_INTER", "SENT HOUSE INTERSTITIAL MESSAGE TO UI");

                        if (mActivityHandler != null) {
                            mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(5009),
                                    ((aAtEndOfRoundOrDayNight && Get_ScreenTransitions()) ? 1800 : Get_ShortInterstitialDelay()));
                        }
                    }
                    else {
                        logDebugOnly_i("AIFACTORYLOG_INTER", "SENT INTERSTITIAL MESSAGE TO UI");

                        if (mActivityHandler != null) {
                            mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(5001),
                                    ((aAtEndOfRoundOrDayNight && Get_ScreenTransitions()) ? 1800 : Get_ShortInterstitialDelay()));
                        }
                    }
                }
            }
        }
    }

    public void checkConsentStatus(boolean aIsCachedVal) {
        if (mConsentInformation == null) {
            if (aIsCachedVal) {
                logDebugOnly_v("AIFACTORYLOG_INIT", "No Cached Consent Information");
                return;
            }
        }
        else {
            if (!aIsCachedVal) {
                CancelWaitTextTimers();
            }

            logDebugOnly_v("AIFACTORYLOG_INIT", "--------------------------");
            logDebugOnly_v("AIFACTORYLOG_INIT", "checkConsentStatus: aCached = " + String.valueOf(aIsCachedVal));
            logDebugOnly_v("AIFACTORYLOG_INIT", "checkConsentStatus: ConsentStatus = " + String.valueOf(mConsentInformation.getConsentStatus()));
            logDebugOnly_v("AIFACTORYLOG_INIT", "checkConsentStatus: canRequestAds = " + String.valueOf(mConsentInformation.canRequestAds()));
            logDebugOnly_v("AIFACTORYLOG_INIT", "--------------------------");

            setGDPRFlags();

            if (mConsentInformation.canRequestAds()) {
                // Acquired required consent information at some point
                PreAdSDKInitOrPrivacyPopups(aIsCachedVal);
            }
            else if (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.UNKNOWN) {
                if (!aIsCachedVal) {
                    PreAdSDKInitOrPrivacyPopups(aIsCachedVal);
                }
            }
        }
    }

    protected boolean checkIfUserNotRunningPaidVersion() {
        // Returns true if package name has free in it and paid version is installed
        boolean rtnVal = false;
        String packageName = getPackageName();

        if (packageName.contains("free")) {
            rtnVal = packageIsInstalled(packageName.replace("free", ""), this);
        }

        return rtnVal;
    }

    public void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.reminders);
            String description = getString(R.string.reminders_desc);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel("AIF_REMINDERS", name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    protected void createPrivacyLink(ViewGroup aForm, TextView aSpecimenTextView,
                                     boolean aExtraSpace, boolean aAddingToFrameLayout, boolean aFormatVersionOnly) {
        // Version and Privacy Policy links - Bottom right of a View

        float aTextSize = aSpecimenTextView.getTextSize();
        aTextSize = aTextSize * 1.2f;
        aSpecimenTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, aTextSize);
        aSpecimenTextView.setClickable(true);

        int aTextColor = aSpecimenTextView.getCurrentTextColor();

        final float scale = getResources().getDisplayMetrics().density;
        int fiveDP = (int) (5.0f * scale + 0.5f);

        LinearLayout aTextLayout = new LinearLayout(this);

        if (aAddingToFrameLayout) {
            FrameLayout.LayoutParams aLayoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            aLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            aTextLayout.setLayoutParams(aLayoutParams);
        }
        else {
            LinearLayout.LayoutParams aLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            aLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            aTextLayout.setLayoutParams(aLayoutParams);
        }

        aTextLayout.setOrientation(LinearLayout.HORIZONTAL);
        aTextLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

        TextView aTextVersion = new TextView(this);
        LinearLayout.LayoutParams aLayoutParamsLeft = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        aLayoutParamsLeft.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        aTextVersion.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        aTextVersion.setClickable(true);
        aTextVersion.setLongClickable(true);

        if (!IsVersionPaid()) {
            aTextVersion.setOnClickListener(mClickListenerPrivacy);
            aTextVersion.setOnLongClickListener(mLongClickListenerPrivacy);
        }

        aTextVersion.setTextSize(TypedValue.COMPLEX_UNIT_PX, aTextSize);
        aTextVersion.setTextColor(aTextColor);
        aTextVersion.setLayoutParams(aLayoutParamsLeft);

        if (aExtraSpace) {
            aTextVersion.setPadding(0, 0, fiveDP * 2, fiveDP * 2);
        }
        else {
            aTextVersion.setPadding(0, 0, (fiveDP * 2), (fiveDP / 3));
        }

        if (aFormatVersionOnly || isInDebugMode()) {
            if (mEngineVersion != null) {
                aTextVersion.setText("v " + mVersionName + " (" + mEngineVersion + ")");
            }
            else {
                aTextVersion.setText("v " + mVersionName);
            }
        }
        else {
            aTextVersion.setText("v " + mVersionName);
        }

        aTextLayout.addView(aTextVersion);

        if (!IsVersionPaid()) {
            TextView aTextPrivacy = new TextView(this);
            LinearLayout.LayoutParams aLayoutParamsRight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            aLayoutParamsRight.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            aTextPrivacy.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            aTextPrivacy.setClickable(true);
            aTextPrivacy.setLongClickable(true);

            if (!IsVersionPaid()) {
                aTextPrivacy.setOnClickListener(mClickListenerPrivacy);
                aTextPrivacy.setOnLongClickListener(mLongClickListenerPrivacy);
            }

            aTextPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_PX, aTextSize);
            aTextPrivacy.setTextColor(aTextColor);
            aTextPrivacy.setLayoutParams(aLayoutParamsRight);
            if (aExtraSpace) {
                aTextPrivacy.setPadding(0, 0, fiveDP, fiveDP * 2);
            }
            else {
                aTextPrivacy.setPadding(0, 0, fiveDP, (fiveDP / 3));
            }

            aTextPrivacy.setText(R.string.privacy_policy_and_ads);
            aTextLayout.addView(aTextPrivacy);
        }

        aForm.addView(aTextLayout);
    }

    protected void createPrivacyLink_Button(ViewGroup aForm, TextView aSpecimenTextView,
                                            boolean aExtraSpace, boolean aAddingToFrameLayout,
                                            boolean aFormatVersionOnly, int aButtonTextColor) {
        // Version link and Privacy Policy button - Bottom right of a View

        float aTextSize = aSpecimenTextView.getTextSize();
        aTextSize = aTextSize * 1.2f;
        aSpecimenTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, aTextSize);
        aSpecimenTextView.setClickable(true);

        int aTextColor = aSpecimenTextView.getCurrentTextColor();

        final float scale = getResources().getDisplayMetrics().density;
        int fiveDP = (int) (5.0f * scale + 0.5f);

        LinearLayout aTextLayout = new LinearLayout(this);

        if (aAddingToFrameLayout) {
            FrameLayout.LayoutParams aLayoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            aLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            aLayoutParams.setMargins(0, 0, fiveDP * 2, (fiveDP / 3));
            aTextLayout.setLayoutParams(aLayoutParams);
        }
        else {
            LinearLayout.LayoutParams aLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            aLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            aLayoutParams.setMargins(0, 0, fiveDP * 2, (fiveDP / 3));
            aTextLayout.setLayoutParams(aLayoutParams);
        }


        aTextLayout.setOrientation(LinearLayout.HORIZONTAL);
        aTextLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

        TextView aTextVersion = new TextView(this);
        LinearLayout.LayoutParams aLayoutParamsLeft = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        aLayoutParamsLeft.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        aTextVersion.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        aTextVersion.setClickable(true);
        aTextVersion.setLongClickable(true);

        if (!IsVersionPaid()) {
            aTextVersion.setOnClickListener(mClickListenerPrivacy);
            aTextVersion.setOnLongClickListener(mLongClickListenerPrivacy);
        }

        aTextVersion.setTextSize(TypedValue.COMPLEX_UNIT_PX, aTextSize);
        aTextVersion.setTextColor(aTextColor);
        aTextVersion.setLayoutParams(aLayoutParamsLeft);
        aTextVersion.setPadding(0, 0, (fiveDP * 2), (fiveDP / 3));

        // Unless debugging or asked for the engine version, simply print the version number
        if (aFormatVersionOnly || isInDebugMode()) {
            if (mEngineVersion != null) {
                aTextVersion.setText("v " + mVersionName + " (" + mEngineVersion + ")");
            }
            else {
                aTextVersion.setText("v " + mVersionName);
            }
        }
        else {
            aTextVersion.setText("v " + mVersionName);
        }

        aTextLayout.addView(aTextVersion);

        if (!IsVersionPaid()) {
            Button aPrivacyButton = new Button(this);
            LinearLayout.LayoutParams aLayoutParamsRight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    (int) (2.5f * aSpecimenTextView.getTextSize()));
            aLayoutParamsRight.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            aPrivacyButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            aPrivacyButton.setClickable(true);
            aPrivacyButton.setLongClickable(true);

            if (!IsVersionPaid()) {
                aPrivacyButton.setOnClickListener(mClickListenerPrivacy);
                aPrivacyButton.setOnLongClickListener(mLongClickListenerPrivacy);
            }

            aPrivacyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, aSpecimenTextView.getTextSize());
            aPrivacyButton.setTextColor(aButtonTextColor);
            aPrivacyButton.setBackgroundResource(R.drawable.privacy_ads);

            aPrivacyButton.setAllCaps(false);

            aPrivacyButton.setLayoutParams(aLayoutParamsRight);

            aPrivacyButton.setText(R.string.privacy_policy_and_ads_no_underline);
            aTextLayout.addView(aPrivacyButton);
        }

        aForm.addView(aTextLayout);
    }

    protected ServiceConnection mConnection = null;
    protected HelperService mBoundService;
    protected boolean mIsBound;

    protected void doBindService(Intent aService) {
        // Establish a connection with the service.
        bindService(aService, mConnection, Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    protected void doUnbindService() {
        if (mIsBound) {
            // Detach our existing connection.
            unbindService(mConnection);
            mIsBound = false;
            mBoundService = null;
        }
    }

    protected int getNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (netInfo != null) {
                haveConnectedWifi = netInfo.isConnected();
            }

            netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null) {
                haveConnectedMobile = netInfo.isConnected();
            }
        }

        if (haveConnectedWifi) {
            return 1;
        }

        if (haveConnectedMobile) {
            return 2;
        }

        return 0;
    }

    protected boolean getNetworkInUseIsAdmob() {
        return ((mAdNetworkInUse == 2) || (mAdNetworkInUse == 4) || (mAdNetworkInUse == 7));
    }

    public boolean getUsingNonFloatingDialogs() {
        if (mForceFloatingDialogsOff) {
            // If we are forcing them off, then return true - so no floating diaglogs
            return true;
        }

        if (mForceFloatingDialogsOn) {
            // If we are forcing them on, then return false - so floating diaglogs are ON
            return false;
        }

        return getAIFNETNonFloatingDialogs();
    }

    public boolean getAIFNETNonFloatingDialogs() {
        // Samsung devices: bucket 2 uses the small tablet fix, bucket 3 and up the large tablet fix,
        // and the all-buckets fix applies to every bucket
        boolean aCurrentlyUsingNonFloatingDialogs = false;

        if (IsSamsungDevice()) {
            int aDeviceBucket = getResources().getInteger(R.integer.bucket);

            int aSmallBucketFixAndroidLevel = GetSamsungDialogBug_SmallTabletFix();
            int aLargeBucketFixAndroidLevel = GetSamsungDialogBug_LargeTabletFix();
            int aAllSamsungBucketsFixAndroidLevel = GetSamsungDialogBug_AllFix();

            if ((aSmallBucketFixAndroidLevel > 0) && (HelperAPIs.getAndroidVersion() >= aSmallBucketFixAndroidLevel) && (aDeviceBucket == 2)) {
                aCurrentlyUsingNonFloatingDialogs = true;
            }

            if ((aLargeBucketFixAndroidLevel > 0) && (HelperAPIs.getAndroidVersion() >= aLargeBucketFixAndroidLevel) && (aDeviceBucket >= 3)) {
                aCurrentlyUsingNonFloatingDialogs = true;
            }

            if ((aAllSamsungBucketsFixAndroidLevel > 0) && (HelperAPIs.getAndroidVersion() >= aAllSamsungBucketsFixAndroidLevel)) {
                aCurrentlyUsingNonFloatingDialogs = true;
            }
        }

        return aCurrentlyUsingNonFloatingDialogs;
    }

    public String getPaidPromoText() {
        return ((String) getString(R.string.paid_version_promo_2));
    }

    // Traffic sent & received by this app only (not the whole device), in bytes
    public long getCurrentDataUsage_Received() {
        if (m_pInfo == null) {
            return 0;
        }

        return TrafficStats.getUidRxBytes(m_pInfo.applicationInfo.uid);
    }

    public long getCurrentDataUsage_Sent() {
        if (m_pInfo == null) {
            return 0;
        }

        return TrafficStats.getUidTxBytes(m_pInfo.applicationInfo.uid);
    }

    //
    // Returns 3 for the other games that this game pushes, 0 otherwise
    //
    public int getGameSpecificHardcodedPushes(String aGameToBePushed) {
        int rtnVal = 0;
        String aUs = getPackageName();

        if (aUs.contains("spades"))      {
            if (aGameToBePushed.contentEquals("uk.co.zalnovik.hearts"))    rtnVal = 3; else
                if (aGameToBePushed.contentEquals("uk.co.zalnovik.euchre"))    rtnVal = 3; else
                    if (aGameToBePushed.contentEquals("uk.co.zalnovik.ginrummy"))  rtnVal = 3; else
                        if (aGameToBePushed.contentEquals("uk.co.zalnovik.solitaire")) rtnVal = 3;
        }
        else if (aUs.contains("backgammon"))     {
            if (aGameToBePushed.contentEquals("uk.co.zalnovik.solitaire")) rtnVal = 3;
        }
        else if (aUs.contains("euchre"))  {
            if (aGameToBePushed.contentEquals("uk.co.zalnovik.ginrummy"))  rtnVal = 3; else
                if (aGameToBePushed.contentEquals("uk.co.zalnovik.spades"))    rtnVal = 3; else
                    if (aGameToBePushed.contentEquals("uk.co.zalnovik.hearts"))    rtnVal = 3; else
                        if (aGameToBePushed.contentEquals("uk.co.zalnovik.solitaire")) rtnVal = 3;
        }
        else if (aUs.contains("ginrummy")) {
            if (aGameToBePushed.contentEquals("uk.co.zalnovik.hearts"))    rtnVal = 3; else
                if (aGameToBePushed.contentEquals("uk.co.zalnovik.spades"))    rtnVal = 3; else
                    if (aGameToBePushed.contentEquals("uk.co.zalnovik.euchre"))    rtnVal = 3; else
                        if (aGameToBePushed.contentEquals("uk.co.zalnovik.solitaire")) rtnVal = 3;
        }
        else if (aUs.contains("hearts"))   {
            if (aGameToBePushed.contentEquals("uk.co.zalnovik.spades"))    rtnVal = 3; else
                if (aGameToBePushed.contentEquals("uk.co.zalnovik.ginrummy"))  rtnVal = 3; else
                    if (aGameToBePushed.contentEquals("uk.co.zalnovik.euchre"))    rtnVal = 3; else
                        if (aGameToBePushed.contentEquals("uk.co.zalnovik.solitaire")) rtnVal = 3;
        }

        return rtnVal;
    }
}
