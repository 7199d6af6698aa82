package uk.co.zalnovik.aifbase;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout.LayoutParams;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.ump.ConsentInformation;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import uk.co.zalnovik.aifbase_core.AIFBase_Core;
import uk.co.zalnovik.onlinepromo.HelperService;

public abstract class AIFBase extends AIFBase_Core implements Handler.Callback {

    private static long mMinimumTimeBeforeFirstInterstitial = 300000L;
    private static long mMinimumTimeBetweenInterstitial = 300000L;

    protected int mAdNetworkToInitialise;//0 = no ads, 3 = MAX
    protected int mAdNetworkInUse;
    protected int mAdNetworkMode;

    protected HelperService   mBoundService;

    private int mAgeSelected_temp;
    protected int mAgeSelected;

    protected int mBannerSpecialTreatment =0;//1 = block
    protected int mInterSpecialTreatment =0;//1 = block

    private int mMightBeAChildPlaying_InitValue=-1;

    protected MaxAdView mBannerAdView_MAX = null;
    protected AdView mBannerAdView_Admob = null;

    protected boolean mBannerLoaded = false;
    public boolean mWasIntroInterstitial = false;

    private ConsentInformation mConsentInformation;

    protected int mShowPopupAdCount;

    protected int mBannerCounter=0;
    public boolean mBlockBannersDueToWebViewBug;

    public List<Integer> mRecentAds_AdCounter = new ArrayList<>();
    public List<String> mRecentAds_AdReviewId = new ArrayList<>();
    public List<String> mRecentAds_Id = new ArrayList<>();
    public List<String> mRecentAds_Network = new ArrayList<>();
    public List<Integer> mRecentAds_Actions = new ArrayList<>();

    private final Runnable mRunnable;
    private final AtomicBoolean PreAdSDKInitOrPrivacyPopups_Called;
    private final AtomicBoolean InitAdSDKs_Called;
    private boolean mReadyToGetAds;
    protected boolean mOnceOnlyHouseAdsOnlyOverride;

    private Handler mDataMonitorHandler;
    private long[] mDataUsage;
    private boolean[] mRunningLog;
    private int[] mNetworkLog;
    private int mDataUsageIndex;
    private PackageInfo m_pInfo;

    protected boolean mPauseInterstitials;
    protected boolean mFirstStartup;

    protected void LoadAllAds() {
        if (mGameLocked) {
            Log.e("AIFACTORYLOG_INIT", "mGameLocked failed in LoadAllAds");
            finish();
        }

        if (mActivityHandler==null) return;


        if (mFirstStartup && !mOrientationChange) {
            setTimeOfLastInterstitial(System.currentTimeMillis()-mMinimumTimeBetweenInterstitial + mMinimumTimeBeforeFirstInterstitial);
            if (isInDebugMode())
                logDebugOnly_i("AIFACTORYLOG_INTER", "setTimeOfLastInterstitial: FIRST STARTUP");
        }

        mReadyToGetAds = true;

        if (findViewById(Get_AdContainerID())!=null)
            SetupBannerAd((ViewGroup) findViewById(Get_AdContainerID()), false);

        initInterstitials();

        attemptCacheInterstitial();

        if (!IsVersionPaid()) {
            try {
                m_pInfo = getPackageManager().getPackageInfo(
                        getPackageName(), 0);

                long RXBytes = TrafficStats.getUidRxBytes(m_pInfo.applicationInfo.uid);
                long TXBytes = TrafficStats.getUidTxBytes(m_pInfo.applicationInfo.uid);

                if (RXBytes == TrafficStats.UNSUPPORTED || TXBytes == TrafficStats.UNSUPPORTED) {
                    return;
                }

                int networkType = getNetworkConnection();

                for (int i=0; i < 24*4; i++) {
                    mNetworkLog[i] = networkType;
                    mRunningLog[i] = true;
                    mDataUsage[i] = RXBytes + TXBytes;
                }
                mDataUsageIndex++;

                if (GetRunningDataTracker()>0 && mDataMonitorHandler!=null && mRunnable!=null) {
                    mDataMonitorHandler.postDelayed(mRunnable, 60 * 15 * 1000);
                }
            } catch (PackageManager.NameNotFoundException e) {
                logDebugOnly_w("AIFACTORYLOG_DATAUSE", e.getMessage());
            }
        }
    }

    private int mCachedConsentStatus;

