package uk.co.zalnovik.aifbase;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.zalnovik.aifbase_core.AIFBase_Core;
import uk.co.zalnovik.fireballUI.HelperAPIs;
import uk.co.zalnovik.onlinepromo.HelperService;

public abstract class AIFBase extends AIFBase_Core implements Handler.Callback
{
    private static long mMinimumTimeBeforeFirstInterstitial = (1000 * 60 * 5);
    private static long mMinimumTimeBetweenInterstitial = (1000 * 60 * 5);
    private static final int[] showPaidPromotionIntervals = new int[]{4, 12, 40, 100};

    protected int mAdNetworkMode;
    protected int mAdNetworkToInitialise;
    protected int mAdNetworkInUse;
    protected int mAgeSelected;
    protected int mGamesSinceLastAd;
    protected int mShowPopupAdCount;

    protected boolean mPrivacyShown_US;

    protected MaxAdView mBannerAdView_MAX = null;
    protected MaxInterstitialAd mInterstitial_MAX = null;
    protected AdView mBannerAdView_Admob = null;
    protected InterstitialAd mInterstitial_Admob = null;

    protected String mLastBannerLoadedNetwork;
    protected String mLastInterShownNetwork;
    protected String mLastInterShownID;
    protected String mLastInterShownID2;

    public boolean mFullScreenAdShowing = false;
    protected int mBannerSpecialTreatment = 0;
    protected int mInterSpecialTreatment = 0;
    protected ImageView mHouseAdView = null;
    protected int mHouseAdCounter = 0;
    protected int mHouseAdCounter_Inter = 0;
    public long mTimeInterstitialCached = 0;

    private long mTimeOfLastInterstitial = -(1000 * 60 * 50);

    protected int mBannerCounter = 0;
    public List<Integer> mRecentAds_AdCounter = new ArrayList<>();
    public List<String> mRecentAds_AdReviewId = new ArrayList<>();
    public List<String> mRecentAds_Id = new ArrayList<>();
    public List<String> mRecentAds_Network = new ArrayList<>();
    public List<Integer> mRecentAds_Actions = new ArrayList<>();

    protected String[] crossProm_Packages_ = {"chess", "checkers", "backgammon", "fial", "rr", "moveit", "stickyblocks", "sudoku", "spades", "hearts", "ginrummy", "go", "euchre", "tictactoe", "gomoku"};
    protected String[] crossProm_Packages_a = {"chess", "checkers", "backgammon", "fial", "rr", "moveit", "sudoku", "spades", "hearts", "ginrummy", "go", "euchre"};
    protected HelperService mBoundService;

    public boolean mBlockBannersDueToWebViewBug;

    private boolean mReadyToGetAds = false;
    private boolean mNullAdvertisingID_UseRestrictedAds;
    private int mCachedConsentStatus;

    protected int mAIFNETGameStage;

    private ConsentInformation mConsentInformation;
    private ConsentForm mConsentForm_Activity;


    protected int mGDPRConsentGiven_Old;


    protected boolean mUserHasOptedOut_CCPA;
    protected boolean mIntroScreenExitedOnce;

