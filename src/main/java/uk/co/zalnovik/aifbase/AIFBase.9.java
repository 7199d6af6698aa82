package uk.co.zalnovik.aifbase;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.unity3d.ads.metadata.MetaData;
import java.util.ArrayList;
import java.util.List;

import uk.co.zalnovik.aifbase_core.AIFBase_Core;

public abstract class AIFBase extends AIFBase_Core implements Handler.Callback {

    protected int mAdNetworkInUse;
    protected int mAdNetworkMode;
    protected int mAgeSelected;

    protected int mGamesSinceLastAd;
    protected int mShowPopupAdCount;

    protected boolean mPrivacyShown_US;

    protected int mGDPRConsentGiven_Old;

    //PERSISTED BANNER DATA
    protected String mLastBannerLoadedNetwork;
    protected String mLastInterShownID;
    protected String mLastInterShownID2;
    protected String mLastInterShownNetwork;

    //AD VIEWS
    protected MaxAdView mBannerAdView_MAX = null;
    protected MaxInterstitialAd mInterstitial_MAX = null;
    protected AdView mBannerAdView_Admob = null;
    protected InterstitialAd mInterstitial_Admob = null;

    //HOUSE AD
    protected ImageView mHouseAdView = null;
    protected int mHouseAdCounter = 0;
    protected int mHouseAdCounter_Inter = 0;

    private Handler mHouseAdsHandler;

    private final Runnable mHouseAdRunnable = new Runnable() {
        @Override
        public void run() {
            loadBannerAd();
        }
    };


    private long mTimeOfLastInterstitial = -30 * 100000;

    public List<Integer> mRecentAds_Actions = new ArrayList<Integer>();


    protected int[] inter_order_ = new int[]{14, 8,2,0,9,10, 12,7,4, 8,2,0,9,10,12,1,6, 8,2,0,9,10,12,5,3, 8,2,0,9,10,12,11,13};

    protected String[] crossProm_Packages_ = new String[]{"chess", "checkers", "backgammon", "fial","rr","moveit", "stickyblocks" , "sudoku", "spades", "hearts", "ginrummy", "go", "euchre", "tictactoe", "gomoku"};

    protected int[] inter_order_a = new int[]{7, 2,0,8,9,6, 4,7,2,0,8,9,1,5, 7,2,0,8,9,10,3, 7,2,0,8,9,11};

    protected String[] crossProm_Packages_a = new String[]{"chess", "checkers", "backgammon", "fial","rr","moveit", "sudoku", "spades", "hearts", "ginrummy", "go", "euchre"};


    protected int[] crossProm_Images_Random_GP;
    protected String[] crossProm_Name_Random_GP;
    protected String[] crossProm_Package_Random_GP;
    protected int[] crossProm_Special_Random_GP;
    protected boolean crossProm_Installed_Random_GP[];

    protected int[] crossProm_Images_Random_Amazon;
    protected String[] crossProm_Name_Random_Amazon;
    protected String[] crossProm_Package_Random_Amazon;
    protected int[] crossProm_Special_Random_Amazon;
    protected boolean crossProm_Installed_Random_Amazon[];

    protected int mAdNetworkToInitialise;

    private boolean mStartupTaskCompleted_CMP;
    private boolean mStartupTaskCompleted_AgeSignal;
    private boolean mStartupTaskCompleted_AdID;

    private boolean mNullAdvertisingID_UseRestrictedAds;

    protected boolean mUserHasOptedOut_CCPA;

    protected boolean mIntroScreenExitedOnce;