    public void PreAdSDKInitOrPrivacyPopups(boolean StoreCurrentStatus) {
        if (isInDebugMode())
            logDebugOnly_v("AIFACTORYLOG_INIT", "PreAdSDKInitOrPrivacyPopups");

        if (mConsentInformation==null) {
            Log.e("AIFACTORYLOG_INIT", "mConsentInformation null");
            return;
        }

        if (StoreCurrentStatus) {
            mCachedConsentStatus = mConsentInformation.getConsentStatus();
        }
        else {
            if (mCachedConsentStatus==ConsentInformation.ConsentStatus.NOT_REQUIRED &&
                     (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED ||
                            mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED))
            {
                setCrashlyticsEnabled(false);
            }
        }

        if (mMightBeAChildPlaying_InitValue==0 && getMightBeAChildPlaying()) {
            logDebugOnly_w("AIFACTORYLOG_INIT", "getMightBeAChildPlaying returned different value to when ads were initialised");

            mAdNetworkToInitialise = 0;
            mAdNetworkMode = 0;
            mAdNetworkInUse = 0;
            setCrashlyticsEnabled(false);
        }

        CancelWaitTextTimers();

        if (PreAdSDKInitOrPrivacyPopups_Called.getAndSet(true)) {
            logDebugOnly_w("AIFACTORYLOG_INIT", "PreAdSDKInitOrPrivacyPopups called again - do not allow rest of the function to run");
            return;
        }

        if(mActivityHandler!=null)
            mActivityHandler.sendMessage(mActivityHandler.obtainMessage(5010));
    }

    @Override
    public void StartAppWithHouseAds() {
        if (InitAdSDKs_Called.get() ||
            PreAdSDKInitOrPrivacyPopups_Called.get()) {
            return;
        }

        if (isInDebugMode())
            logDebugOnly_v("AIFACTORYLOG_INIT", "-------- StartAppWithHouseAds ---------");

        mOnceOnlyHouseAdsOnlyOverride = true;
        PreAdSDKInitOrPrivacyPopups(false);
    }

    public boolean UseAgeGate() {
        return ThisAppForcesNonPersonalisedAds();
    }

    protected void SetupBannerAd(ViewGroup WrapperLayout, boolean bSmallAdFix) {

        logDebugOnly_i("AIFACTORYLOG_BANNER", "SetupBannerAd");

        boolean bNewView = false;
        boolean bForceHouseAds = false;
        boolean bUseLargeBannerOnTablets;

        if (!mReadyToGetAds) {
            Log.e("AIFACTORYLOG_BANNER", "SetupBannerAd: Not Ready For Ads");
            return;
        }

        if (WrapperLayout == null) {
            Log.e("AIFACTORYLOG_BANNER", "SetupBannerAd: ad container not found");
            attemptCacheInterstitial();
            return;
        }

        int BannerBucket = 0;

        bUseLargeBannerOnTablets = GetLargeAdsOk();

        if (mAdNetworkInUse ==3) {
            if (bUseLargeBannerOnTablets)
                BannerBucket =0;
            else {
                BannerBucket = getResources().getInteger(R.integer.bucket);
                if (BannerBucket>=2.0)
                    BannerBucket =1;//medium tablets
                else if (BannerBucket==1.0) { //small tablets
                    float min = mDpWidth_Core > mDpHeight_Core ? mDpHeight_Core : mDpWidth_Core;
                    if (min > 500) {
                        // wider than 500dp: medium tablet banner id, but only house banners are shown
                        BannerBucket = 1;
                        bForceHouseAds = true;
                    } else
                        BannerBucket = 0;
                } else
                    BannerBucket = 0;
            }
        }

        if (!AllowedToRequestAdsNow()) {
            Log.e("AIFACTORYLOG_BANNER", "SetupBannerAd AllowedToRequestAdsNow false");
            bForceHouseAds = true;
        }

        if (mAdNetworkInUse==0 || mBannerSpecialTreatment==1 || mBlockBannersDueToWebViewBug || bForceHouseAds)  {

            logDebugOnly_i("AIFACTORYLOG_BANNER", "SetupBannerAd: Forced Show House Banners");

            // no ads - show house ads
            WrapperLayout.removeAllViews();

            stopHouseAds();
            showHouseAd_Banner(2 * 60 * 1000);
        }
        else if (getNetworkInUseIsAdmob()) {

            logDebugOnly_i("AIFACTORYLOG_BANNER", "SetupBannerAd: Admob Banner Setup");

            if (mBannerAdView_Admob == null) {
                bNewView = true;

                mBannerAdView_Admob = new AdView(this);
                if (bUseLargeBannerOnTablets)
                    mBannerAdView_Admob.setAdSize(AdSize.LEADERBOARD);
                else
                    mBannerAdView_Admob.setAdSize(AdSize.BANNER);
                if (isInDebugMode())
                    mBannerAdView_Admob.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
                else
                    mBannerAdView_Admob.setAdUnitId(Get_AdmobBannerID_Dual());

                mBannerAdView_Admob.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                        logDebugOnly_i("AIFACTORYLOG_BANNER", "Banner onAdClosed");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        logDebugOnly_i("AIFACTORYLOG_BANNER", "Banner onAdFailedToLoad: " + error.toString());
                        mBannerLoaded = false;

                        switch (error.getCode()) {
                            case AdRequest.ERROR_CODE_NO_FILL:
                            case AdRequest.ERROR_CODE_MEDIATION_NO_FILL:
                                showHouseAd_Banner(20 * 1000);
                                break;
                            default:
                                showHouseAd_Banner(2 * 60 * 1000);
                                break;
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        logDebugOnly_i("AIFACTORYLOG_BANNER", "Banner onAdLoaded");

                        mBannerLoaded = true;

                        hideHouseAd_Banner();

                        BannerAdLoaded_Specific();
                    }

                    @Override
                    public void onAdOpened() {
                        logDebugOnly_i("AIFACTORYLOG_BANNER", "Banner onAdOpened");
                    }

                    @Override
                    public void onAdClicked() {
                        logDebugOnly_i("AIFACTORYLOG_BANNER", "Banner onAdClicked");
                    }
                });
            } else {
                mBannerAdView_Admob.setVisibility(View.VISIBLE);
                BannerAdLoaded_Specific();
            }

