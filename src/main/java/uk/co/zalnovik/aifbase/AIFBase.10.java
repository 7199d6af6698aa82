package uk.co.zalnovik.aifbase;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.view.ViewGroup;
import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.safedk.android.utils.Logger;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import uk.co.zalnovik.aifbase_core.AIFBase_Core;
import uk.co.zalnovik.onlinepromo.HelperService;

public abstract class AIFBase extends AIFBase_Core implements Handler.Callback {
    protected MaxAdView mBannerAdView_MAX = null;
    protected AdView mBannerAdView_Admob = null;

    // cross-promotion lists
    protected int[] crossProm_Images_Random_GP = new int[] {R.drawable.chess_384, R.drawable.checkers_384, R.drawable.backgammon_384, R.drawable.fourinaline_384, R.drawable.reversi_384, R.drawable.solitaire_384, R.drawable.moveit_384,  R.drawable.stickyblocks_384, R.drawable.sudoku_384, R.drawable.spades_384, R.drawable.hearts_384, R.drawable.ginrummy_384, R.drawable.go_384, R.drawable.euchre_384, R.drawable.xox_384, R.drawable.gomoku_384};
    protected String[] crossProm_Name_Random_GP = new String[] {"Chess", "Checkers", "Backgammon", "Four in a Line", "Reversi", "Solitaire", "Move it!", "Sticky Blocks", "Sudoku", "Spades", "Hearts", "Gin Rummy", "Go", "Euchre", "Tic Tac Toe", "Gomoku"};
    protected String[] crossProm_Package_Random_GP = new String[] {"chess", "checkers", "backgammon", "fial", "rr", "solitaire", "moveit", "stickyblocks", "sudoku", "spades", "hearts", "ginrummy", "go", "euchre", "tictactoe", "gomoku"};
    protected int[] crossProm_Special_Random_GP = new int[] {0,0,0,0,0, 0,0,0,0,0, 0,0,0,0,0, 0};
    protected boolean[] crossProm_Installed_Random_GP = new boolean[] {false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false};

    protected int[] crossProm_Images_Random_Amazon = new int[] {R.drawable.chess_384, R.drawable.checkers_384, R.drawable.backgammon_384, R.drawable.fourinaline_384, R.drawable.reversi_384, R.drawable.solitaire_384, R.drawable.moveit_384, R.drawable.sudoku_384, R.drawable.spades_384, R.drawable.hearts_384, R.drawable.ginrummy_384, R.drawable.go_384, R.drawable.euchre_384};
    protected String[] crossProm_Name_Random_Amazon = new String[] {"Chess", "Checkers", "Backgammon", "Four in a Line", "Reversi", "Solitaire", "Move it!", "Sudoku", "Spades", "Hearts", "Gin Rummy", "Go", "Euchre"};
    protected String[] crossProm_Package_Random_Amazon = new String[] {"chess", "checkers", "backgammon", "fial", "rr", "solitaire", "moveit", "sudoku", "spades", "hearts", "ginrummy", "go", "euchre"};
    protected int[] crossProm_Special_Random_Amazon = new int[] {0,0,0,0,0, 0,0,0,0,0, 0,0,0};
    protected boolean[] crossProm_Installed_Random_Amazon = new boolean[] {false, false, false, false, false, false, false, false, false, false, false, false, false};

    protected boolean mQuickHouseInter = true;

    protected Dialog mInterstitalDialog_Final = null;
    protected CountDownTimer mInterstitialDialog_CountDownTimer = null;