    @Override
    public boolean handleMessage(Message msg)
    {
        super.handleMessage(msg);

        switch (msg.what)
        {
            case 777: // AIFNET ready
                logDebugOnly_i("AIFACTORYLOG_AIFNET", "AIFNET READY");

                mBannerSpecialTreatment = GetSpecialAdMode(true);
                mInterSpecialTreatment = GetSpecialAdMode(false);

                if (HelperAPIs.getAndroidVersion() == 28)
                {
                    if (GetAIFNETParameter(33) > 0)
                    {
                        //WebView bug
                        File wvFolder;
                        wvFolder = getDir("webview", MODE_PRIVATE);

                        if (wvFolder != null)
                        {
                            //check for the presence of the buggy file
                            String pathBugFile = wvFolder.getPath() + "/variations_seed";
                            File file = new File(pathBugFile);
                            if (file.exists())
                            {
                                mBlockBannersDueToWebViewBug = true;
                            }

                            pathBugFile = wvFolder.getPath() + "/variations_seed_new";
                            file = new File(pathBugFile);
                            if (file.exists())
                            {
                                mBlockBannersDueToWebViewBug = true;
                            }
                        }
                    }
                }

                mMinimumTimeBeforeFirstInterstitial = GetAIFNET_AdStart();
                mMinimumTimeBetweenInterstitial = GetAIFNET_AdRepeat();

                if (isInDebugMode())
                {
                    //early ad start if in debug mode
                    mMinimumTimeBetweenInterstitial = 0;
                }

                logDebugOnly_i("AIFACTORYLOG_AIFNET", "INTERSTITIAL TIMES: " + String.valueOf(mMinimumTimeBeforeFirstInterstitial) + " / " + String.valueOf(mMinimumTimeBetweenInterstitial));

                afterAIFNETInit();
                break;
            case 778: // AIFNET failed
                logDebugOnly_i("AIFACTORYLOG_AIFNET", "AIFNET FAILED");
                afterAIFNETInit();
                break;
            case 5010:
                if (isInDebugMode())
                {
                    logDebugOnly_v("AIFACTORYLOG_INIT", "MESSAGE_PROCEED_TO_UNLOCK_GAME: Cached consent status = " + String.valueOf(mCachedConsentStatus));
                }

                if (GetOkToPlayGame())
                {
                    UnlockGame();

                    if (mIntroScreenExitedOnce)
                        InitAdSDKs();
                }
                else
                {
                    LockGame();

                    if (mActivityHandler != null)
                        mActivityHandler.sendMessage(mActivityHandler.obtainMessage(5007));
                }

                break;
            case 5007:
                showDialog(711);
                break;
            case 5009:
                showHouseAd_Inter();
                break;
            case 5008:
                initAIFNET();
                break;
            case 5001:
                showInterstitial();
                break;
            case 5003: // recheck banner
                if ((mBoundService != null) && (mRunningForeground))
                {
                    int bAudience;

                    bAudience = 1;

                    if (IsAmazonVersion() == true)
                    {
                        bAudience++;
                    }

                    if (mAIFNETGameStage == 0)
                    {
                        mBoundService.GetBanner(bAudience, 1, false);
                    }
                    else if ((mAIFNETGameStage == 1) || (mAIFNETGameStage == 2))
                    {
                        mBoundService.GetBanner(bAudience, 2, false);
                    }
                }
                attemptCacheInterstitial();
                break;
            case 5004:
                showDialog(707);
                break;
            case 5005:
                if ((mBoundService != null) && (mRunningForeground))
                {
                    mBoundService.showNewVersionPopup(GetRunCounter(), IsAmazonVersion(), HelperAPIs.getAndroidVersion());
                }

                attemptCacheInterstitial();
                break;
        }
        return false;
    }

    protected void initInterstitials()
    {
        if (mReadyToGetAds == false)
            return;

        if (Get_ForceNoInterstitials() == true)
            return;

        if (AllowedToRequestAdsNow() == false)
        {
            Log.e("AIFACTORYLOG_BANNER", "initInterstitials AllowedToRequestAdsNow false");
            return;
        }

        // network 3 is AppLovin MAX
        if ((getNetworkInUseIsAdmob() == false) && (mAdNetworkInUse == 3))
        {
            String ID = Get_InterstitialID();

            if (IsAmazonDevice())
                ID = Get_InterstitialID_Amazon();

            if (ID != null)
            {
                mInterstitial_MAX = new MaxInterstitialAd(ID, this);
            }

            if (mInterstitial_MAX != null)
                mInterstitial_MAX.setListener(mInterstitialListener);
        }
    }


    public boolean isGooglePlayServicesAvailable(Activity activity) {
        if (!IsAmazonVersion()) {
            return true; // Amazon version of the app only
        }

        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        return status == ConnectionResult.SUCCESS;
    }

