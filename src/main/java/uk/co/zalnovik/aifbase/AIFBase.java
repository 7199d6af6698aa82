package uk.co.zalnovik.aifbase;
import android.app.Dialog;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import uk.co.zalnovik.aifbase_core.AIFBase_Core;
import uk.co.zalnovik.onlinepromo.HelperService;

public abstract class AIFBase extends AIFBase_Core implements Handler.Callback {
	public static final String ACTION_PING = "uk.co.zalnovik.ACTION_PING";
	public static final String DEBUG_TAG = "PingMe";
	public static final int DEFAULT_TIMER_DURATION = 1000;
	public static final String EXTRA_MESSAGE = "uk.co.zalnovik.EXTRA_MESSAGE";
	public static final String EXTRA_TIMER = "uk.co.zalnovik.EXTRA_TIMER";
	public static final int NOTIFICATION_ID = 1;

	protected static final long DATA_96_THRESHOLD_BACKGROUND = 5000000L;
	protected static final int DATA_CHECK_PERIOD = 900000;
	protected static final int DATA_PERIODS_LOGGED = 96;
	protected static final long DATA_SINGLE_THRESHOLD_BACKGROUND = 100000L;
	protected static final boolean SHOW_DATA_LOGGING = false;
	protected static final boolean VERSION_PAID = false;

	protected static final int MESSAGE_INIT_AIFNET = 5008;
	protected static final int MESSAGE_PROCEED_TO_UNLOCK_GAME = 5010;
	protected static final int MESSAGE_SHOW_AIFNET_POPUP = 5003;
	protected static final int MESSAGE_SHOW_HOUSE_INTERSTITIAL = 5009;
	protected static final int MESSAGE_SHOW_INTERSTITIAL = 5001;
	protected static final int MESSAGE_SHOW_NEW_VERSION_POPUP = 5005;
	protected static final int MESSAGE_SHOW_PAID_PROMO_POPUP = 5004;
	protected static final int MESSAGE_SHOW_PRIVACY_US = 5007;

	// ADS
	protected int mGamesSinceLastAd;
	protected boolean mPrivacyShown_US;
	protected int mShowPopupAdCount;
	private ConsentForm mConsentForm_Activity;
	private ConsentInformation mConsentInformation;
	private boolean mLongClickPrivacy = false;
	private View.OnClickListener mClickListenerPrivacy = new View.OnClickListener() {
		public void onClick(View v) {
			// In debug mode, show the MAX mediation debugger
			if (isInDebugMode()) {
				if (mAdNetworkInUse == 3) {
					AppLovinSdk.getInstance(mActivityContext).showMediationDebugger();
				}
			}
			mLongClickPrivacy = false;
			launchPrivacyPopup();
		}
	};
	private View.OnLongClickListener mLongClickListenerPrivacy = new View.OnLongClickListener() {
		public boolean onLongClick(View arg0) {
			resetTimeOfLastInterstitial();
			mLongClickPrivacy = true;
			launchPrivacyPopup();
			return true;
		}
	};
	protected MaxAdView mBannerAdView_MAX = null;               // MAX
	protected MaxInterstitialAd mInterstitial_MAX = null;  // MAX

	protected AdView mBannerAdView_Admob = null;                // Admob
	protected InterstitialAd mInterstitial_Admob = null;   // Admob

	protected int retryAttempt = 0;
	public boolean mFullScreenAdShowing = false;
	protected int mAdHeight = 0;
	protected int mBannerSpecialTreatment = 0;
	protected int mInterSpecialTreatment = 0;
	// House ads:
	protected ImageView mHouseAdView = null;
	protected int mHouseAdCounter = 0;
	protected int mHouseAdCounter_Inter = 0;
	private int mMightBeAChildPlaying_InitValue = -1;
	protected static final int HOUSE_BANNER_REFRESH_TIME_ONLINE = 20000;
	protected static final int HOUSE_BANNER_REFRESH_TIME_OFFLINE = 120000;


	///////////////////////
	private final Runnable mHouseAdRunnable = new Runnable() {
		@Override
		public void run() {
			loadBannerAd();
		}
	};
	///////////////////////
	// Banners
	protected boolean mBannerLoaded = false;

