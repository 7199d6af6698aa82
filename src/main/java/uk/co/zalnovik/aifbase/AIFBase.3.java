package uk.co.zalnovik.aifbase;

import android.os.Handler;
import android.util.Log;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentInformation;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import uk.co.zalnovik.aifbase_core.AIFBase_Core;
import uk.co.zalnovik.fireballUI.HelperAPIs;
import uk.co.zalnovik.onlinepromo.HelperService;

public abstract class AIFBase extends AIFBase_Core implements Handler.Callback
{
    // -1 until InitAdSDKs runs, then 1 if a child might be playing, else 0
    private int mMightBeAChildPlaying_InitValue = -1;
    protected int mAdNetworkInUse;
    protected int mAdNetworkToInitialise;
    protected int mAdNetworkMode;
    protected int mAgeSelected;
    private boolean mNullAdvertisingID_UseRestrictedAds;

    // Forces ads off
    protected boolean mOnceOnlyHouseAdsOnlyOverride;

    // Bound AIFNET helper service
    protected HelperService mBoundService;

    protected boolean mFirstStartup = false;

    protected boolean mPrivacyShown_US = false;
    private final AtomicBoolean InitAdSDKs_Called;
    private ConsentInformation mConsentInformation;

    @Override
    protected void AfterOnCreate(boolean firstTime, boolean orientationChange)
    {
        super.AfterOnCreate(firstTime, orientationChange);

        if( isInDebugMode() )
            logDebugOnly_v("AIFACTORYLOG_INIT", "-------- AfterOnCreate ---------");

        LockGame();

        // Remember init call state
        mFirstStartup = firstTime;

        // Initialise base(s)
        CheckAdTrackingOptOuts();
        CheckAgeSignals();

        // CCPA what and where?
        setCCPAFlags();

        // Crashlytics starts disabled
        setCrashlyticsEnabled(false);

        // Queue the AIFNET init message
        if( mActivityHandler != null )
        {
            if( isInDebugMode() )
                logDebugOnly_v("AIFACTORYLOG_INIT", "-------- AfterOnCreate: mActivityHandler.obtainMessage(MESSAGE_INIT_AIFNET) ---------");
            mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(5008), 50);
        }
        else
        {
            if( isInDebugMode() )
                logDebugOnly_v("AIFACTORYLOG_INIT", "-------- AfterOnCreate: mActivityHandler == null ---------");
        }
    }

    protected void CheckAdTrackingOptOuts()
    {
        // Execute this task
        GetAdTrackingTask GATT = new GetAdTrackingTask();
        GATT.execute();
    }

    protected String GetAIFNETStringParameter(int value)
    {
        String returnValue = null;

        if( mBoundService != null )
        {
            returnValue = mBoundService.GetAIFNETStringParameter(value);
        }

        return returnValue;
    }

    protected boolean GetAIFNETDownloadedThisSession()
    {
        boolean returnValue = false;

        if( mBoundService != null )
        {
            returnValue = mBoundService.GetAIFNETDownloadedThisSession();
        }

        return returnValue;
    }

    protected int GetAIFNETParameter(int value)
    {
        int returnValue = -1;

        if( mBoundService != null )
        {
            returnValue = mBoundService.GetAIFNETParameter(value);
        }

        return returnValue;
    }

    protected boolean GetShowPopupNow(boolean fromStart, boolean tooBusyToUsePopups)
    {
        boolean returnValue = false;

        if( mBoundService != null )
        {
            returnValue = true;
        }

        return returnValue;
    }

    protected int GetPopupAdPercentage()
    {
        if( isTooSmallForBannerAds() )
        {
            // Small screens always allow the popup
            return 100;
        }

        if( mBoundService != null )
        {
            int returnValue;
            int selectedValue;

            // Work out if we have a specific value from AIFNET for this app
            String gameName = getPackageName();
            if( gameName.contains("chess") )
            {
                selectedValue = 5;
            }
            else if( gameName.contains("checkers") )
            {
                selectedValue = 4;
            }
            else if( gameName.contains("spades") )
            {
                selectedValue = 6;
            }
            else if( gameName.contains("ginrummy") )
            {
                selectedValue = 10;
            }
            else if( gameName.contains("hearts") )
            {
                selectedValue = 9;
            }
            else if( gameName.contains("backgammon") )
            {
                selectedValue = 8;
            }
            else if( gameName.contains("euchre") )
            {
                selectedValue = 12;
            }
            else if( gameName.contains("solitaire") )
            {
                selectedValue = 3;
            }
            else if( gameName.contains("zalnovik.rr") )
            {
                selectedValue = 7;
            }
            else if( gameName.contains("sudoku") )
            {
                selectedValue = 11;
            }
            else
            {
                selectedValue = GetAIFNET_Pop();
            }

            returnValue = mBoundService.GetAIFNETParameter(selectedValue);
            if (returnValue == -1) {
                return GetAIFNET_Default_Pop();
            }
            return returnValue;
        }
        return -1;
    }
    protected int GetPopupAdPercentage_Start()
    {
        if( isTooSmallForBannerAds() )
        {
            // Small screens always allow the popup
            return 100;
        }

        if( mBoundService != null )
        {
            int returnValue;
            int selectedValue;

            // Work out if we have a specific value from AIFNET for this app
            String gameName = getPackageName();
            if( gameName.contains("chess") )
            {
                selectedValue = 20;
            }
            else if( gameName.contains("checkers") )
            {
                selectedValue = 22;
            }
            else if( gameName.contains("spades") )
            {
                selectedValue = 6;
            }
            else if( gameName.contains("ginrummy") )
            {
                selectedValue = 10;
            }
            else if( gameName.contains("hearts") )
            {
                selectedValue = 26;
            }
            else if( gameName.contains("backgammon") )
            {
                selectedValue = 25;
            }
            else if( gameName.contains("euchre") )
            {
                selectedValue = 29;
            }
            else if( gameName.contains("solitaire") )
            {
                selectedValue = 21;
            }
            else if( gameName.contains("zalnovik.rr") )
            {
                selectedValue = 24;
            }
            else if( gameName.contains("sudoku") )
            {
                selectedValue = 28;
            }
            else
            {
                selectedValue = GetAIFNET_StartPop();
            }

            returnValue = mBoundService.GetAIFNETParameter(selectedValue);
            if (returnValue == -1) {
                return GetAIFNET_Default_StartPop();
            }
            return returnValue;
        }
        return -1;
    }
    protected int GetPopupAdPercentage_AfterHand()
    {
        if( mBoundService != null )
        {
            int returnValue;
            int selectedValue = 3;

            // Work out if we have a specific value from AIFNET for this app
            String gameName = getPackageName();
            if( gameName.contains("chess") )
            {
                selectedValue = 5;
            }
            else if( gameName.contains("checkers") )
            {
                selectedValue = 4;
            }
            else if( gameName.contains("spades") )
            {
                selectedValue = 23;
            }
            else if( gameName.contains("ginrummy") )
            {
                selectedValue = 27;
            }
            else if( gameName.contains("hearts") )
            {
                selectedValue = 17;
            }
            else if( gameName.contains("backgammon") )
            {
                selectedValue = 8;
            }
            else if( gameName.contains("euchre") )
            {
                selectedValue = 12;
            }
            else if( gameName.contains("zalnovik.rr") )
            {
                selectedValue = 7;
            }
            else if( gameName.contains("sudoku") )
            {
                selectedValue = 11;
            }

            returnValue = mBoundService.GetAIFNETParameter(selectedValue);
            if (returnValue == -1) {
                returnValue = 0;
            }
            return returnValue;
        }
        return -1;
    }

    protected int GetMoreGamesFrequency()
    {
        int returnValue = 4;

        if( mBoundService != null )
        {
            int value = mBoundService.GetAIFNETParameter(15);
            if( value != -1 )
            {
                returnValue = value;
            }
        }

        return returnValue;
    }
    protected int GetSpecialMoreGamesTreatment(String gameName1Word)
    {
        int returnValue = 0;

        if( mBoundService != null )
        {
            returnValue = mBoundService.getMoreGamesSpecialTreatment(gameName1Word);
        }

        return returnValue;
    }

    protected long GetAIFNET_AdStart()
    {
        int returnValue = -1;

        if( mBoundService != null )
        {
            returnValue = mBoundService.GetAIFNETParameter_AdStart();
        }
        if( returnValue == -1 )
        {
            return (300L * 1000L);
        }
        else
        {
            return (returnValue * 1000);
        }
    }
    protected long GetAIFNET_AdRepeat()
    {
        int returnValue = -1;

        if( mBoundService != null )
        {
            returnValue = mBoundService.GetAIFNETParameter_AdRepeat();
        }
        if( returnValue == -1 )
        {
            return (300L * 1000L);
        }
        else
        {
            return (returnValue * 1000);
        }
    }
    protected boolean GetShowPaidLink()
    {
        int returnValue = -1;

        if( mBoundService != null )
        {
            returnValue = mBoundService.GetAIFNETParameter(30);
        }

        return( (returnValue > 0));
    }
    protected boolean GetStopAdBlocking()
    {
        int returnValue = -1;

        if( mBoundService != null )
        {
            returnValue = mBoundService.GetAIFNETParameter(19);
        }

        return( (returnValue > 0));
    }

    protected int GetSpecialAdMode(boolean isAmazon)
    {
        int returnValue = 0;

        if( mBoundService != null )
        {
            int androidVersion = HelperAPIs.getAndroidVersion();
            returnValue = mBoundService.getSpecialAdMode(isAmazon, androidVersion);
        }

        return returnValue;
    }
    protected int GetDataLimitForHourInFocus()
    {
        int returnValue = 60; // safe default

        if( mBoundService != null )
        {
            int value = mBoundService.GetAIFNETParameter(31);
            if( value != -1 )
                returnValue = value;
        }

        return returnValue;
    }
    protected int GetRunningDataTracker()
    {
        int returnValue = 1; // safe default

        if( mBoundService != null )
        {
            int value = mBoundService.GetAIFNETParameter(32);
            if( value != -1 )
                returnValue = value;
        }

        return returnValue;
    }
    protected int GetCCPAHideCMPArea()
    {
        int returnValue = 0; // safe default

        if( mBoundService != null )
        {
            returnValue = mBoundService.GetCCPAHideCMPArea();
        }

        return returnValue;
    }
    // Samsung Dialog bug fixing
    protected int GetSamsungDialogBug_LargeTabletFix()
    {
        int returnValue = -1;

        if( mBoundService != null )
        {
            returnValue = mBoundService.GetAIFNETParameter(38);
        }

        return returnValue;
    }
    protected int GetMETA_USLAW()
    {
        int returnValue = -1;

        if( mBoundService != null )
        {
            returnValue = mBoundService.GetAIFNETParameter(39);
        }

        return returnValue;
    }
    protected int GetSamsungDialogBug_SmallTabletFix()
    {
        int returnValue = -1;

        if( mBoundService != null )
        {
            returnValue = mBoundService.GetAIFNETParameter(36);
        }

        return returnValue;
    }
    protected int GetSamsungDialogBug_AllFix()
    {
        int returnValue = -1;

        if( mBoundService != null )
        {
            returnValue = mBoundService.GetAIFNETParameter(37);
        }

        return returnValue;
    }

    public String Get_AdmobBannerID_Dual()
    {
        if( mAdNetworkInUse == 4 )
        {
            return Get_AdmobBannerID_AdmobOnly();
        }
        if( mAdNetworkInUse == 7 )
        {
            return Get_AdmobBannerID_AdmobGDPRSubset();
        }
        return Get_AdmobBannerID_Mediation();
    }

    public String Get_AdmobInterstitialID_Dual()
    {
        if( mAdNetworkInUse == 4 )
        {
            return Get_AdmobInterstitialID_AdmobOnly();
        }
        if( mAdNetworkInUse == 7 )
        {
            return Get_AdmobInterstitialID_AdmobGDPRSubset();
        }
        return Get_AdmobInterstitialID_Mediation();
    }

    // Ads are off when overridden, when the region is unknown, or in the GDPR region without consent status 3
    protected boolean GetForced_ADNETWORK_OFF()
    {
        if( mOnceOnlyHouseAdsOnlyOverride )
        {
            return true;
        }
        if( AdmobGDPRRegion() == -1 )
        {
            return true;
        }
        if( AdmobGDPRRegion() == 1 )
        {
            if( mConsentInformation == null )
            {
                return true;
            }
            if( mConsentInformation.getConsentStatus() != 3 )
            {
                return true;
            }
        }
        return false;
    }

    protected boolean GetOkToPlayGame()
    {
        if( AdmobGDPRRegion() == 1 )
        {
            if( mConsentInformation != null )
            {
                return mConsentInformation.getConsentStatus() == 3;
            }
        }
        else if( AdmobGDPRRegion() <= 0 )
        {
            return mPrivacyShown_US;
        }
        return false;
    }

    protected void GetAdNetworkToInitialise()
    {
        if( GetForced_ADNETWORK_OFF() )
        {
            mAdNetworkToInitialise = 0;
            mAdNetworkMode = 0;
            logDebugOnly_i("AIFACTORYLOG_INIT", "GetAdNetworkToInitialise: Ads Off, location unknown");
            return;
        }

        if( mBoundService != null )
        {
            mAdNetworkMode = mBoundService.GetAdNetwork();
            // Mode 1 is handled as mode 5
            if( mAdNetworkMode == 1 )
            {
                mAdNetworkMode = 5;
            }

            if( getForceNonPersonalisedAds() )
            {
                mAdNetworkToInitialise = 4;
                return;
            }
            if( IsMotorolaPureDevice() )
            {
                mAdNetworkToInitialise = 4;
                return;
            }

            logDebugOnly_i("AIFACTORYLOG_INIT", "GetAdNetworkToInitialise: mAdNetworkMode = " + mAdNetworkMode);

            // Pick the network from the mode and the GDPR region
            mAdNetworkToInitialise = mAdNetworkMode;
            if( mAdNetworkMode == 5 )
            {
                if( AdmobGDPRRegion() == 0 )
                    mAdNetworkToInitialise = 3;
                else
                    mAdNetworkToInitialise = 4;
            }
            else if( mAdNetworkMode == 8 )
            {
                if( AdmobGDPRRegion() == 0 )
                    mAdNetworkToInitialise = 2;
                else
                    mAdNetworkToInitialise = 7;
            }
            else if( mAdNetworkMode == 6 )
            {
                if( AdmobGDPRRegion() == 0 )
                    mAdNetworkToInitialise = 3;
                else
                    mAdNetworkToInitialise = 7;
            }
            else if( mAdNetworkMode == 1 )
            {
                mAdNetworkToInitialise = 3;
            }

            logDebugOnly_i("AIFACTORYLOG_INIT", "GetAdNetworkToInitialise: mAdNetworkToInitialise = " + mAdNetworkToInitialise);
            return;
        }

        logDebugOnly_i("AIFACTORYLOG_INIT", "GetAdNetworkToInitialise: No AIFNET");
    }

    protected void InitAdSDKs()
    {
        if( isInDebugMode() )
            logDebugOnly_v("AIFACTORYLOG_INIT", "InitAdSDKs");
        if( mGameLocked )
        {
            Log.e("AIFACTORYLOG_INIT", "mGameLocked failed in InitAdSDKs");
            return;
        }

        // Only initialise once
        if( InitAdSDKs_Called.getAndSet(true) )
        {
            logDebugOnly_w("AIFACTORYLOG_INIT", "InitAdSDKs called again");
            return;
        }
        logDebugOnly_v("AIFACTORYLOG_AGE", "Values before SDK init:\n\n" +
                        "ThisAppForcesNonPersonalisedAds: " + ThisAppForcesNonPersonalisedAds() + "\n" +
                        "mAgeSelected: " + mAgeSelected + "\n" +
                        "mAgeSignals_UseRestrictedAds: " + mAgeSignals_UseRestrictedAds + "\n" +
                        "mNullAdvertisingID_UseRestrictedAds: " + mNullAdvertisingID_UseRestrictedAds + "\n\n");
        mMightBeAChildPlaying_InitValue = getMightBeAChildPlaying() ? 1 : 0;

        // Determine which ad network we prefer
        GetAdNetworkToInitialise();

        // Save settings
        SaveAppSettings();

        if( mAdNetworkToInitialise == 2 ||
                mAdNetworkToInitialise == 4 ||
                mAdNetworkToInitialise == 7 )
        {
            logDebugOnly_v("AIFACTORYLOG_INIT", "InitAdSDKs ADMOB CHOSEN");
            mAdNetworkInUse = mAdNetworkToInitialise;

            if( mAdNetworkInUse == 4 )
            {
                MobileAds.disableMediationAdapterInitialization(this);
            }

            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus status)
                {
                    Map<String, AdapterStatus> statusMap = status.getAdapterStatusMap();
                    for (String adapterClass : statusMap.keySet()) {
                        AdapterStatus adapterStatus = statusMap.get(adapterClass);
                        logDebugOnly_i("MyApp", String.format(
                                "Adapter name: %s, Description: %s, Latency: %d",
                                adapterClass, adapterStatus.getDescription(), adapterStatus.getLatency()));
                    }

                    MobileAds.setAppMuted(true);
                    // Finish off Ad inits
                    InitAdAndAnalyticsStuff_AfterAdSDKsInit();
                }
            });
        }
        else if (mAdNetworkToInitialise == 3)
        {
            logDebugOnly_v("AIFACTORYLOG_INIT", "InitAdSDKs MAX CHOSEN");
            mAdNetworkInUse = mAdNetworkToInitialise;

            AppLovinPrivacySettings.setHasUserConsent( false, getApplicationContext() );
            // Create the initialization configuration
            AppLovinSdkInitializationConfiguration initConfig =
                    AppLovinSdkInitializationConfiguration.builder( "YOUR_APPLOVIN_SDK_KEY", this )
                            .setMediationProvider("max")
                            .build();

            AppLovinSdk.getInstance(this).getSettings().setMuted(true);

            // Initialize the SDK with the configuration
            AppLovinSdk.getInstance(this).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
                {
                    // Set Limited Data Use for Meta when consent for vendor 89 was refused
                    Boolean consentStatus89 = AppLovinPrivacySettings.getAdditionalConsentStatus(89);
                    if (consentStatus89 != null && consentStatus89 == false) {
                        AdSettings.setDataProcessingOptions(new String[]{"LDU"}, 0, 0);
                    }
                    InitAdAndAnalyticsStuff_AfterAdSDKsInit();
                }
            } );
        }
        else
        {
            logDebugOnly_v("AIFACTORYLOG_INIT", "InitAdSDKs ADS OFF");
            mAdNetworkInUse = 0;

            // Finish off Ad inits
            InitAdAndAnalyticsStuff_AfterAdSDKsInit();
        }
    }

    protected void InitAdAndAnalyticsStuff_AfterAdSDKsInit()
    {
        if( mActivityHandler == null )
        {
            return;
        }

        // Mute MAX ads
        if( mAdNetworkInUse == 3 )
        {
            AppLovinSdk.getInstance(this).getSettings().setMuted(true);
        }
        // Verbose AppLovin logging in debug mode
        if( isInDebugMode() && mAdNetworkInUse == 3 )
        {
            AppLovinSdk.getInstance(mActivityContext).getSettings().setVerboseLogging(true);
        }
        // Crashlytics only outside the GDPR region and when personalised ads are allowed
        boolean crashlyticsEnabled = false;
        if( AdmobGDPRRegion() == 0 &&
                !getForceNonPersonalisedAds() )
        {
            crashlyticsEnabled = true;
        }
        setCrashlyticsEnabled(crashlyticsEnabled);

        // Restrict AdMob requests when the app forces it or a child might be playing
        if (getNetworkInUseIsAdmob()) {

            if (ThisAppForcesNonPersonalisedAds()) {
                // G rated ads, tagged under age of consent
                RequestConfiguration mobileAdsRCconfig = MobileAds.getRequestConfiguration();

                RequestConfiguration.Builder builder = mobileAdsRCconfig.toBuilder()
                        .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
                        .setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE);
                RequestConfiguration configuration = builder.build();
                MobileAds.setRequestConfiguration(configuration);

                logDebugOnly_v("AIFACTORYLOG_INIT", "-------- TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE, forced ---------");
            } else {
                if (getMightBeAChildPlaying()) {
                    if (AdmobGDPRRegion() == 1) {
                        // G rated ads, tagged under age of consent
                        RequestConfiguration mobileAdsRCconfig = MobileAds.getRequestConfiguration();

                        RequestConfiguration.Builder builder = mobileAdsRCconfig.toBuilder()
                                .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
                                .setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE);
                        RequestConfiguration configuration = builder.build();
                        MobileAds.setRequestConfiguration(configuration);

                        logDebugOnly_v("AIFACTORYLOG_INIT", "-------- TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE, by age ---------");
                    } else {
                        // G rated ads, tagged for child directed treatment
                        RequestConfiguration mobileAdsRCconfig = MobileAds.getRequestConfiguration();

                        RequestConfiguration.Builder builder = mobileAdsRCconfig.toBuilder()
                                .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
                                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE);
                        RequestConfiguration configuration = builder.build();
                        MobileAds.setRequestConfiguration(configuration);

                        logDebugOnly_v("AIFACTORYLOG_INIT", "-------- TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE, by age ---------");
                    }
                }
            }
        }


        // unlock game and carry on with initial startup
        UnlockGame();

        if( !mOrientationChange )
        {
            LoadAllAds();

            // Show popups
            showFinalStartupPopups();
        }
        else
        {
            // No startup popups after an orientation change
            LoadAllAds();
        }
    }

    protected boolean IsMotorolaPureDevice()
    {
        boolean result = false;

        if( android.os.Build.MANUFACTURER.toLowerCase().equals("motorola") )
        {
            if( android.os.Build.MODEL.toLowerCase().contains("ellis") ||
                    android.os.Build.MODEL.toLowerCase().contains("pure") )
            {
                result = true;
            }
        }

        return result;
    }

    protected boolean IsAmazonDevice()
    {
        boolean result = false;

        if( android.os.Build.MANUFACTURER.toLowerCase().equals("amazon") )
        {
            result = true;
        }
        return result;
    }

    protected boolean IsSamsungDevice()
    {
        boolean result = false;

        if( android.os.Build.MANUFACTURER.toLowerCase().equals("samsung") )
        {
            result = true;
        }

        return result;
    }

    // Reports high data usage; closes the app when on mobile data or in the background
    protected boolean KillAppDueToDataUsage(boolean inBackground, int trackerValue, int trackerLabel, boolean onMobileData)
    {
        String countryPrefix = mSimCountry + "_" + mNetworkCountry + "_";
        String connectionType;
        String category;
        if( onMobileData )
        {
            connectionType = "Mobile";
            category = "KilledDueToDataUsage";
        }
        else
        {
            connectionType = "NotMobile";
            category = "HighDataUsage";
        }

        if( inBackground )
        {
            trackerSend(category, countryPrefix + "Back_" + connectionType, String.valueOf(trackerLabel), trackerValue);
        }
        else
        {
            trackerSend(category, countryPrefix + "Fore_" + connectionType, String.valueOf(trackerLabel), trackerValue);
        }

        if( !onMobileData && !inBackground )
        {
            return false;
        }

        finish();
        return true;
    }
}