    protected boolean isInterstitialNull()
    {
        if (getNetworkInUseIsAdmob())
            return (false);

        if (mAdNetworkInUse == 3)
        {
            if (mInterstitial_MAX == null)
                return true;
            return false;
        }

        return true;
    }

    protected boolean isInterstitialReadyToShow()
    {
        if (isInterstitialNull())
            return (false);

        if (getNetworkInUseIsAdmob())
        {
            if (mInterstitial_Admob != null)
                return true;
        }
        else if (mAdNetworkInUse == 3)
        {
            return (mInterstitial_MAX.isReady());
        }

        return false;
    }

    protected void killAdViews(boolean wantToKillBanner)
    {
        logDebugOnly_i("AIFACTORYLOG", "killAdViews");
        ViewGroup layout = findViewById(Get_AdContainerID());
        if (layout != null)
            layout.removeAllViews();
        stopHouseAds();

        if (wantToKillBanner)
        {
           //BANNER
            logDebugOnly_i("AIFACTORYLOG_BANNER", "Kill Banner Ad Views");
            if (mBannerAdView_MAX != null)
            {
                mBannerAdView_MAX.destroy();
                mBannerAdView_MAX = null;
            }
            if (mBannerAdView_Admob != null)
            {
                mBannerAdView_Admob.destroy();
                mBannerAdView_Admob = null;
            }

            //INTERSTITIAL AD
            logDebugOnly_i("AIFACTORYLOG_INTER", "Kill Inter Ad Views");
            if (mInterstitial_Admob != null)
            {
                mInterstitial_Admob = null;
            }
            if (mInterstitial_MAX != null)
            {
                mInterstitial_MAX.destroy();
                mInterstitial_MAX = null;
            }
        }
        else
        {
            pauseBannerAds();
        }
    }

    public void loadForm(boolean aOnStartup)
    {
        UserMessagingPlatform.loadConsentForm(this, new UserMessagingPlatform.OnConsentFormLoadSuccessListener()
        {
            @Override
            public void onConsentFormLoadSuccess(ConsentForm form)
            {
                CancelWaitTextTimers();

                if (mConsentInformation != null)
                {
                    mConsentForm_Activity = form;

                    // show the form when consent is required, or when it was obtained and the user asked again
                    if ((mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED)
                            || ((mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) && !aOnStartup))
                    {
                        form.show(mActivityContext, new ConsentForm.OnConsentFormDismissedListener()
                        {
                            @Override
                            public void onConsentFormDismissed(@Nullable FormError formError)
                            {
                                if (formError != null)
                                {
                                    logDebugOnly_w("AIFACTORYLOG_INIT", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                                }

                                if (isInDebugMode())
                                {
                                    logDebugOnly_v("AIFACTORYLOG_INIT", "onConsentFormDismissed");
                                }

                                startupTaskDone(3);
                            }
                        });
                    }
                }
            }
        }, new UserMessagingPlatform.OnConsentFormLoadFailureListener()
        {
            @Override
            public void onConsentFormLoadFailure(FormError formError)
            {
                if (formError != null)
                {
                    logDebugOnly_w("AIFACTORYLOG_INIT", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                }

                showConsentFormNotAvailableToast();
                startupTaskDone(3);
            }
        });
    }

    protected void loadInterstitial()
    {
        if (isInterstitialNull())
            return;

        if (getNetworkInUseIsAdmob())
        {
            Bundle extras = new Bundle();
            if (getForceNonPersonalisedAds())
            {
                extras.putString("npa", "1");
            }

            AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            String ID = Get_AdmobInterstitialID_Dual();

            // debug builds use the AdMob test interstitial unit
            InterstitialAd.load(this, isInDebugMode() ? "ca-app-pub-3940256099942544/1033173712" : ID, adRequest, new InterstitialAdLoadCallback()
            {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError)
                {
                    logDebugOnly_i("AIFACTORYLOG_INTER", "INTERSTITIAL FAILED TO LOAD: " + loadAdError.getMessage());
                    mInterstitial_Admob = null;
                }

                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd)
                {
                    mInterstitial_Admob = interstitialAd;
                    mTimeInterstitialCached = System.currentTimeMillis();
                    logDebugOnly_i("AIFACTORYLOG_INTER", "ADMOB DID CACHE INTERSTITIAL");

                    mInterstitial_Admob.setFullScreenContentCallback(new FullScreenContentCallback()
                    {
                        @Override
                        public void onAdDismissedFullScreenContent()
                        {
                            logDebugOnly_i("AIFACTORYLOG_INTER", "ADMOB DID DISMISS INTERSTITIAL");
                            mFullScreenAdShowing = false;
                            ShowActionBar(true);
                            mInterstitial_Admob = null;
                            attemptCacheInterstitial();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError)
                        {
                            logDebugOnly_i("TAG", "ADMOB The ad failed to show.");
                            mFullScreenAdShowing = false;
                            ShowActionBar(true);
                            mInterstitial_Admob = null;
                            attemptCacheInterstitial();
                        }

                        @Override
                        public void onAdShowedFullScreenContent()
                        {
                            logDebugOnly_i("AIFACTORYLOG_INTER", "ADMOB DID DISPLAY INTERSTITIAL");
                            long cachedDuration = System.currentTimeMillis() - mTimeInterstitialCached;
                            mFullScreenAdShowing = true;
                            HideActionBar();
                            mInterstitial_Admob = null;
                        }
                    });
                }
            });
            return;
        }

        if ((mAdNetworkInUse == 3) && !getForceNonPersonalisedAds())
        {
            mInterstitial_MAX.loadAd();
        }
    }