	protected static final int NETWORK_NONE = 0;
	protected static final int NETWORK_WIFI = 1;
	protected static final int NETWORK_MOBILE = 2;
	public static final String CHANNEL_ID_REMINDER = "AIF_REMINDERS";
	protected static final boolean FORCE_NO_INTERSTITIALS = false;               // Editing this to true prevents interstitials
	protected static final int BASE_DIALOG_PAID_PROMO = 707;
	protected static final int BASE_DIALOG_NON_PERSONALISED_ADS = 713;
	protected static final int BASE_DIALOG_PRIVACY_BASIC = 711;
	protected static final int BASE_DIALOG_PRIVACY_AND_ADS_LINK_CCPA = 712;
	protected static final int BASE_DIALOG_CCPA_1 = 714;
	protected static final int BASE_DIALOG_CCPA_2 = 715;
	protected static final int BASE_DIALOG_PAID_VERSION_INSTALLED = 750;
	protected static final int BASE_DIALOG_FIREBASE_DELETE = 754;
	protected static final int BASE_DIALOG_FIREBASE_DELETE_SUCCESS = 755;
	protected static final int BASE_DIALOG_FIREBASE_DELETE_FAIL = 756;
	protected static final int BASE_DIALOG_HOUSE_INTERSTITIAL = 757;
	protected static final int BASE_DIALOG_AGE_GATE = 758;
	public boolean mWasIntroInterstitial = false;
	public long mTimeInterstitialCached = 0;
	private long mTimeOfLastInterstitial = -3000000L;
	private static final long TIME_BETWEEN_INTERSTITIALS_DEFAULT = 300000;  // 300000 = i.e. only every 5 mins
	private static long mMinimumTimeBetweenInterstitial = TIME_BETWEEN_INTERSTITIALS_DEFAULT;
	private static long mMinimumTimeBeforeFirstInterstitial = TIME_BETWEEN_INTERSTITIALS_DEFAULT;
	public boolean mShownSamsungBugPopup = false;
	public boolean aStartInterstitialAttempted = false;
	protected int mAdNetworkInUse;
	protected int mAdNetworkToInitialise;
	protected int mAdNetworkMode;
	protected int mBannerCounter = 0;
	protected static final int MAX_RECENT_ADS = 3;              // Max number of recent ads we keep track of
	public List<Integer> mRecentAds_AdCounter = new ArrayList<Integer>();
	public List<String> mRecentAds_AdReviewId = new ArrayList<String>();
	public List<String> mRecentAds_Id = new ArrayList<String>();
	public List<String> mRecentAds_Network = new ArrayList<String>();
	public List<Integer> mRecentAds_Actions = new ArrayList<Integer>();

	private MaxAdViewAdListener mMAXBannerListener = new MaxAdViewAdListener() {
		@Override
		public void onAdClicked(MaxAd ad) {
			updateRecentBannerAction(10);
		}

		@Override
		public void onAdDisplayFailed(MaxAd ad, MaxError e) {
			if (e != null) {
				logDebugOnly_i("AIFACTORYLOG_BANNER", "Banner display failed:" + e.getMessage());
			}
		}

		@Override
		public void onAdLoadFailed(String s, MaxError e) {
			if (e != null) {
				logDebugOnly_i("AIFACTORYLOG_BANNER", "Banner load failed:" + e.getMessage());
				MaxAdWaterfallInfo waterfall = e.getWaterfall();
				if (waterfall != null) {
					logDebugOnly_i("AIFACTORYLOG_BANNER", "Banner load failed waterfall:" + waterfall.toString());
				}
			}
			mBannerLoaded = false;
			showHouseAd_Banner(20000);
		}

		@Override
		public void onAdLoaded(MaxAd ad) {
			logDebugOnly_i("AIFACTORYLOG_BANNER", "Banner loaded");
			mGamesSinceLastAd = 0;
			mBannerLoaded = true;
			BannerAdLoaded_Specific();
			if (ad != null) {
				addAdToRecentBannerList(ad);
			}
			hideHouseAd_Banner();
		}

		@Override
		public void onAdCollapsed(MaxAd ad) {}

		@Override
		public void onAdDisplayed(MaxAd ad) {}

		@Override
		public void onAdExpanded(MaxAd ad) {}

		@Override
		public void onAdHidden(MaxAd ad) {}
	};