    @Override
    public void saveSettings_Base(SharedPreferences.Editor editor)
    {
        editor.putInt("mAdNetworkToInitialise", mAdNetworkToInitialise);
        editor.putInt("mAdNetworkMode", mAdNetworkMode);
        editor.putInt("mAdNetworkInUse", mAdNetworkInUse);
        editor.putInt("mAgeSelected", mAgeSelected);
        editor.putBoolean("mPrivacyShown_US", mPrivacyShown_US);
        editor.putInt("mGamesSinceLastAd", mGamesSinceLastAd);
        editor.putInt("mShowPopupAdCount", mShowPopupAdCount);
        editor.putBoolean("mUserHasOptedOut_CCPA", mUserHasOptedOut_CCPA);
        editor.putInt("mGDPRConsentGiven", mGDPRConsentGiven_Old);
        editor.putBoolean("mNullAdvertisingID_UseRestrictedAds", mNullAdvertisingID_UseRestrictedAds);
        editor.putString("mLastBannerLoadedNetwork", mLastBannerLoadedNetwork);
        editor.putString("mLastInterShownID", mLastInterShownID);
        editor.putString("mLastInterShownID2", mLastInterShownID2);
        editor.putString("mLastInterShownNetwork", mLastInterShownNetwork);
        editor.putInt("mHouseAdCounter", mHouseAdCounter);
        editor.putInt("mHouseAdCounter_Inter", mHouseAdCounter_Inter);
        editor.putLong("mTimeOfLastInterstitial", mTimeOfLastInterstitial);
        editor.putBoolean("mIntroScreenExitedOnce", mIntroScreenExitedOnce);
        super.saveSettings_Base(editor);
    }

    protected void setCCPAFlags()
    {
        if (mUserHasOptedOut_CCPA)
        {
            //* Applovin *
            AppLovinPrivacySettings.setDoNotSell(true, this);

            //* FB *
            int endVersion = GetMETA_USLAW();
            if (endVersion <= 1006)
            {
                endVersion = 1006;
            }
            for(int i = 1000; i <= endVersion; i++)
            {
                //Limited data use for country 1, states 1000 up to endVersion
                AdSettings.setDataProcessingOptions(new String[]{"LDU"}, 1, i);
            }
            AdSettings.setDataProcessingOptions(new String[]{"LDU"}, 0, 0);

            //* Unity *
            MetaData metaData = new MetaData(this);
            metaData.set("privacy.consent", false);
            metaData.commit();
        }

        setIABConsent_CCPA(mUserHasOptedOut_CCPA); //US_Privacy
    }