            WrapperLayout.removeAllViews();
            // Check if the AdView is already a child of a view group and if so remove it from its
            // current parent, so it can be added to the new ad container.
            ViewParent adViewParent = mBannerAdView_Admob.getParent();
            if (adViewParent != null && adViewParent instanceof ViewGroup) {
                ViewGroup viewGroupParent = (ViewGroup) adViewParent;
                viewGroupParent.removeView(mBannerAdView_Admob);
            }

            LayoutParams Params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            WrapperLayout.addView(mBannerAdView_Admob, Params);

            if (bNewView || !mBannerLoaded)
                loadBannerAd();
        }
        else if (mAdNetworkInUse == 3) { //MAX

            if (getForceNonPersonalisedAds())
                return;

            logDebugOnly_i("AIFACTORYLOG_BANNER", "SetupBannerAd: MAX Banner Setup");

            if (mBannerAdView_MAX == null) {
                bNewView = true;

                String MaxBannerID = Get_BannerID();

                if (IsAmazonDevice()) {
                    MaxBannerID = Get_BannerID_Amazon();
                }
                else if (BannerBucket!=0) {
                    MaxBannerID = Get_BannerID_GP_MediumTablet();
                }

                mBannerAdView_MAX = new MaxAdView(MaxBannerID, this);

                int heightStringId = R.dimen.banner_height;
                getString(heightStringId);
                int heightDp = getResources().getDimensionPixelSize(heightStringId);

                // Stretch to the width of the screen
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, heightDp);

                params.gravity = Gravity.CENTER;
                mBannerAdView_MAX.setLayoutParams(params);

                mBannerAdView_MAX.setBackgroundColor(0);

                mBannerAdView_MAX.setListener(mMAXBannerListener);

                if (!bUseLargeBannerOnTablets)
                    mBannerAdView_MAX.setExtraParameter("force_banner", "true");
            } else {
                mBannerAdView_MAX.setVisibility(View.VISIBLE);
                mBannerAdView_MAX.startAutoRefresh();
                BannerAdLoaded_Specific();
            }

            WrapperLayout.removeAllViews();
            // Check if the AdView is already a child of a view group and if so remove it from its
            // current parent, so it can be added to the new ad container.
            ViewParent adViewParent = mBannerAdView_MAX.getParent();
            if (adViewParent != null && adViewParent instanceof ViewGroup) {
                ViewGroup viewGroupParent = (ViewGroup) adViewParent;
                viewGroupParent.removeView(mBannerAdView_MAX);
            }

            LayoutParams Params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            WrapperLayout.addView(mBannerAdView_MAX, Params);

            if (bNewView || !mBannerLoaded)
                loadBannerAd();
        }

        attemptCacheInterstitial();
    }

    public void addAdToRecentBannerList(MaxAd ad) {

        if (ad!=null) {
            if (mRecentAds_AdReviewId.size() >= 3) {
                mRecentAds_AdCounter.remove(2);
                mRecentAds_AdReviewId.remove(2);
                mRecentAds_Id.remove(2);
                mRecentAds_Network.remove(2);
                mRecentAds_Actions.remove(2);
            }

            mRecentAds_AdCounter.add(0, mBannerCounter);
            mRecentAds_AdReviewId.add(0, ad.getAdReviewCreativeId());
            mRecentAds_Id.add(0, ad.getCreativeId());
            mRecentAds_Network.add(0, ad.getNetworkName());
            mRecentAds_Actions.add(0, 0);
        }

        mBannerCounter++;

        saveRecentBannerList();
    }

    public void afterAIFNETInit() {
        if (UseAgeGate() && mAgeSelected == -1) {
            mAgeSelected_temp = -1;
            showDialog(758);
        } else {
            requestGoogleCMP();
        }
    }

    protected void attemptCacheInterstitial() {
        if (IsVersionPaid() || !mReadyToGetAds) return;

        if (!AllowedToRequestAdsNow()) {
            Log.e("AIFACTORYLOG_BANNER", "attemptCacheInterstitial AllowedToRequestAdsNow false");
            return;
        }
        if (isInterstitialNull() || Get_ForceNoInterstitials()) return;

        if (mInterSpecialTreatment==1 || mPauseInterstitials) return;

        if (isInterstitialReadyToShow()) {
            logDebugOnly_i("AIFACTORYLOG_INTER", "INTERSTITIAL ALREADY CACHED, NO NEED TO TEST AGAIN");
            return;
        }

        mShowPopupAdCount++;

        boolean bTryToCache = true;

        //Do not prepare intersitial when paid promotion dialog is coming
        if (needToShowPaidPromotionDialog()) {
            logDebugOnly_i("AIFACTORYLOG_INTER", "DONT CACHE INTERSTITIAL, PAID PROMO COMING");
            bTryToCache = false;
        }

        mShowPopupAdCount--;

        //Do not prepare intersitial when user playing first time
        if (bTryToCache && GetAIFNET_AreWeAtStartOfApp() && mFirstStartup) {
            logDebugOnly_i("AIFACTORYLOG_INTER", "DONT CACHE INTERSTITIAL, FIRST EVER STARTUP");
            bTryToCache = false;
        }

        if (bTryToCache && GetAppAboutToShowCrossPromotionScreen()) {
            logDebugOnly_i("AIFACTORYLOG_INTER", "DONT CACHE INTERSTITIAL, CROSS PROM SCREEN COMING");
            bTryToCache = false;
        }

        if (bTryToCache) {
            if (mBoundService == null) {
                logDebugOnly_i("AIFACTORYLOG_INTER", "AIFNET NOT RUNNING, SO CACHE AD");
            } else {
                if (GetAIFNET_AreWeAtStartOfApp()) {
                    if (mBoundService.TestGetBanner(IsAmazonVersion() ? 2 : 1, 1) > 0) {
                        logDebugOnly_i("AIFACTORYLOG_INTER", "DONT CACHE INTERSTITIAL, AIFNET COMING (STARTUP)");
                        bTryToCache=false;
                    } else
                        logDebugOnly_i("AIFACTORYLOG_INTER", "NO AIFNET THIS TIME (STARTUP)");
                } else {
                    if (mBoundService.TestGetBanner(IsAmazonVersion() ? 2 : 1, 2) > 0) {
                        logDebugOnly_i("AIFACTORYLOG_INTER", "DONT CACHE INTERSTITIAL, AIFNET COMING (ENDOFWIN)");
                        bTryToCache=false;
                    } else
                        logDebugOnly_i("AIFACTORYLOG_INTER", "NO AIFNET THIS TIME (ENDOFWIN)");
                }
            }
        }

        if (bTryToCache) {
            logDebugOnly_i("AIFACTORYLOG_INTER", "NEXT POPUP WILL BE INTERSTITIAL, SO TRY TO CACHE INTERSTITIAL");
            mWasIntroInterstitial = GetAIFNET_AreWeAtStartOfApp();
            loadInterstitial();
        }
    }
}