	private MaxAdListener mInterstitialListener = new MaxAdViewAdListener() {
		@Override
		public void onAdDisplayFailed(MaxAd ad, MaxError e) {
			attemptCacheInterstitial();
		}

		@Override
		public void onAdDisplayed(MaxAd ad) {
			logDebugOnly_i("AIFACTORYLOG_INTER", "MAX DID DISPLAY INTERSTITIAL");
			System.currentTimeMillis();
			long timeCached = mTimeInterstitialCached;
			if (ad != null) {
				mLastInterShownID = ad.getAdReviewCreativeId();
				mLastInterShownID2 = ad.getCreativeId();
				mLastInterShownNetwork = ad.getNetworkName();
				if (mActivityContext != null) {
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mActivityContext).edit();
					editor.putString("mLastInterShownID", mLastInterShownID);
					editor.putString("mLastInterShownID2", mLastInterShownID2);
					editor.putString("mLastInterShownNetwork", mLastInterShownNetwork);
					editor.commit();
				}
			}
			mFullScreenAdShowing = true;
			HideActionBar();
		}

		@Override
		public void onAdHidden(MaxAd ad) {
			logDebugOnly_i("AIFACTORYLOG_INTER", "MAX DID DISMISS INTERSTITIAL");
			mFullScreenAdShowing = false;
			ShowActionBar(true);
			attemptCacheInterstitial();
		}