    protected void hideHouseAd_Banner()
    {
        if (mHouseAdView != null)
        {
            mHouseAdView.setVisibility(View.GONE);

            if (mBannerAdView_Admob != null)
            {
                mBannerAdView_Admob.setVisibility(View.VISIBLE);
            }
            if (mBannerAdView_MAX != null)
            {
                mBannerAdView_MAX.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void houseAdClick(int adPos)
    {
        String houseAdId;
        String[] crossProm_PackagesLocal = crossProm_Packages_;

        if (IsAmazonVersion() == true)
        {
            crossProm_PackagesLocal = crossProm_Packages_a;
        }

        houseAdId = crossProm_PackagesLocal[adPos];

        String adUrl = "market://details?id=uk.co.zalnovik." + houseAdId + "free";
        if (IsAmazonVersion() == true)
        {
            adUrl = "amzn://apps/android?p=uk.co.zalnovik." + houseAdId + "free";
        }

        adUrl += "&referrer=utm_source%3D" + Get_AppName() + "%26utm_campaign%3Dbackfill";

        Intent adIntent = new Intent(Intent.ACTION_VIEW);
        adIntent.setData(Uri.parse(adUrl));
        adIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this, adIntent);
        }
        catch (Exception eexccc)
        {
        }
    }

    protected void initAIFNET()
    {
        if (IsVersionPaid() == true)
            return;

        if (mRunningForeground == true)
        {
            if (mBoundService == null)
            {
                Intent mServiceIntent = new Intent(getApplicationContext(), HelperService.class);
                mServiceIntent.putExtra("uk.co.zalnovik.onlinepromo.PackageName", getPackageName());
                mServiceIntent.putExtra("uk.co.zalnovik.onlinepromo.AdSupport", 6);

                String netHost = "https://www.gamehost.example/nethost/AIFNET.txt";

                mServiceIntent.putExtra("uk.co.zalnovik.onlinepromo.DefaultURL", netHost);
                mServiceIntent.putExtra("uk.co.zalnovik.onlinepromo.TrackerID", Get_Analytics_TrackingID());
                mServiceIntent.putExtra("uk.co.zalnovik.onlinepromo.SampleRate", Double.parseDouble(Get_Analytics_SampleRate()));
                startService(mServiceIntent);

                doBindService(mServiceIntent);
            }
        }
    }

    protected void loadRecentBannerList()
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mActivityContext);