    protected void setCrashlyticsEnabled(boolean enabled)
    {
        if (!getForceNonPersonalisedAds() && FirebaseCrashlytics.getInstance() != null)
        {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled);
        }
    }

    protected void setGDPRFlags()
    {
        AppLovinPrivacySettings.setHasUserConsent(false, getApplicationContext());
    }

    protected void setIABConsent_CCPA(boolean hasOptedOut)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("IABUSPrivacy_String", (hasOptedOut ? "1YYN" : "1YNN") );
        editor.commit();
    }

    protected void setIABConsent_SubjectToGDPR(boolean appliesToEU)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("IABConsent_SubjectToGDPR", (appliesToEU ? "1" : "0") );
        editor.commit();
    }

    public void setTimeOfLastInterstitial(long lastInterTime)
    {
        mTimeOfLastInterstitial = lastInterTime;

        if (isInDebugMode()) {
            logDebugOnly_i("AIFACTORYLOG_INTER", "setTimeOfLastInterstitial: " + String.valueOf(lastInterTime));
        }
    }

    public void showConsentFormNotAvailableToast()
    {
        //MUST only be called on Main thread to avoid crashes!
        Toast.makeText(this.getApplicationContext(), R.string.consent_form_not_available, Toast.LENGTH_SHORT).show();
    }

    protected void showHouseAd_Banner(int delayMillis)
    {
        if (findViewById(Get_AdContainerID()) != null)
        {
            //Create house ad banner
            if (mHouseAdView == null)
            {
                logDebugOnly_i("AIFACTORYLOG_BANNER", "Create HouseAd");

                mHouseAdView = new ImageView(this);
                mHouseAdView.setClickable(true);
                mHouseAdView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        houseAdClick(mHouseAdCounter);
                    }
                });
            }

            if (mHouseAdView != null)
            {
                //Show house ad banner
                if (mHouseAdView.getParent() == null)
                {
                    logDebugOnly_i("AIFACTORYLOG_BANNER", "Attach HouseAd");

                    ViewGroup adContainer = (ViewGroup) findViewById(Get_AdContainerID()) ;
                    if (adContainer != null)
                    {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT);

                        adContainer.addView(mHouseAdView, params);
                    }
                }

                //Pick a specific ad
                int[] banner_Images_f = banner_Images_;
                if (IsAmazonVersion())
                {
                    banner_Images_f = banner_Images_a;
                }

                mHouseAdCounter += 1;
                if (mHouseAdCounter == banner_Images_f.length)
                {
                    mHouseAdCounter = 0;
                }

                String[] crossProm_Packages_f = crossProm_Packages_ ;
                if (IsAmazonVersion())
                {
                    crossProm_Packages_f = crossProm_Packages_a ;
                }

                //Skip the ad for this app itself
                String inPackageName = "uk.co.zalnovik." + crossProm_Packages_f[mHouseAdCounter] + "free";
                String ourName = getPackageName();
                if (ourName.contentEquals(inPackageName))
                {
                    mHouseAdCounter += 1;
                    if (mHouseAdCounter == banner_Images_f.length)
                    {
                        mHouseAdCounter = 0;
                    }
                }

                //Hide other banners
                final View bannerAdView_Admob = mBannerAdView_Admob;
                if (bannerAdView_Admob != null)
                {
                    bannerAdView_Admob.setVisibility(View.GONE);
                }
                final View bannerAdView_MAX = mBannerAdView_MAX;
                if (bannerAdView_MAX != null)
                {
                    bannerAdView_MAX.setVisibility(View.GONE);
                }

                //Show the house AD
                mHouseAdView.setVisibility(View.VISIBLE);
                if (IsAmazonVersion())
                {
                    if (GetLargeAdsOk())
                    {
                        mHouseAdView.setImageResource(banner_Images_Large_a[mHouseAdCounter]);
                    }
                    else
                    {
                        mHouseAdView.setImageResource(banner_Images_a[mHouseAdCounter]);
                    }
                }
                else
                {
                    if (GetLargeAdsOk())
                    {
                        mHouseAdView.setImageResource(banner_Images_Large_[mHouseAdCounter]);
                    }
                    else
                    {
                        mHouseAdView.setImageResource(banner_Images_[mHouseAdCounter]);
                    }
                }
                logDebugOnly_i("AIFACTORYLOG_BANNER", "Show HouseAd: " + crossProm_Packages_f[mHouseAdCounter]);
                if (mHouseAdsHandler != null && mHouseAdRunnable != null)
                {
                    mHouseAdsHandler.removeCallbacks(mHouseAdRunnable);
                    mHouseAdsHandler.postDelayed(mHouseAdRunnable, delayMillis);
                }

                BannerAdLoaded_Specific();
            }
        }
    }

    protected void showHouseAd_Inter()
    {
        int[] inter_order_F = inter_order_ ;
        if (IsAmazonVersion())
        {
            inter_order_F = inter_order_a ;
        }
        String[] crossProm_Packages_F = crossProm_Packages_ ;
        if (IsAmazonVersion())
        {
            crossProm_Packages_F = crossProm_Packages_a ;
        }

        mHouseAdCounter_Inter += 1;
        if (mHouseAdCounter_Inter == inter_order_F.length)
        {
            mHouseAdCounter_Inter = 0;
        }
        if (inter_order_F[mHouseAdCounter_Inter] < crossProm_Packages_F.length)
        {
            String inPackageName = "uk.co.zalnovik." + crossProm_Packages_F[inter_order_F[mHouseAdCounter_Inter]] + "free";
            String ourName = getPackageName();
            if (ourName.contentEquals(inPackageName))
            {
                mHouseAdCounter_Inter += 1;
                if (mHouseAdCounter_Inter == inter_order_F.length)
                {
                    mHouseAdCounter_Inter = 0;
                }
            }

            if (inter_order_F[mHouseAdCounter_Inter] < crossProm_Packages_F.length)
            {
                logDebugOnly_i("AIFACTORYLOG_INTER", "Show HouseAd INTER: " + crossProm_Packages_F[inter_order_F[mHouseAdCounter_Inter]]);
                showDialog(757);
            }
        }
    }

    protected void showInterstitial()
    {
        if (mRunningForeground && AllowedToRequestAdsNow())
        {
            if (!isInterstitialNull())
            {
                if (isInterstitialReadyToShow())
                {
                    logDebugOnly_i("AIFACTORYLOG_INTER", "INTERSTITIAL CACHED, SO SHOW");

                    setTimeOfLastInterstitial();

                    if (getNetworkInUseIsAdmob())
                    {
                        mInterstitial_Admob.show(AIFBase.this);
                    }
                    else if (mAdNetworkInUse == 3)
                    {
                        mInterstitial_MAX.showAd();
                    }
                }
            }
        }
    }

    @Override
    public synchronized void startupTaskDone(int taskNumber)
    {
        if (taskNumber == 1)
        {
            mStartupTaskCompleted_AdID = true;
            logDebugOnly_i("AIFACTORYLOG_TRACK", "startupTaskDone: " + "mStartupTaskCompleted_AdID");
        }
        else if (taskNumber == 2)
        {
            mStartupTaskCompleted_AgeSignal = true;
            logDebugOnly_i("AIFACTORYLOG_TRACK", "startupTaskDone: " + "mStartupTaskCompleted_AgeSignal");
        }
        else
        {
            mStartupTaskCompleted_CMP = true;
            logDebugOnly_i("AIFACTORYLOG_TRACK", "startupTaskDone: " + "mStartupTaskCompleted_CMP");
        }

        if (mStartupTaskCompleted_AdID && mStartupTaskCompleted_AgeSignal && mStartupTaskCompleted_CMP)
        {
            logDebugOnly_i("AIFACTORYLOG_TRACK", "startupTaskDone: " + "all tasks completed");

            checkConsentStatus(false);
        }
    }

    protected void stopHouseAds()
    {
        if (mHouseAdsHandler != null && mHouseAdRunnable != null)
        {
            mHouseAdsHandler.removeCallbacks(mHouseAdRunnable);
        }
        mHouseAdView = null;
    }

    public void swapIcon(int a, int b)
    {
        if (IsAmazonVersion())
        {
            int ii = crossProm_Images_Random_Amazon[a];
            crossProm_Images_Random_Amazon[a] = crossProm_Images_Random_Amazon[b];
            crossProm_Images_Random_Amazon[b] = ii;

            String sTemp = crossProm_Name_Random_Amazon[a];
            crossProm_Name_Random_Amazon[a] = crossProm_Name_Random_Amazon[b];
            crossProm_Name_Random_Amazon[b] = sTemp;

            sTemp = crossProm_Package_Random_Amazon[a];
            crossProm_Package_Random_Amazon[a] = crossProm_Package_Random_Amazon[b];
            crossProm_Package_Random_Amazon[b] = sTemp;

            ii = crossProm_Special_Random_Amazon[a];
            crossProm_Special_Random_Amazon[a] = crossProm_Special_Random_Amazon[b];
            crossProm_Special_Random_Amazon[b] = ii;

            boolean bTemp = crossProm_Installed_Random_Amazon[a];
            crossProm_Installed_Random_Amazon[a] = crossProm_Installed_Random_Amazon[b];
            crossProm_Installed_Random_Amazon[b] = bTemp;
        }
        else
        {
            int ii = crossProm_Images_Random_GP[a];
            crossProm_Images_Random_GP[a] = crossProm_Images_Random_GP[b];
            crossProm_Images_Random_GP[b] = ii;

            String sTemp = crossProm_Name_Random_GP[a];
            crossProm_Name_Random_GP[a] = crossProm_Name_Random_GP[b];
            crossProm_Name_Random_GP[b] = sTemp;

            sTemp = crossProm_Package_Random_GP[a];
            crossProm_Package_Random_GP[a] = crossProm_Package_Random_GP[b];
            crossProm_Package_Random_GP[b] = sTemp;

            ii = crossProm_Special_Random_GP[a];
            crossProm_Special_Random_GP[a] = crossProm_Special_Random_GP[b];
            crossProm_Special_Random_GP[b] = ii;

            boolean bTemp = crossProm_Installed_Random_GP[a];
            crossProm_Installed_Random_GP[a] = crossProm_Installed_Random_GP[b];
            crossProm_Installed_Random_GP[b] = bTemp;
        }
    }

    public void updateRecentBannerAction(int actionVal)
    {
        int newVal = mRecentAds_Actions.get(0);
        newVal += actionVal;
        mRecentAds_Actions.set(0, newVal);
        saveRecentBannerList();
    }

    public void setTimeOfLastInterstitial()
    {
        mTimeOfLastInterstitial = System.currentTimeMillis();

        if (isInDebugMode()) {
            logDebugOnly_i("AIFACTORYLOG_INTER", "setTimeOfLastInterstitial: " + String.valueOf(mTimeOfLastInterstitial));
        }
    }

}