		@Override
		public void onAdLoadFailed(String s, MaxError e) {
			logDebugOnly_i("AIFACTORYLOG_INTER", "MAX DID FAIL TO LOAD INTERSTITIAL: " + e.toString());
			// Retry with exponential backoff, capped at 2^6 seconds
			int attempt = ++retryAttempt;
			long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2.0, Math.min(6, attempt)));
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					attemptCacheInterstitial();
				}
			}, delayMillis);
		}

		@Override
		public void onAdLoaded(MaxAd ad) {
			logDebugOnly_i("AIFACTORYLOG_INTER", "MAX DID CACHE INTERSTITIAL");
			mTimeInterstitialCached = System.currentTimeMillis();
			retryAttempt = 0;
		}

		@Override
		public void onAdClicked(MaxAd ad) {}

		@Override
		public void onAdCollapsed(MaxAd ad) {}

		@Override
		public void onAdExpanded(MaxAd ad) {}
	};

	private static final String CONFIG_URL = ("https://www.zalnovik.co.uk/nethost/AIFNET.txt");
	private static final int[] showPaidPromotionIntervals = {4, 12, 40, 100};
	protected boolean mUserHasOptedOut_CCPA;
	protected int mGDPRConsentGiven_Old;

	///////////////
	protected int mAgeSelected;
	private int mAgeSelected_temp;
	///////////////

	//////////////////////////////////////////
	// IDs for all our games
	//////////////////////////////////////////
	protected int[] banner_Images_ =
			{
					//0
					R.drawable.house_ad_320x50_chess,
					//1
					R.drawable.house_ad_320x50_checkers,
					//2
					R.drawable.house_ad_320x50_backgammon,
					//3
					R.drawable.house_ad_320x50_fial,
					//4
					R.drawable.house_ad_320x50_reversi,
					//5
					R.drawable.house_ad_320x50_moveit,
					//6
					R.drawable.house_ad_320x50_stickyblocks,
					//7
					R.drawable.house_ad_320x50_sudoku,
					//8
					R.drawable.house_ad_320x50_spades,
					//9
					R.drawable.house_ad_320x50_hearts,
					//10
					R.drawable.house_ad_320x50_ginrummy,
					//11
					R.drawable.house_ad_320x50_go,
					//12
					R.drawable.house_ad_320x50_euchre,
					//13
					R.drawable.house_ad_320x50_xox,
					//14
					R.drawable.house_ad_320x50_gomoku

			};
	protected int[] banner_Images_Large_ =
			{

					//0
					R.drawable.house_ad_728x90_chess,
					//1
					R.drawable.house_ad_728x90_checkers,
					//2
					R.drawable.house_ad_728x90_backgammon,
					//3
					R.drawable.house_ad_728x90_fial,
					//4
					R.drawable.house_ad_728x90_reversi,
					//5
					R.drawable.house_ad_728x90_moveit,
					//6
					R.drawable.house_ad_728x90_stickyblocks,
					//7
					R.drawable.house_ad_728x90_sudoku,
					//8
					R.drawable.house_ad_728x90_spades,
					//9
					R.drawable.house_ad_728x90_hearts,
					//10
					R.drawable.house_ad_728x90_ginrummy,
					//11
					R.drawable.house_ad_728x90_go,
					//12
					R.drawable.house_ad_728x90_euchre,
					//13
					R.drawable.house_ad_728x90_xox,
					//14
					R.drawable.house_ad_728x90_gomoku
			};
	protected int[] inter_Images_ =
			{

					//0
					R.drawable.house_ad_320x480_chess,
					//1
					R.drawable.house_ad_320x480_checkers,
					//2
					R.drawable.house_ad_320x480_backgammon,
					//3
					R.drawable.house_ad_320x480_fial,
					//4
					R.drawable.house_ad_320x480_reversi,
					//5
					R.drawable.house_ad_320x480_moveit,
					//6
					R.drawable.house_ad_320x480_stickyblocks,
					//7
					R.drawable.house_ad_320x480_sudoku,
					//8
					R.drawable.house_ad_320x480_spades,
					//9
					R.drawable.house_ad_320x480_hearts,
					//10
					R.drawable.house_ad_320x480_ginrummy,
					//11
					R.drawable.house_ad_320x480_go,
					//12
					R.drawable.house_ad_320x480_euchre,
					//13
					R.drawable.house_ad_320x480_xox,
					//14
					R.drawable.house_ad_320x480_gomoku
			};
	protected int[] inter_Images_Landscape_ =
			{

					//0
					R.drawable.house_ad_480x320_chess,
					//1
					R.drawable.house_ad_480x320_checkers,
					//2
					R.drawable.house_ad_480x320_backgammon,
					//3
					R.drawable.house_ad_480x320_fial,
					//4
					R.drawable.house_ad_480x320_reversi,
					//5
					R.drawable.house_ad_480x320_moveit,
					//6
					R.drawable.house_ad_480x320_stickyblocks,
					//7
					R.drawable.house_ad_480x320_sudoku,
					//8
					R.drawable.house_ad_480x320_spades,
					//9
					R.drawable.house_ad_480x320_hearts,
					//10
					R.drawable.house_ad_480x320_ginrummy,
					//11
					R.drawable.house_ad_480x320_go,
					//12
					R.drawable.house_ad_480x320_euchre,
					//13
					R.drawable.house_ad_480x320_xox,
					//14
					R.drawable.house_ad_480x320_gomoku
			};
	protected int[] inter_order_ =
			{
					// We cycle through these.
					14,
					8, 2, 0, 9, 10, 12,
					7, 4, 8, 2, 0, 9, 10, 12,
					1, 6, 8, 2, 0, 9, 10, 12,
					5, 3, 8, 2, 0, 9, 10, 12,
					11, 13
			};
	protected String[] crossProm_Packages_ = {"chess", "checkers", "backgammon", "fial", "rr", "moveit", "stickyblocks", "sudoku", "spades", "hearts", "ginrummy", "go", "euchre", "tictactoe", "gomoku"};
	protected int[] banner_Images_a =
			{

					R.drawable.house_ad_320x50_chess_a,
					R.drawable.house_ad_320x50_checkers_a,
					R.drawable.house_ad_320x50_backgammon_a,
					R.drawable.house_ad_320x50_fial_a,
					R.drawable.house_ad_320x50_reversi_a,
					R.drawable.house_ad_320x50_moveit_a,
					R.drawable.house_ad_320x50_sudoku_a,
					R.drawable.house_ad_320x50_spades_a,
					R.drawable.house_ad_320x50_hearts_a,
					R.drawable.house_ad_320x50_ginrummy_a,
					R.drawable.house_ad_320x50_go_a,
					R.drawable.house_ad_320x50_euchre_a

			};
	protected int[] banner_Images_Large_a =
			{

					R.drawable.house_ad_728x90_chess_a,
					R.drawable.house_ad_728x90_checkers_a,
					R.drawable.house_ad_728x90_backgammon_a,
					R.drawable.house_ad_728x90_fial_a,
					R.drawable.house_ad_728x90_reversi_a,
					R.drawable.house_ad_728x90_moveit_a,
					R.drawable.house_ad_728x90_sudoku_a,
					R.drawable.house_ad_728x90_spades_a,
					R.drawable.house_ad_728x90_hearts_a,
					R.drawable.house_ad_728x90_ginrummy_a,
					R.drawable.house_ad_728x90_go_a,
					R.drawable.house_ad_728x90_euchre_a
			};
	protected int[] inter_Images_a =
			{

					R.drawable.house_ad_320x480_chess_a,
					R.drawable.house_ad_320x480_checkers_a,
					R.drawable.house_ad_320x480_backgammon_a,
					R.drawable.house_ad_320x480_fial_a,
					R.drawable.house_ad_320x480_reversi_a,
					R.drawable.house_ad_320x480_moveit_a,
					R.drawable.house_ad_320x480_sudoku_a,
					R.drawable.house_ad_320x480_spades_a,
					R.drawable.house_ad_320x480_hearts_a,
					R.drawable.house_ad_320x480_ginrummy_a,
					R.drawable.house_ad_320x480_go_a,
					R.drawable.house_ad_320x480_euchre_a
			};
	protected int[] inter_Images_Landscape_a =
			{

					R.drawable.house_ad_480x320_chess_a,
					R.drawable.house_ad_480x320_checkers_a,
					R.drawable.house_ad_480x320_backgammon_a,
					R.drawable.house_ad_480x320_fial_a,
					R.drawable.house_ad_480x320_reversi_a,
					R.drawable.house_ad_480x320_moveit_a,
					R.drawable.house_ad_480x320_sudoku_a,
					R.drawable.house_ad_480x320_spades_a,
					R.drawable.house_ad_480x320_hearts_a,
					R.drawable.house_ad_480x320_ginrummy_a,
					R.drawable.house_ad_480x320_go_a,
					R.drawable.house_ad_480x320_euchre_a

			};
	protected int[] inter_order_a =
			{
					// We cycle through these.
					7,
					2, 0, 8, 9, 6,
					4, 7, 2, 0, 8, 9, 1,
					5, 7, 2, 0, 8, 9, 10,
					3, 7, 2, 0, 8, 9, 11
			};
	protected String[] crossProm_Packages_a = {"chess", "checkers", "backgammon", "fial", "rr", "moveit", "sudoku", "spades", "hearts", "ginrummy", "go", "euchre"};

	protected int[] crossProm_Images_Random_GP;
	protected String[] crossProm_Name_Random_GP;
	protected String[] crossProm_Package_Random_GP;
	protected int[] crossProm_Special_Random_GP;
	protected boolean[] crossProm_Installed_Random_GP;

	protected int[] crossProm_Images_Random_Amazon;
	protected String[] crossProm_Name_Random_Amazon;
	protected String[] crossProm_Package_Random_Amazon;
	protected int[] crossProm_Special_Random_Amazon;
	protected boolean[] crossProm_Installed_Random_Amazon;

	////////////////////
	// Quick ad
	protected boolean mQuickHouseInter;
	protected Dialog mInterstitalDialog_Final;
	protected CountDownTimer mInterstitialDialog_CountDownTimer;

	///////////////////////////////////////////
	// Cross prom service variables:
	///////////////////////////////////////////
	protected boolean mIsBound;
	protected HelperService mBoundService;

	protected ServiceConnection mConnection;
	public boolean mBlockBannersDueToWebViewBug;
	private final Runnable mRunnable;
	private boolean mStartupTaskCompleted_AdID;
	private boolean mStartupTaskCompleted_AgeSignal;
	private boolean mStartupTaskCompleted_CMP;
	private boolean mNullAdvertisingID_UseRestrictedAds;
	private boolean mHasOptOutSettingChanged;

	private final AtomicBoolean PreAdSDKInitOrPrivacyPopups_Called;
	private final AtomicBoolean InitAdSDKs_Called;
	private boolean mReadyToGetAds;
	protected boolean mOnceOnlyHouseAdsOnlyOverride;
	protected boolean mIntroScreenExitedOnce;


	protected String mLastInterShownID;
	protected String mLastInterShownID2;
	protected String mLastInterShownNetwork;
	protected String mLastBannerLoadedNetwork;

	private int mCachedConsentStatus;


	private Handler mHouseAdsHandler;
	private Handler mDataMonitorHandler;
	private long[] mDataUsage;
	private boolean[] mRunningLog;
	private int[] mNetworkLog;
	private int mDataUsageIndex;
	private PackageInfo m_pInfo;

	protected boolean mPauseInterstitials;
	protected boolean mFirstStartup;

	protected int mAIFNETGameStage;
	private boolean mPrivacy_WarnedOnce;



}