    protected boolean mIsBound = false;
    protected HelperService mBoundService = null;
    protected ServiceConnection mConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName _className, IBinder _service)
        {
            mBoundService = ((HelperService.LocalBinder) _service).getService();
            mBoundService.setActivityHandler(mActivityHandler);
            mBoundService.startProcessAIFNETFile();
        }

        @Override
        public void onServiceDisconnected(ComponentName _className)
        {
            mBoundService = null;
        }
    };

    public boolean mBlockBannersDueToWebViewBug = false;

    public AIFBase(int i) {
        super(i);
    }

    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    protected boolean BannerAdsReady() {
        return false;
    }

    @Override
    public boolean IsVersionPaid() {
        return false;
    }

    // ******************************************************************************
    // *************************  AIFNET stuff  *************************************

    public int GetAIFNET_Pop() { return 100; }
    public int GetAIFNET_StartPop() { return 100; }
    public int GetAIFNET_MidPop() { return 100; }
    public int Get_ShortInterstitialDelay() { return 100; }
    public boolean Get_ForceNoInterstitials() { return false; }

    public abstract boolean GetAIFNET_AreWeAtStartOfApp();
    public abstract int GetAIFNET_Default_Pop();
    public abstract int GetAIFNET_Default_StartPop();

    public void runAfterAIFNETConnect() {
    }

    // ******************************************************************************


    // ******************************************************************************
    // *************************  Privacy stuff  ************************************
    public ViewGroup GetBaseLayoutForAdWarning() { return null; }
    public abstract void PrepareDialogReminder();

    private boolean mReadyToGetAds = false;

    protected boolean mUserHasOptedOut_CCPA = false;
    protected int mGDPRConsentGiven_Old = -1;
    protected boolean mIntroScreenExitedOnce = false;
    private int mCachedConsentStatus = -1;
    public abstract boolean NeedsLicenceCheck();
    public abstract boolean ThisAppForcesNonPersonalisedAds();
    public abstract boolean GetAppAboutToShowCrossPromotionScreen();
    public abstract boolean DoPrivacyPolicy();
    public abstract boolean GetLargeAdsOk();

    // *********************************************************

    // *********************************************************
    public abstract int Get_AdContainerID();

    public abstract String Get_BannerID_Amazon();
    public abstract String Get_BannerID();
    public abstract String Get_BannerID_GP_MediumTablet();
    public abstract String Get_InterstitialID();
    public abstract String Get_InterstitialID_Amazon();

    public String Get_SmaatoUnifiedBiddingID_Banner() { return null; }
    public String Get_SmaatoUnifiedBiddingID_Interstitial() { return null; }

    public abstract String Get_AdmobBannerID_Mediation();
    public abstract String Get_AdmobInterstitialID_Mediation(); 
    public abstract String Get_AdmobBannerID_AdmobOnly(); 
    public abstract String Get_AdmobInterstitialID_AdmobOnly(); 
    public abstract String Get_AdmobBannerID_AdmobGDPRSubset(); 
    public abstract String Get_AdmobInterstitialID_AdmobGDPRSubset(); 

    public abstract String Get_VungleAppID();

    // GA stuff
    public abstract String Get_Analytics_TrackingID();
    public abstract String Get_Analytics_SampleRate();


    // *****************************************************************

    private boolean mNullAdvertisingID_UseRestrictedAds = false;
    private boolean mHasOptOutSettingChanged = false;

    protected boolean isTooSmallForBannerAds() {
        return false;
    }

    public boolean shouldAppPromotePaidVersion() {
        return true;
    }

    // reads the advertising ID / limit ad tracking setting and switches to restricted ads when tracking is limited
    private class GetAdTrackingTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {

            try {

                if (IsAmazonDevice()) {
                    try {
                        boolean isLimitAdTrackingEnabled = Settings.Secure.getInt(getContentResolver(), "limit_ad_tracking") != 0;
                        String deviceKeyId = Settings.Secure.getString(getContentResolver(), "advertising_id");

                        if (isLimitAdTrackingEnabled == true) {
                            logDebugOnly_i("AIFACTORYLOG_TRACK", "AMAZON: limit_ad_tracking = true");
                        }

                        if (deviceKeyId == null) {
                            logDebugOnly_i("AIFACTORYLOG_TRACK", "AMAZON: advertising_id is null");
                        } else {
                            deviceKeyId = deviceKeyId.replace("-", "");
                            if (deviceKeyId.matches("^0+$")) {
                                isLimitAdTrackingEnabled = true;
                                logDebugOnly_i("AIFACTORYLOG_TRACK", "AMAZON: ad ID is zeros");
                            }
                        }

                        if (isLimitAdTrackingEnabled == true) {
                            mNullAdvertisingID_UseRestrictedAds = true;

                            if (mUserHasOptedOut_CCPA == false) {
                                mHasOptOutSettingChanged = true;
                                mUserHasOptedOut_CCPA = true;
                            }

                        } else {
                            mNullAdvertisingID_UseRestrictedAds = false;
                        }

                    }
                    catch(Settings.SettingNotFoundException e) {
                        logDebugOnly_i("AIFACTORYLOG_TRACK", "AMAZON: SettingNotFoundException");
                    }
                } else {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
					if (adInfo == null) {
						logDebugOnly_i("AIFACTORYLOG_TRACK", "ANDROID: Google getAdvertisingIdInfo returns null");
					} else {
                        boolean isLimitAdTrackingEnabled = false;
                        String deviceKeyId = adInfo.getId();
						
						if (deviceKeyId == null) {
							logDebugOnly_i("AIFACTORYLOG_TRACK", "ANDROID: Google adInfo.getId() returns null");
							isLimitAdTrackingEnabled = false;
						} else {
                            deviceKeyId = deviceKeyId.replace("-", "");
                            if (deviceKeyId.matches("^0+$")) {
                                isLimitAdTrackingEnabled = true;
                                logDebugOnly_i("AIFACTORYLOG_TRACK", "ANDROID: Google ad ID is zeros");
                            }
                        }

                        if (adInfo.isLimitAdTrackingEnabled() == true) {
                            logDebugOnly_i("AIFACTORYLOG_TRACK", "ANDROID: adInfo.isLimitAdTrackingEnabled() is true");
                            isLimitAdTrackingEnabled = true;
                        }
						
						if (isLimitAdTrackingEnabled == true) {

                            mNullAdvertisingID_UseRestrictedAds = true;

                            if (mUserHasOptedOut_CCPA == false) {
                                mHasOptOutSettingChanged = true;
                                mUserHasOptedOut_CCPA = true;
                            }

						} else {
                            mNullAdvertisingID_UseRestrictedAds = false;
                        }
					}
                }

            } catch (IOException e) {
                logDebugOnly_e("AIFACTORYLOG_TRACK", e.getMessage());
            } catch (GooglePlayServicesNotAvailableException e) {
                if (IsAmazonVersion() == false) logDebugOnly_e("AIFACTORYLOG_TRACK", e.getMessage());
            } catch (GooglePlayServicesRepairableException e) {
                logDebugOnly_e("AIFACTORYLOG_TRACK", e.getMessage());
            }
            return " ";

        }

        @Override
        protected void onPostExecute(String result) {
            startupTaskDone(1);

            if (mHasOptOutSettingChanged)
            {
                SaveAppSettings();
                setCCPAFlags();
            }
        }
    }

    // completion flags for the async startup tasks
    private boolean mStartupTaskCompleted_AdID = false;
    private boolean mStartupTaskCompleted_AgeSignal = false;
    private boolean mStartupTaskCompleted_CMP = false;

    // *************************************************************

    private final AtomicBoolean PreAdSDKInitOrPrivacyPopups_Called = new AtomicBoolean(false);
    private final AtomicBoolean InitAdSDKs_Called = new AtomicBoolean(false);

    // **************************************************************************
    protected String mLastBannerLoadedNetwork = null;

    // *****************************************************
    private Handler mHouseAdsHandler = new Handler();

    // *****************************************************
    // Data usage monitoring: one sample every 15 minutes, 96 slots covering 24 hours

    protected String mLastInterShownID = null;
    protected String mLastInterShownID2 = null;
    protected String mLastInterShownNetwork = null;

    private Handler mDataMonitorHandler = new Handler();
    private long[] mDataUsage = new long[96];
    private boolean[] mRunningLog = new boolean[96];
    private int[] mNetworkLog = new int[96];
    private int mDataUsageIndex = 0;
    private PackageInfo m_pInfo = null;

    protected boolean mPauseInterstitials = false;

    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            long rxData = TrafficStats.getUidRxBytes(m_pInfo.applicationInfo.uid);
            long txData = TrafficStats.getUidTxBytes(m_pInfo.applicationInfo.uid);
            if ((rxData == TrafficStats.UNSUPPORTED) || (txData == TrafficStats.UNSUPPORTED)) {
                // traffic stats not supported on this device, stop monitoring
            } else {
                mPauseInterstitials = false;

                int networkType = getNetworkConnection();

                mNetworkLog[mDataUsageIndex] = networkType;
                mRunningLog[mDataUsageIndex] = mRunningForeground;
                mDataUsage[mDataUsageIndex] = rxData + txData;

                int curIndex = mDataUsageIndex;
                int prevIndex = mDataUsageIndex -1;
                if (prevIndex < 0) prevIndex += 96;
                int prev4Index = mDataUsageIndex -4;
                if (prev4Index < 0) prev4Index += 96;
                int nextIndex = mDataUsageIndex + 1;
                if (nextIndex > 95) nextIndex = 0;

                long diffPrev = mDataUsage[curIndex] - mDataUsage[prevIndex];
                long diff4 = mDataUsage[curIndex] - mDataUsage[prev4Index];
                long diffNextDay = mDataUsage[curIndex] - mDataUsage[nextIndex];   // so we are measuring a 24 hour window

                boolean isBackground = false;

                long diff = diffPrev;
                long diffLimit = GetDataLimitForHourInFocus() * 1000000;

                    if ((mRunningLog[curIndex] == false) && (mRunningLog[prevIndex] == false)) {
                        diffLimit = 100000;
                        isBackground = true;
                    }

                boolean isMobile = false;
                if ((mNetworkLog[curIndex] == 2) && (mNetworkLog[prevIndex] == 2)) {
                    isMobile = true;
                }

                if (isBackground == true) {
                    // app has stayed in the background since the previous sample
                    if (diff >= diffLimit) {
                        if (KillAppDueToDataUsage(isBackground, (int) (diff / 1000000), 15, isMobile)) {
                            return;
                        }
                    }
                    if ((mBannerAdView_MAX != null) || (mBannerAdView_Admob != null)) {
                        logDebugOnly_i("AIFACTORYLOG_DATAUSE", "Kill Ad Views due to app in background");
                        killAdViews(false);
                    }
            } else if (diff4 >= diffLimit) {
                        if (KillAppDueToDataUsage(isBackground, (int) (diff4 / 1000000), 60, isMobile)) {
                            return;
                        }
                } else if (diff >= (diffLimit / 3)) {
                        String prefix = mSimCountry + "_" + mNetworkCountry + "_";
                        trackerSend("AdsPausedForDataLimit", prefix + "Foreground", (isMobile == true) ? "Mobile" : "Wifi", (int)(diff / 1000000));
                        mPauseInterstitials = true;
                }

                boolean isOver5 = false;
                for (int i=0; i<96; i++) {
                    if (mRunningLog[i] == true) {
                        isOver5 = true;
                        break;
                    }
                }
                if (isOver5 == false) {
                    // never in the foreground during the last 24 hours: limit is 5MB
                    if (diffNextDay >= 5000000) {
                        if (KillAppDueToDataUsage(true, (int)(diffNextDay / 1000000), 1440, isMobile)) {
                            return;
                        }
                    }
                }

                mDataUsageIndex++;
                if (mDataUsageIndex >= 96) {
                    mDataUsageIndex = 0;
                }

                if ((GetRunningDataTracker() > 0) && (mDataMonitorHandler != null) && (mRunnable != null)) {
                    mDataMonitorHandler.postDelayed(mRunnable, 15 * 60 * 1000);    // every 15 mins
                }
            }
        }
    };

    public abstract void SaveAppSettings();

    protected boolean mFirstStartup = false;
    protected boolean mOnceOnlyHouseAdsOnlyOverride = false;

    // AIFNET stuff
    protected int mAIFNETGameStage = 0;

    private boolean mPrivacy_WarnedOnce = false;
    private int mAgeSelected_temp = -1;  // initial state not set yet
}