        mBannerCounter = settings.getInt("mBannerCounter", 0);

        int listSize = 3;
        mRecentAds_AdCounter.clear();
        mRecentAds_AdReviewId.clear();
        mRecentAds_Id.clear();
        mRecentAds_Network.clear();
        mRecentAds_Actions.clear();
        for (int i = 0; i < listSize; i++)
        {
            int yyy = settings.getInt("mRecentAds_AdCounter_" + String.valueOf(i), 0);
            mRecentAds_AdCounter.add(yyy);

            String nnn;
            nnn = settings.getString("mRecentAds_AdReviewId_" + String.valueOf(i), null);
            mRecentAds_AdReviewId.add(nnn);

            nnn = settings.getString("mRecentAds_Id_" + String.valueOf(i), null);
            mRecentAds_Id.add(nnn);

            nnn = settings.getString("mRecentAds_Network_" + String.valueOf(i), null);
            mRecentAds_Network.add(nnn);

            yyy = settings.getInt("mRecentAds_Actions_" + String.valueOf(i), 0);
            mRecentAds_Actions.add(yyy);
        }
    }

    @Override
    public void loadSettings_Base(SharedPreferences prefs)
    {
        mPrivacyShown_US = prefs.getBoolean("mPrivacyShown_US", false);

        mAdNetworkMode = prefs.getInt("mAdNetworkMode", 5);
        mAdNetworkToInitialise = prefs.getInt("mAdNetworkToInitialise", 4);
        mAdNetworkInUse = prefs.getInt("mAdNetworkInUse", 4);
        mAgeSelected = prefs.getInt("mAgeSelected", -1);
        mGamesSinceLastAd = prefs.getInt("mGamesSinceLastAd", 0);
        mShowPopupAdCount = prefs.getInt("mShowPopupAdCount", 0);
        mUserHasOptedOut_CCPA = prefs.getBoolean("mUserHasOptedOut_CCPA", false);
        mGDPRConsentGiven_Old = prefs.getInt("mGDPRConsentGiven", -1);
        mNullAdvertisingID_UseRestrictedAds = prefs.getBoolean("mNullAdvertisingID_UseRestrictedAds", false);
        mLastBannerLoadedNetwork = prefs.getString("mLastBannerLoadedNetwork", null);
        mLastInterShownID = prefs.getString("mLastInterShownID", null);
        mLastInterShownID2 = prefs.getString("mLastInterShownID2", null);
        mLastInterShownNetwork = prefs.getString("mLastInterShownNetwork", null);

        mHouseAdCounter = prefs.getInt("mHouseAdCounter", 0);
        mHouseAdCounter_Inter = prefs.getInt("mHouseAdCounter_Inter", 0);
        mTimeOfLastInterstitial = prefs.getLong("mTimeOfLastInterstitial", 0);

        mIntroScreenExitedOnce = prefs.getBoolean("mIntroScreenExitedOnce", (GetRunCounter() >= -1));

        loadRecentBannerList();

        super.loadSettings_Base(prefs);
    }

    protected boolean needToShowPaidPromotionDialog()
    {
        if (mGooglePlayStoreInstalled == false)
            return false;

        if (IsAmazonVersion())
            return false;

        boolean rc = false;

        for (int i = 0; i < showPaidPromotionIntervals.length; i++)
        {
            if (mShowPopupAdCount == showPaidPromotionIntervals[i])
            {
                rc = true;
                break;
            }
        }

        if ((rc == true) && (shouldAppPromotePaidVersion() == true))
        {
            return true;
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedBundle)
    {
        super.onCreate(savedBundle);
    }

}
