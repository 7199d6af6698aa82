/*
 * Base activity for the game apps that runs their ad and privacy startup, shows network or house
 * ads, and watches the app's own data use. AfterOnCreate calls LockGame, starts GetAdTrackingTask
 * and queues message 5008. handleMessage then binds HelperService, shows the optional age gate and
 * starts the UMP consent request. startupTaskDone waits for tasks 1, 2 and 3 before
 * checkConsentStatus and PreAdSDKInitOrPrivacyPopups send message 5010, which unlocks play and
 * lets InitAdSDKs start AdMob, AppLovin MAX or no network, after which LoadAllAds sets up banners,
 * interstitials and the 15-minute data monitor. Most choices hang on mAdNetworkInUse (2, 4 and 7
 * are AdMob, 3 is MAX, 0 is off) and on the consent region from AdmobGDPRRegion. Subclasses supply
 * ad unit IDs, layout IDs and several policy answers through the abstract methods.
 */
package uk.co.zalnovik.aifbase;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.facebook.ads.AdSettings;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.installations.FirebaseInstallations;
import com.safedk.android.utils.Logger;
import com.unity3d.ads.metadata.MetaData;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import uk.co.zalnovik.aifbase_core.AIFBase_Core;
import uk.co.zalnovik.fireballUI.HelperAPIs;
import uk.co.zalnovik.onlinepromo.HelperService;

/**
 * handleMessage switches on the same numeric codes that this class posts to mActivityHandler, and
 * it also receives 777 and 778 as the AIFNET ready and failed results. The deprecation suppression
 * covers AsyncTask, NetworkInfo, showDialog and the other older platform calls used below.
 */
@SuppressWarnings("deprecation")
public abstract class AIFBase extends AIFBase_Core implements Handler.Callback {
	public static final String ACTION_PING = "uk.co.zalnovik.ACTION_PING";
	public static final String DEBUG_TAG = "PingMe";
	/**
	 * The timer duration, notification ID and extras keys are public so that other components can
	 * share them; nothing in this class reads them.
	 */
	public static final int DEFAULT_TIMER_DURATION = 1000;
	public static final String EXTRA_MESSAGE = "uk.co.zalnovik.EXTRA_MESSAGE";
	public static final String EXTRA_TIMER = "uk.co.zalnovik.EXTRA_TIMER";
	public static final int NOTIFICATION_ID = 1;

	/**
	 * These give the same limits that mRunnable applies as literals. 96 periods of 900000 ms (15
	 * minutes) make 24 hours, and the background limits are 5,000,000 bytes over that day and
	 * 100,000 bytes per period.
	 */
	protected static final long DATA_96_THRESHOLD_BACKGROUND = 5000000L;
	protected static final int DATA_CHECK_PERIOD = 900000;
	protected static final int DATA_PERIODS_LOGGED = 96;
	protected static final long DATA_SINGLE_THRESHOLD_BACKGROUND = 100000L;
	protected static final boolean SHOW_DATA_LOGGING = false;
	protected static final boolean VERSION_PAID = false;

	/**
	 * handleMessage and every sender use the literal numbers, so these constants only record which
	 * literal means what. For example, 5008 starts initAIFNET and 5010 decides whether to unlock
	 * the game.
	 */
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
	/**
	 * Set when the user accepts dialog 711. Outside the GDPR region GetOkToPlayGame returns this
	 * flag, so until it is true the game cannot unlock there. It is persisted by
	 * saveSettings_Base.
	 */
	protected boolean mPrivacyShown_US;
	/**
	 * Count of interstitial popup attempts, raised in attemptShowInterstitial and persisted.
	 * needToShowPaidPromotionDialog shows the paid promo instead of an ad when this count equals
	 * 4, 12, 40 or 100.
	 */
	protected int mShowPopupAdCount;
	private ConsentForm mConsentForm_Activity;
	/**
	 * Stays null until requestGoogleCMP fetches it, and onDestroy clears it. While it is null,
	 * AdmobGDPRRegion returns -1, which GetForced_ADNETWORK_OFF treats as ads off.
	 */
	private ConsentInformation mConsentInformation;
	/**
	 * True when the privacy popup was opened with a long press. Dialog 712 then hides its
	 * personalised-ads button and adds the extra rows from addFirebaseDeleteLink. A normal tap
	 * sets it back to false.
	 */
	private boolean mLongClickPrivacy = false;
	private View.OnClickListener mClickListenerPrivacy = new View.OnClickListener() {
		// Shared by the version text and the privacy link or button. In debug builds that use MAX
		// it also opens the MAX mediation debugger before showing dialog 712.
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
		// A long press resets the interstitial timer to -3000000, so the next
		// attemptShowInterstitial passes the time-gap check at once, and it opens dialog 712 in
		// its extended form.
		public boolean onLongClick(View arg0) {
			resetTimeOfLastInterstitial();
			mLongClickPrivacy = true;
			launchPrivacyPopup();
			return true;
		}
	};
	/**
	 * Only the view for the network chosen in InitAdSDKs is created, in SetupBannerAd or
	 * initInterstitials. killAdViews(true) destroys these objects and sets them back to null.
	 */
	protected MaxAdView mBannerAdView_MAX = null;               // MAX
	protected MaxInterstitialAd mInterstitial_MAX = null;  // MAX

	protected AdView mBannerAdView_Admob = null;                // Admob
	/**
	 * The AdMob interstitial is non-null only between a successful load and the moment it is
	 * shown, dismissed or fails to show. isInterstitialReadyToShow relies on this for AdMob.
	 */
	protected InterstitialAd mInterstitial_Admob = null;   // Admob

	/**
	 * Count of MAX interstitial load failures in a row. onAdLoaded sets it back to 0, and
	 * onAdLoadFailed uses it to compute the retry delay.
	 */
	protected int retryAttempt = 0;
	/**
	 * True from the moment an interstitial from either network is displayed until it is dismissed.
	 * The MAX and AdMob callbacks set it and also hide or show the action bar.
	 */
	public boolean mFullScreenAdShowing = false;
	protected int mAdHeight = 0;
	/**
	 * Both values come from GetSpecialAdMode when AIFNET reports ready. If the banner value is 1,
	 * SetupBannerAd uses house banners only. If the interstitial value is 1,
	 * attemptCacheInterstitial stops caching.
	 */
	protected int mBannerSpecialTreatment = 0;
	protected int mInterSpecialTreatment = 0;
	// House ads:
	protected ImageView mHouseAdView = null;
	/**
	 * Index into banner_Images_ (or the _a set on the Amazon build) for the house banner on
	 * screen. showHouseAd_Banner advances it, and it is persisted. mHouseAdCounter_Inter indexes
	 * inter_order_, whose value then picks both the image and the package.
	 */
	protected int mHouseAdCounter = 0;
	protected int mHouseAdCounter_Inter = 0;
	/**
	 * Holds -1 until InitAdSDKs records getMightBeAChildPlaying as 1 or 0.
	 * PreAdSDKInitOrPrivacyPopups compares the current answer against it and turns every network
	 * off if a child flag has appeared since the SDKs were started.
	 */
	private int mMightBeAChildPlaying_InitValue = -1;
	/**
	 * These match the literal delays that showHouseAd_Banner is given: 20 seconds after a no-fill
	 * and 2 minutes for other cases.
	 */
	protected static final int HOUSE_BANNER_REFRESH_TIME_ONLINE = 20000;
	protected static final int HOUSE_BANNER_REFRESH_TIME_OFFLINE = 120000;


	///////////////////////
	private final Runnable mHouseAdRunnable = new Runnable() {
		@Override
		public void run() {
			// Posted by showHouseAd_Banner after its delay. loadBannerAd either asks the network
			// for a fresh banner or, with no network view, rotates to the next house image and
			// posts this runnable again.
			loadBannerAd();
		}
	};
	///////////////////////
	// Banners
	protected boolean mBannerLoaded = false;

	/**
	 * Codes returned by getNetworkConnection and stored in mNetworkLog. mRunnable tests for the
	 * literal 2 to detect mobile data.
	 */
	protected static final int NETWORK_NONE = 0;
	protected static final int NETWORK_WIFI = 1;
	protected static final int NETWORK_MOBILE = 2;
	/**
	 * The notification channel ID registered by createNotificationChannel, which repeats the
	 * literal.
	 */
	public static final String CHANNEL_ID_REMINDER = "AIF_REMINDERS";
	protected static final boolean FORCE_NO_INTERSTITIALS = false;               // Editing this to true prevents interstitials
	/**
	 * onCreateDialog_Base, showDialog and removeDialog use these dialog IDs as literals. For
	 * example, 712 is the privacy link dialog opened by launchPrivacyPopup, and 757 is the house
	 * interstitial.
	 */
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
	/**
	 * Set in attemptCacheInterstitial to whether the interstitial load was started while
	 * GetAIFNET_AreWeAtStartOfApp was true.
	 */
	public boolean mWasIntroInterstitial = false;
	/**
	 * Set to the wall-clock time of the latest successful interstitial load from either network.
	 * The AdMob display callback subtracts it to work out how long the ad was cached.
	 */
	public long mTimeInterstitialCached = 0;
	/**
	 * Wall-clock time of the last interstitial or promo. attemptShowInterstitial compares the
	 * current time minus this value against mMinimumTimeBetweenInterstitial. The starting value of
	 * -3000000 makes that difference huge, so the first check passes unless LoadAllAds backdates
	 * it on first startup.
	 */
	private long mTimeOfLastInterstitial = -3000000L;
	private static final long TIME_BETWEEN_INTERSTITIALS_DEFAULT = 300000;  // 300000 = i.e. only every 5 mins
	/**
	 * These are static, so every instance in the process shares them. handleMessage overwrites
	 * both from AIFNET when the service reports ready, and in debug mode it sets the gap between
	 * interstitials to zero.
	 */
	private static long mMinimumTimeBetweenInterstitial = TIME_BETWEEN_INTERSTITIALS_DEFAULT;
	private static long mMinimumTimeBeforeFirstInterstitial = TIME_BETWEEN_INTERSTITIALS_DEFAULT;
	public boolean mShownSamsungBugPopup = false;
	/**
	 * Limits startup to a single interstitial attempt. attemptShowInterstitial sets it even when
	 * that attempt is then rejected, and prepareMoreGamesLayout also sets it.
	 */
	public boolean aStartInterstitialAttempted = false;
	/**
	 * mAdNetworkMode is the mode from HelperService, and mAdNetworkToInitialise is the network
	 * that GetAdNetworkToInitialise derives from it. mAdNetworkInUse is the network that
	 * InitAdSDKs actually started. All three are persisted, with defaults of 5, 4 and 4 in
	 * loadSettings_Base.
	 */
	protected int mAdNetworkInUse;
	protected int mAdNetworkToInitialise;
	protected int mAdNetworkMode;
	/**
	 * Counts addAdToRecentBannerList calls. The count is stamped on each new recent-banner entry
	 * and persisted.
	 */
	protected int mBannerCounter = 0;
	/**
	 * The recent-ad methods use the literal 3, which matches this limit.
	 */
	protected static final int MAX_RECENT_ADS = 3;              // Max number of recent ads we keep track of
	/**
	 * Five parallel lists describe recent MAX banners, with the newest at index 0, so entry i in
	 * each list belongs to the same ad. loadRecentBannerList fills each list to three entries and
	 * addAdToRecentBannerList keeps them at that size, which the email link and
	 * updateRecentBannerAction depend on.
	 */
	public List<Integer> mRecentAds_AdCounter = new ArrayList<Integer>();
	public List<String> mRecentAds_AdReviewId = new ArrayList<String>();
	public List<String> mRecentAds_Id = new ArrayList<String>();
	public List<String> mRecentAds_Network = new ArrayList<String>();
	public List<Integer> mRecentAds_Actions = new ArrayList<Integer>();

	/**
	 * Listener for the MAX banner view. A click adds 10 to the newest entry's action count. A
	 * failed load falls back to a house banner that retries after 20 seconds. A successful load
	 * records the ad and hides the house banner.
	 */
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
			// Clearing this flag makes the next SetupBannerAd call request a banner again.
			mBannerLoaded = false;
			showHouseAd_Banner(20000);
		}

		@Override
		public void onAdLoaded(MaxAd ad) {
			logDebugOnly_i("AIFACTORYLOG_BANNER", "Banner loaded");
			mGamesSinceLastAd = 0;
			mBannerLoaded = true;
			BannerAdLoaded_Specific();
			// The entry is added only for a non-null ad, but addAdToRecentBannerList also advances
			// mBannerCounter and saves the list.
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

	/**
	 * Listener for the MAX interstitial. It records which creative was shown, toggles
	 * mFullScreenAdShowing and the action bar, and starts a new cache after the ad is hidden or
	 * fails to display.
	 */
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
					// Written straight to preferences with commit as soon as the ad shows, besides
					// being saved later in saveSettings_Base. The email link in
					// addFirebaseDeleteLink reports these three values.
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
			// Worked example: the first failure waits 2 s, then 4, 8, 16 and 32 s, and from the
			// sixth failure onward every retry waits 64 s. Each retry calls
			// attemptCacheInterstitial, so all of its gates apply again.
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
			// A successful load ends the backoff, so the next failure waits 2 s again.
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
	/**
	 * Values of mShowPopupAdCount at which a popup slot goes to the paid promotion dialog instead
	 * of an ad.
	 */
	private static final int[] showPaidPromotionIntervals = {4, 12, 40, 100};
    /**
     * Set by the opt-out link in dialog 714, or by GetAdTrackingTask when ad tracking is limited.
     * setCCPAFlags applies it to MAX, Meta, Unity and the stored US privacy string. Nothing in
     * this class sets it back to false.
     */
    protected boolean mUserHasOptedOut_CCPA = false;
	/**
	 * Only loaded and saved again under the key mGDPRConsentGiven; no decision in this class reads
	 * it.
	 */
	protected int mGDPRConsentGiven_Old = -1;			// old format...

	///////////////
	protected int mAgeSelected;
	/**
	 * Holds the slider value until Continue is pressed. afterAIFNETInit sets it to -1 before
	 * showing the age gate, so Continue does nothing until the slider has been moved.
	 */
	private int mAgeSelected_temp = -1;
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
	/**
	 * Large 728x90 house banners, used when GetLargeAdsOk is true. Index i here, in banner_Images_
	 * and in crossProm_Packages_ names the same game, which lets showHouseAd_Banner use one
	 * counter for both the image and the store link.
	 */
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
	/**
	 * Portrait 320x480 house interstitials. onPrepareDialog_Base picks one through inter_order_,
	 * using the same index as crossProm_Packages_.
	 */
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
	/**
	 * Landscape house interstitials, used instead of the portrait set when mInLandscape is true.
	 * The index order is the same.
	 */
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
	/**
	 * 33 indices into inter_Images_ and crossProm_Packages_, stepped through one per house
	 * interstitial. Games 8, 2, 0, 9, 10 and 12 appear four times per cycle, and every other game
	 * appears once.
	 */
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
	/**
	 * Package name fragments in the same order as the house images; index 4 is rr, next to the
	 * reversi image. houseAdClick and the own-app skip put each fragment between the fixed package
	 * prefix and the suffix free.
	 */
	protected String[] crossProm_Packages_ = {"chess", "checkers", "backgammon", "fial", "rr", "moveit", "stickyblocks", "sudoku", "spades", "hearts", "ginrummy", "go", "euchre", "tictactoe", "gomoku"};
	/**
	 * Twelve-entry sets for the Amazon build, aligned with crossProm_Packages_a. They leave out
	 * the stickyblocks, tic-tac-toe and gomoku entries of the Play lists.
	 */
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
	/**
	 * 27 indices into the twelve-entry Amazon arrays. Games 7, 2, 0, 8 and 9 appear four times per
	 * cycle, and the rest appear once.
	 */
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

	/**
	 * Five parallel arrays (image, name, package, special mark, installed) back the 16-entry Play
	 * more-games screen. swapIcon swaps all five together, so they are reordered in place and keep
	 * the shuffled order for later calls.
	 */
	protected int crossProm_Images_Random_GP[] = new int[]{	R.drawable.chess_384,
			 												R.drawable.checkers_384,
			 												R.drawable.backgammon_384,
			 												R.drawable.fourinaline_384,
			 												R.drawable.reversi_384,
			 												R.drawable.solitaire_384,
			 												R.drawable.moveit_384,
                                                            R.drawable.stickyblocks_384,
                                                            R.drawable.sudoku_384,
                                                            R.drawable.spades_384,
                                                            R.drawable.hearts_384,
                                                            R.drawable.ginrummy_384,
                                                            R.drawable.go_384,
                                                            R.drawable.euchre_384,
                                                            R.drawable.xox_384,
                                                            R.drawable.gomoku_384
        };
	protected String crossProm_Name_Random_GP[] = new String[]{	"Chess",
			 													"Checkers",
			 													"Backgammon",
			 													"Four in a Line",
			 													"Reversi",
			 													"Solitaire",
			 													"Move it!",
                                                                "Sticky Blocks",
                                                                "Sudoku",
                                                                "Spades",
                                                                "Hearts",
                                                                "Gin Rummy",
                                                                "Go",
                                                                "Euchre",
                                                                "Tic Tac Toe",
                                                                "Gomoku"
        };
	protected String crossProm_Package_Random_GP[] = new String[]{	"chess",
																	"checkers",
																	"backgammon",
																	"fial",
																	"rr",
																	"solitaire",
																	"moveit",
                                                                    "stickyblocks",
                                                                    "sudoku",
                                                                    "spades",
                                                                    "hearts",
                                                                    "ginrummy",
                                                                    "go",
                                                                    "euchre",
                                                                    "tictactoe",
                                                                    "gomoku"};
	/**
	 * prepareMoreGamesLayout fills these marks. 0 is plain, 1 and 2 get animated overlays, and 3
	 * is set for this app and for the hard-coded pushes. Any value above 0 beyond the visible
	 * slots is swapped into view.
	 */
	protected int crossProm_Special_Random_GP[] = new int[]{	0,
																0,
																0,
																0,
																0,
																0,
																0,
                                                                0,
                                                                0,
                                                                0,
                                                                0,
                                                                0,
                                                                0,
                                                                0,
                                                                0,
                                                                0
        };
	/**
	 * prepareMoreGamesLayout recomputes these flags on every call. An installed game is shown with
	 * a tick and a dimmed icon.
	 */
	protected boolean crossProm_Installed_Random_GP[] = new boolean[]{	false,
																		false,
																		false,
																		false,
																		false,
																		false,
																		false,
                                                                        false,
                                                                        false,
                                                                        false,
                                                                        false,
                                                                        false,
                                                                        false,
                                                                        false,
                                                                        false,
                                                                        false
                                                                    };

	/**
	 * The 13-entry Amazon version of the more-games arrays. It is the Play set without sticky
	 * blocks, tic-tac-toe and gomoku.
	 */
	protected int crossProm_Images_Random_Amazon[] = new int[]{	R.drawable.chess_384,
																R.drawable.checkers_384,
																R.drawable.backgammon_384,
																R.drawable.fourinaline_384,
																R.drawable.reversi_384,
																R.drawable.solitaire_384,
																R.drawable.moveit_384,
                                                                R.drawable.sudoku_384,
                                                                R.drawable.spades_384,
                                                                R.drawable.hearts_384,
                                                                R.drawable.ginrummy_384,
                                                                R.drawable.go_384,
                                                                R.drawable.euchre_384
        };
	protected String crossProm_Name_Random_Amazon[] = new String[]{	"Chess",
																	"Checkers",
																	"Backgammon",
																	"Four in a Line",
																	"Reversi",
																	"Solitaire",
																	"Move it!",
                                                                    "Sudoku",
                                                                    "Spades",
                                                                    "Hearts",
                                                                    "Gin Rummy",
                                                                    "Go",
                                                                    "Euchre"
        };
	protected String crossProm_Package_Random_Amazon[] = new String[]{	"chess",
																		"checkers",
																		"backgammon",
																		"fial",
																		"rr",
																		"solitaire",
																		"moveit",
                                                                        "sudoku",
                                                                        "spades",
                                                                        "hearts",
                                                                        "ginrummy",
                                                                        "go",
                                                                        "euchre"
        };
	protected int crossProm_Special_Random_Amazon[] = new int[]{0,
																0,
																0,
																0,
																0,
																0,
																0,
                                                                0,
                                                                0,
                                                                0,
                                                                0,
                                                                0,
                                                                0
        };
	protected boolean crossProm_Installed_Random_Amazon[] = new boolean[]{	false,
																			false,
																			false,
																			false,
																			false,
																			false,
																			false,
                                                                            false,
                                                                            false,
                                                                            false,
                                                                            false,
                                                                            false,
                                                                            false
                                                                        };

    /**
     * When true, the house interstitial's close button shows at once. When false,
     * onPrepareDialog_Base runs a five-second countdown before it appears.
     */
    protected boolean mQuickHouseInter = true;
    /**
     * Lets the countdown callbacks reach the dialog that was last prepared.
     */
    protected Dialog mInterstitalDialog_Final = null;
    /**
     * Cancelled when the house interstitial is clicked, closed or prepared again. The countdown
     * started in onPrepareDialog_Base is not stored here.
     */
    protected CountDownTimer mInterstitialDialog_CountDownTimer = null;

    // connection to the background helper service...
    protected boolean mIsBound = false;
    /**
     * Non-null only while the service is bound. Every GetAIFNET accessor below returns its default
     * while this is null.
     */
    protected HelperService mBoundService = null;

    /**
     * The binder is a local binder, so the service object is reached directly in this process.
     */
    protected ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // This is called when the connection with the service has been established; the local binder gives direct access to the service.
            mBoundService = ((HelperService.LocalBinder) service).getService();

            // Handing over mActivityHandler lets the service post messages to this activity.
            // handleMessage treats 777 and 778 as the AIFNET result.
            mBoundService.setActivityHandler(mActivityHandler);

            mBoundService.startProcessAIFNETFile();
        }

        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been disconnected.
            mBoundService = null;
        }
    };
    /**
     * Set in handleMessage on an AIFNET ready message when parameter 33 is on, the Android version
     * is 28 and a WebView variations seed file exists. While it is set, SetupBannerAd shows only
     * house banners.
     */
    public boolean mBlockBannersDueToWebViewBug = false;
	// data usage monitor, run every 15 minutes while the data tracker is enabled...
	private final Runnable mRunnable = new Runnable() {
		// Runs every 15 minutes after LoadAllAds first posts it. Each run stores this app's
		// cumulative traffic, the network type and the foreground flag in the 96-slot ring, then
		// compares slots to measure recent use. Depending on whether the app is in the background
		// and on mobile data, it may report the use and finish the activity, drop ad views, or
		// pause interstitials until the next run.
		public void run() {

			// get data usage.
			long downbytes = android.net.TrafficStats.getUidRxBytes(m_pInfo.applicationInfo.uid);
			// Both counters are totals for this app's UID, so usage over a span is the difference
			// between two stored slots.
			long upbytes = android.net.TrafficStats.getUidTxBytes(m_pInfo.applicationInfo.uid);

		    // When either counter is unsupported, the whole run is skipped, including the re-post
		    // at the end, so monitoring stops for this activity.
		    if (downbytes != android.net.TrafficStats.UNSUPPORTED && upbytes != android.net.TrafficStats.UNSUPPORTED) {

		    	// allow interstitials again unless paused below...
		    	mPauseInterstitials = false;

		    	// get type of network we're using...
				int thisNetwork = getNetworkConnection();

		    	// store in data usage array...
		    	mNetworkLog[mDataUsageIndex] = thisNetwork;
		    	// Slot contents: the network code, whether the app was in the foreground, and the
		    	// combined total bytes so far.
		    	mRunningLog[mDataUsageIndex] = mRunningForeground;		// active flag
		    	mDataUsage[mDataUsageIndex] = downbytes + upbytes;

		    	// calculate data usage in last interval...
		    	int start = mDataUsageIndex;
		    	// Worked example with the index at 2: previous is 1, old is 96 + 2 - 4 = 94, and
		    	// backgroundStart is 3, the oldest slot in the ring.
		    	int previous = mDataUsageIndex-1;
		    	int old = mDataUsageIndex-4;
		    	int backgroundStart = mDataUsageIndex + 1;

		    	if (previous < 0) {
		    		previous = 96 + mDataUsageIndex - 1;
		    	}
		    	if (old < 0) {
		    		old = 96 + mDataUsageIndex - 4;
		    	}
		    	if (backgroundStart > 95) {
		    		backgroundStart = 0;
		    	}

		    	// experiencedLastMinute spans one 15-minute slot, experienced15Minute spans four
		    	// slots (an hour), and experiencedLastDay spans back to the oldest slot, 95 slots
		    	// earlier.
		    	long experiencedLastMinute = mDataUsage[start] - mDataUsage[previous];
		    	long experienced15Minute = mDataUsage[start] - mDataUsage[old];
		    	long experiencedLastDay = mDataUsage[start] - mDataUsage[backgroundStart];

		    	// data limit while in the foreground...
		    	long maxThreshold = GetDataLimitForHourInFocus() * 1000000;
		    	boolean background = false;

		    	// in the background only 100K per interval is allowed...
		    	if (mRunningLog[start] == false && mRunningLog[previous] == false) {
		    		maxThreshold = 100 * 1000;
		    		background = true;
		    	}

		    	boolean mobile = false;
				// The connection counts as mobile data only when both slots recorded code 2.
				if (mNetworkLog[start] == 2 && mNetworkLog[previous] == 2) {
					mobile = true;
				}

		    	if (background) {

		    		// kill in background...
		    		if (experiencedLastMinute >= maxThreshold && KillAppDueToDataUsage(background, (int)(experiencedLastMinute / 1000000), 15, mobile)) {
		    			return;
		    		}

					// kill ad views if there are any...
					if (mBannerAdView_MAX != null || mBannerAdView_Admob != null) {
						logDebugOnly_i("AIFACTORYLOG_DATAUSE", "Kill Ad Views due to app in background");
						killAdViews(false);
					}
		    	}
		    	else {

		    		// kill over the last hour...
		    		if (experienced15Minute >= maxThreshold) {
		    			// In the foreground, KillAppDueToDataUsage finishes the activity only on
		    			// mobile data. On Wi-Fi it reports and returns false, and the run
		    			// continues.
		    			if (KillAppDueToDataUsage(background, (int)(experienced15Minute / 1000000), 15 * 4, mobile)) {
				    		return;
				    	}
		    		}

		    		// pre-warn
					else if (experiencedLastMinute >= (maxThreshold / 3)) {

						// Pre-warning: with the default limit, a single 15-minute slot of
						// 20,000,000 bytes or more sends an AdsPausedForDataLimit event.
						// mPauseInterstitials then blocks caching until the next run resets it at
						// the top.
						String key = "" + mSimCountry + "_" + mNetworkCountry + "_";
						key += "Foreground";
						trackerSend("AdsPausedForDataLimit", key, (mobile ? "Mobile" : "Wifi"), (int) (experiencedLastMinute / 1000000));

						// pause interstitials until the next check...
				        mPauseInterstitials = true;
					}
		    	}

		    	// kill the app if it has used 5MB over a 24hr period spent entirely in the background...
		    	boolean ranInForeground = false;
		    	// The 24-hour rule applies only when no slot in the whole ring was recorded in the
		    	// foreground.
		    	for (int loop=0; loop<96; loop++) {
		    		if (mRunningLog[loop] == true) {
		    			ranInForeground = true;
			    		break;
		    		}
		    	}
		    	// Worked example: 6,000,000 bytes across a day with no foreground slot passes the
		    	// 5,000,000 limit and is reported with label 1440 (minutes).
		    	if (!ranInForeground && experiencedLastDay >= 5000000) {
		    		if (KillAppDueToDataUsage(true, (int)(experiencedLastDay / 1000000), 60 * 24, mobile)) {
				    	return;
				    }
		    	}

		    	// wrap around...
		    	mDataUsageIndex++;
		    	// The ring index wraps from 95 back to 0, so each slot is overwritten once every
		    	// 24 hours.
		    	if (mDataUsageIndex >= 96) {
		    		mDataUsageIndex = 0;
		    	}

	            // queue up for 15mins...
	            if (GetRunningDataTracker() > 0 && mDataMonitorHandler != null && mRunnable != null) {
		            // The run re-posts itself only while the tracker parameter is above 0 and
		            // onDestroy has not cleared the handler.
		            mDataMonitorHandler.postDelayed(mRunnable, 15*60*1000);
	            }
		    }
		}
	};
    // startup task flags...
    private boolean mStartupTaskCompleted_AdID = false;
    /**
     * Completion flags for startup tasks 1, 2 and 3. startupTaskDone sets them and never clears
     * them, so after the first full set every later report calls checkConsentStatus again.
     */
    private boolean mStartupTaskCompleted_AgeSignal = false;
    private boolean mStartupTaskCompleted_CMP = false;
    /**
     * Set by GetAdTrackingTask when the advertising ID is limited or all zeros. It makes
     * getMightBeAChildPlaying true and is persisted.
     */
    private boolean mNullAdvertisingID_UseRestrictedAds = false;
    /**
     * Tells onPostExecute that GetAdTrackingTask switched the CCPA opt-out on, so the settings
     * must be saved and the flags applied again.
     */
    private boolean mHasOptOutSettingChanged = false;

	/**
	 * One-shot guards. InitAdSDKs and PreAdSDKInitOrPrivacyPopups each run their main part once
	 * per instance, and StartAppWithHouseAds refuses once either guard is set.
	 */
	private final AtomicBoolean PreAdSDKInitOrPrivacyPopups_Called = new AtomicBoolean(false);
	private final AtomicBoolean InitAdSDKs_Called = new AtomicBoolean(false);
    /**
     * False until LoadAllAds runs. Every banner and interstitial request checks it first.
     */
    private boolean mReadyToGetAds = false;
    /**
     * Set by StartAppWithHouseAds. It makes GetForced_ADNETWORK_OFF return true, so this instance
     * runs with house ads only.
     */
    protected boolean mOnceOnlyHouseAdsOnlyOverride = false;
	/**
	 * After the first exit from the intro screen, the 5010 handler and dialog 711 start the ad
	 * SDKs themselves. Before that, AfterIntroScreenExit starts them. The value is persisted.
	 */
	protected boolean mIntroScreenExitedOnce = false;


	/**
	 * Creative IDs and network of the last MAX interstitial shown. They are saved to preferences
	 * and included in the ad-details email.
	 */
	protected String mLastInterShownID = null;
	protected String mLastInterShownID2 = null;
	protected String mLastInterShownNetwork = null;
	protected String mLastBannerLoadedNetwork = null;

	/**
	 * -1 until PreAdSDKInitOrPrivacyPopups(true) stores the consent status from the cached consent
	 * information.
	 */
	private int mCachedConsentStatus = -1;


	/**
	 * Created when the activity is constructed. onDestroy sets both to null, which stops any
	 * further posts.
	 */
	private Handler mHouseAdsHandler = new Handler();
	private Handler mDataMonitorHandler = new Handler();
	private long[] mDataUsage = new long[96];			// one slot per 15 minute interval over 24 hours
	/**
	 * True where a slot was written while mRunningForeground was true, or where onResume overwrote
	 * it.
	 */
	private boolean[] mRunningLog = new boolean[96];
	/**
	 * Holds the getNetworkConnection code (0, 1 or 2) for each slot.
	 */
	private int[] mNetworkLog = new int[96];
	/**
	 * Index of the next slot that mRunnable writes. LoadAllAds moves it to 1 after filling the
	 * ring.
	 */
	private int mDataUsageIndex = 0;
	/**
	 * Set in LoadAllAds for the free build. While it is null, the data usage getters return 0, and
	 * mRunnable is not posted before it is set.
	 */
	private PackageInfo m_pInfo = null;

	/**
	 * Cleared at the start of each data check and set again on a pre-warning. While true,
	 * attemptCacheInterstitial loads nothing.
	 */
	protected boolean mPauseInterstitials = false;
	protected boolean mFirstStartup = false;

	/**
	 * Game stage given to attemptShowInterstitial. Stage 0 uses AIFNET slot 1, and stages 1 and 2
	 * use slot 2.
	 */
	protected int mAIFNETGameStage = 0;
	private boolean mPrivacy_WarnedOnce = false;

	// PRIVATE METHODS...

    private boolean AllowedToRequestAdsNow() {
        // mReadyToGetAds is true once LoadAllAds has run. GetOkToPlayGame depends on consent in
        // the GDPR region and on the US privacy acceptance elsewhere.
        return mReadyToGetAds && GetOkToPlayGame();        // both should be true...
    }

    /**
     * Appends rows that appear only after a long press to the privacy dialog's root layout. They
     * are two links that force floating dialogs on or off for getUsingNonFloatingDialogs, a link
     * to dialog 754 for deleting Firebase data, and a link that emails the recent ad details. A
     * square spacer, one banner height wide, ends the layout. aDialogID is the dialog removed
     * after a floating-dialog choice.
     */
    private void addFirebaseDeleteLink(float textSize, LinearLayout linearlayout, final int aDialogID) {

        // links to force floating dialogs on or off...
        if (mLongClickPrivacy) {

            TextView forceFloats_ON = new TextView(this);
            LinearLayout.LayoutParams lifn = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lifn.gravity = Gravity.CENTER;
            forceFloats_ON.setGravity(Gravity.CENTER);
            forceFloats_ON.setClickable(true);
            forceFloats_ON.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            forceFloats_ON.setTextColor(Color.BLACK);
            forceFloats_ON.setLayoutParams(lifn);

            // Half the text size is used as vertical padding, so 40 px text gives 20 px above and
            // below.
            int padding = (int) textSize / 2;
            forceFloats_ON.setPadding(0, padding, 0, padding);

            forceFloats_ON.setText(R.string.force_floating_dialog_on);
            forceFloats_ON.setOnClickListener(new View.OnClickListener(){

                public void onClick(View v) {

                    PlayButtonSFX();

                    // The two force flags always exclude each other. getUsingNonFloatingDialogs
                    // checks the off flag first.
                    mForceFloatingDialogsOff = false;
                    mForceFloatingDialogsOn = true;

                    // so delete self...
                    removeDialog(aDialogID);
                }
            });
            linearlayout.addView(forceFloats_ON);


            TextView forceFloats_OFF = new TextView(this);
            LinearLayout.LayoutParams lifn1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lifn1.gravity = Gravity.CENTER;
            forceFloats_OFF.setGravity(Gravity.CENTER);
            forceFloats_OFF.setClickable(true);
            forceFloats_OFF.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            forceFloats_OFF.setTextColor(Color.BLACK);
            forceFloats_OFF.setLayoutParams(lifn1);
            forceFloats_OFF.setPadding(0, 0, 0, padding);

            forceFloats_OFF.setText(R.string.force_floating_dialog_off);
            forceFloats_OFF.setOnClickListener(new View.OnClickListener(){

                public void onClick(View v) {

                    PlayButtonSFX();

                    mForceFloatingDialogsOff = true;
                    mForceFloatingDialogsOn = false;

                    // so delete self...
                    removeDialog(aDialogID);
                }
            });
            linearlayout.addView(forceFloats_OFF);

        }

        // if free version...
        if (!IsVersionPaid() && mLongClickPrivacy)
        {
            // offer firebase data delete...
            TextView deleteData = new TextView(this);
            LinearLayout.LayoutParams lid = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lid.gravity = Gravity.CENTER;
            deleteData.setGravity(Gravity.CENTER);
            deleteData.setClickable(true);
            deleteData.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            deleteData.setTextColor(Color.BLACK);
            deleteData.setLayoutParams(lid);

            int padding = (int) textSize / 2;
            deleteData.setPadding(0, padding, 0, padding);

            deleteData.setText(R.string.delete_firebase_data);
            deleteData.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    PlayButtonSFX();
                    showDialog(754);
                }
            });
            linearlayout.addView(deleteData);
        }

        // if free version...
        if (!IsVersionPaid() && mLongClickPrivacy) {
            // offer the user an email with details of the recent ads...
            TextView lastAds = new TextView(this);
            LinearLayout.LayoutParams laa = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            laa.gravity = Gravity.CENTER;
            lastAds.setGravity(Gravity.CENTER);
            lastAds.setClickable(true);
            lastAds.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            lastAds.setTextColor(Color.BLACK);
            lastAds.setLayoutParams(laa);
            lastAds.setPadding(0, 0, 0, 0);		// no padding cuz it's the last link...

            lastAds.setText(R.string.email_last_ad_data);
            lastAds.setOnClickListener(new View.OnClickListener(){

                public void onClick(View v) {

                    PlayButtonSFX();

                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setData(Uri.parse("mailto:"));

                    String body = "";
                    // Reads indices 0 to 2 of every recent-ad list. This relies on each list
                    // holding at least three entries, which loadSettings_Base ensures through
                    // loadRecentBannerList.
                    for (int loop=0; loop<3; loop++) {
                        body = body + "[[\n";
                        body = body + "<<! " + mRecentAds_AdCounter.get(loop).toString() + " !>>\n";
                        body = body + "<<! " + mRecentAds_AdReviewId.get(loop) + " !>>\n";
                        body = body + "<<! " + mRecentAds_Id.get(loop) + " !>>\n";
                        body = body + "<<! " + mRecentAds_Network.get(loop) + " !>>\n";
                        body = body + "<<! " + mRecentAds_Actions.get(loop).toString() + " !>>\n";
                        body = body + "]]\n\n\n";
                    }
                    // String concatenation turns null fields into the text null, so the email
                    // still builds before any interstitial has been shown.
                    body = body + "Inter:\n\n <<! "+mLastInterShownNetwork+" !>>\n";body = body + "<<! "+mLastInterShownID+" !>>\n";body = body + "<<! "+mLastInterShownID2+" !>>\n";

                    String aEmailList[] = { "support@games.example" };

                    emailIntent.putExtra(Intent.EXTRA_TEXT, body);
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, aEmailList);
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Ad Information");
                    emailIntent.setType("text/plain");

                    startActivityLogged(AIFBase.this, Intent.createChooser(emailIntent, "Send email..."));
                }

                // logs the call, then starts the activity if there is an intent...
                public static void startActivityLogged(Context context, Intent intent) {
                    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                    if (intent == null) {
                        return;
                    }
                    context.startActivity(intent);
                }

            });
            linearlayout.addView(lastAds);
        }


        // LAST TEXT DIMENSIONLESS SPACE CENTERED...
        int bannerHeight = getResources().getDimensionPixelSize(R.dimen.banner_height);
        // The spacer is sized from the banner_height dimension in both directions.
        FrameLayout.LayoutParams lpe = new FrameLayout.LayoutParams(bannerHeight,bannerHeight);	// square spacer...
        lpe.gravity = Gravity.CENTER;
        FrameLayout spaceholderEnd = new FrameLayout(this);
        spaceholderEnd.setLayoutParams(lpe);
        linearlayout.addView(spaceholderEnd);
    }

    /**
     * True when the subclass forces non-personalised ads or a child might be playing. AdMob
     * requests then carry npa set to 1, MAX banners and interstitials are skipped, and
     * GetAdNetworkToInitialise picks network 4.
     */
    private boolean getForceNonPersonalisedAds()
    {
        return ThisAppForcesNonPersonalisedAds() || getMightBeAChildPlaying();
    }

    /**
     * An age from 0 to 17 counts, as does either restricted-ads flag. -1, meaning no age was
     * chosen, does not count.
     */
    private boolean getMightBeAChildPlaying()
    {
        return (mAgeSelected < 18 && mAgeSelected >= 0) || mAgeSignals_UseRestrictedAds || mNullAdvertisingID_UseRestrictedAds;
    }

    private void launchPrivacyPopup()	// alias for friendly call
    {
        showDialog(712);
    }

	/**
	 * Requests one banner from whichever view exists, checking AdMob first and then MAX. With
	 * neither view, it shows the next house banner and schedules itself again in 2 minutes.
	 * SetupBannerAd calls it directly, and mHouseAdRunnable calls it when a house banner's delay
	 * ends.
	 */
	private void loadBannerAd()
	{
        // don't load banner ads until ads are ready...
        if (!mReadyToGetAds) {
            logDebugOnly_i("AIFACTORYLOG_BANNER","loadBannerAd: Not ready for ads");
            return;
        }

        if (!AllowedToRequestAdsNow())
        {
            Log.e("AIFACTORYLOG_BANNER", "loadBannerAd AllowedToRequestAdsNow false");
            // When ads are not allowed yet, it falls back to a house banner and tries again in 2
            // minutes instead of asking a network.
            showHouseAd_Banner(2*60*1000);
        }
        else if (mBannerAdView_Admob != null)
        {
            logDebugOnly_i("AIFACTORYLOG_BANNER", "loadBannerAd Admob");
            Bundle extras = new Bundle();
            if (getForceNonPersonalisedAds()) {		// request non-personalised ads when required
                extras.putString("npa", "1");
            }

            AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(com.google.ads.mediation.admob.AdMobAdapter.class, extras).build();
            mBannerAdView_Admob.loadAd(adRequest);
        }
        else if (mBannerAdView_MAX != null)
        {
            if (getForceNonPersonalisedAds())
            {	// no MAX banner when non-personalised ads are required
                return;
            }

            logDebugOnly_i("AIFACTORYLOG_BANNER", "loadBannerAd MAX");
            // The house banner is hidden before the MAX load. The banner listener brings it back
            // if the load fails.
            hideHouseAd_Banner();

            mBannerAdView_MAX.loadAd();
        }
        else
        {
            logDebugOnly_i("AIFACTORYLOG_BANNER", "loadBannerAd House");

            showHouseAd_Banner(2*60*1000);      // refresh after delay...
        }
	}

	
    /**
     * Dialog 750 appears when the paid build is installed alongside this free one; otherwise
     * showNewNamePopup is called at once. Dialog 750's Continue button also calls
     * showNewNamePopup, so that popup follows either way.
     */
    private void showFinalStartupPopups()
    {
        // end of startup popups...
        if (checkIfUserNotRunningPaidVersion()) { showDialog(750); }
        else
        {
            showNewNamePopup();
        }
    }

	/**
	 * Maps the UMP consent status to 0 for outside the GDPR region, 1 for inside it, and -1 for
	 * unknown, which includes the time before requestGoogleCMP has created mConsentInformation.
	 * Most ad, unlock and Crashlytics decisions read this value.
	 */
	protected int AdmobGDPRRegion()
	{
		if (mConsentInformation == null) {
			return -1;
		}

		int consentStatus = mConsentInformation.getConsentStatus();
		switch(consentStatus)
		{
			case 1: return 0;	// consent not required
			case 2: case 3: return 1;	// consent required or obtained
			default: return -1;
		}
	 }

	protected void AfterIntroScreenExit() {

        // Clearing the orientation-change flag lets InitAdAndAnalyticsStuff_AfterAdSDKsInit show
        // the startup popups.
        mOrientationChange = false;

        // The ad SDKs start here only on the first exit and only if the game is unlocked. If it is
        // still locked, the 5010 handler or dialog 711 starts them later, because the flag set
        // below is already true.
        if (!mGameLocked && !mIntroScreenExitedOnce) {
            InitAdSDKs();
        }

        mIntroScreenExitedOnce = true;
        SaveAppSettings();
    }

    /**
     * Startup entry after the core onCreate work. It calls LockGame, records whether this is the
     * first start, launches GetAdTrackingTask, applies any stored CCPA opt-out and turns
     * Crashlytics off until InitAdAndAnalyticsStuff_AfterAdSDKsInit decides. The rest of the
     * consent and ad chain continues from message 5008; without mActivityHandler, nothing further
     * starts.
     */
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
            // initAIFNET runs from handleMessage when this message arrives, 50 ms after it is
            // queued.
            mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(5008), 50);
        }
        else
        {
            if( isInDebugMode() )
                logDebugOnly_v("AIFACTORYLOG_INIT", "-------- AfterOnCreate: mActivityHandler == null ---------");
        }
    }

    /**
     * GetAdTrackingTask reads the advertising ID settings off the main thread. Its onPostExecute
     * reports startup task 1.
     */
    protected void CheckAdTrackingOptOuts()
    {
        // Execute this task
        GetAdTrackingTask GATT = new GetAdTrackingTask();
        GATT.execute();
    }

    /**
     * This and the next wrappers forward to HelperService. Until it is bound they return null,
     * false or -1, which the callers treat as no AIFNET value.
     */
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

    /**
     * Both arguments are ignored, so the result is true whenever the service is bound.
     */
    protected boolean GetShowPopupNow(boolean fromStart, boolean tooBusyToUsePopups)
    {
        boolean returnValue = false;

        if( mBoundService != null )
        {
            returnValue = true;
        }

        return returnValue;
    }

    /**
     * Chooses which AIFNET parameter holds the popup percentage by testing substrings of the
     * package name in order, so the first match wins. Unmatched packages use GetAIFNET_Pop. A -1
     * from the service falls back to GetAIFNET_Default_Pop, and -1 is returned while unbound.
     */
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
            // The order matters: checkers is tested after chess, and the rr game is matched
            // through the longer fragment ending in .rr so that other names containing rr do not
            // match.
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
            // -1 means the service has no value for this index, so the subclass default is used.
            if (returnValue == -1) {
                return GetAIFNET_Default_Pop();
            }
            return returnValue;
        }
        return -1;
    }

    /**
     * Same selection as GetPopupAdPercentage, but with the startup parameter indices,
     * GetAIFNET_StartPop for unmatched packages and GetAIFNET_Default_StartPop as the fallback.
     */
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

    /**
     * Unlike the other two selectors, this has no small-screen shortcut and no fallback branch. An
     * unmatched package uses index 3, and a missing value becomes 0.
     */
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

    /**
     * Defaults to 4 unless the bound service supplies parameter 15.
     */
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

    /**
     * AIFNET gives this value in seconds. Worked example: 120 becomes 120000 ms, and -1 or an
     * unbound service gives 300000 ms (5 minutes).
     */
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

    /**
     * Same conversion as GetAIFNET_AdStart, used for the gap between interstitials.
     */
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

    /**
     * True only when parameter 30 is above 0. An unbound service gives -1 and so false.
     */
    protected boolean GetShowPaidLink()
    {
        int returnValue = -1;

        if( mBoundService != null )
        {
            returnValue = mBoundService.GetAIFNETParameter(30);
        }

        return( (returnValue > 0));
    }

    /**
     * True only when parameter 19 is above 0.
     */
    protected boolean GetStopAdBlocking()
    {
        int returnValue = -1;

        if( mBoundService != null )
        {
            returnValue = mBoundService.GetAIFNETParameter(19);
        }

        return( (returnValue > 0));
    }

    /**
     * Passes the helper's Android version to the service. handleMessage calls this with true for
     * the banner treatment and false for the interstitial one.
     */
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

    /**
     * The hourly foreground data limit in millions of bytes that mRunnable uses. It falls back to
     * 60 when the service has no value.
     */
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

    /**
     * Any value above 0, including the fallback of 1, keeps mRunnable posting itself every 15
     * minutes.
     */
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

    /**
     * Dialog 712 hides its CCPA button outside the USA when this returns 1 inside the GDPR region.
     */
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
        // Each Samsung fix parameter is an Android version threshold. -1 from an unbound service,
        // or 0, switches that fix off in getAIFNETNonFloatingDialogs.
        int returnValue = -1;

        if( mBoundService != null )
        {
            returnValue = mBoundService.GetAIFNETParameter(38);
        }

        return returnValue;
    }

    /**
     * setCCPAFlags raises any value below 1006, including -1, to 1006.
     */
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

    /**
     * Network 4 uses the AdMob-only unit and 7 the GDPR subset unit. Every other value, including
     * 2, uses the mediation unit.
     */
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

    /**
     * Chooses the interstitial unit with the same mapping as Get_AdmobBannerID_Dual.
     */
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
        // Region 1 can only come from non-null consent information, so this branch switches ads
        // off unless the status is 3 (obtained).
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

    /**
     * Inside the GDPR region, play needs consent status 3. Outside it, or while the region is
     * unknown, play needs the US privacy acceptance from dialog 711.
     */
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

    /**
     * Fills mAdNetworkToInitialise from the service's mode and the consent region. When ads are
     * forced off it stores 0 for both network and mode. While the service is unbound it leaves the
     * persisted values (defaults 5 and 4) unchanged.
     */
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
            // The service's mode is stored even when a rule below overrides the network choice.
            mAdNetworkMode = mBoundService.GetAdNetwork();
            // Mode 1 is handled as mode 5
            if( mAdNetworkMode == 1 )
            {
                mAdNetworkMode = 5;
            }

            // Forced non-personalised ads and Motorola Pure devices both go to AdMob-only network
            // 4, whatever the mode.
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
            // Worked mapping: outside the GDPR region, mode 5 gives 3 (MAX), mode 8 gives 2 and
            // mode 6 gives 3. Inside it, they give 4, 7 and 7. Any other mode is used as the
            // network number directly.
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

    /**
     * Starts the chosen ad SDK once per instance, then always ends in
     * InitAdAndAnalyticsStuff_AfterAdSDKsInit, either from the SDK's completion callback or
     * directly when ads are off.
     */
    protected void InitAdSDKs()
    {
        if( isInDebugMode() )
            logDebugOnly_v("AIFACTORYLOG_INIT", "InitAdSDKs");
        // This check runs before the one-shot guard, so a call made while the game is locked does
        // not use up the single allowed start.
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
        // Recorded so that PreAdSDKInitOrPrivacyPopups can tell when a child flag has appeared
        // after the SDKs were configured.
        mMightBeAChildPlaying_InitValue = getMightBeAChildPlaying() ? 1 : 0;

        // Determine which ad network we prefer
        GetAdNetworkToInitialise();

        // Save settings
        SaveAppSettings();

        // Networks 2, 4 and 7 start AdMob, 3 starts MAX, and every other value, including 0,
        // leaves ads off.
        if( mAdNetworkToInitialise == 2 ||
                mAdNetworkToInitialise == 4 ||
                mAdNetworkToInitialise == 7 )
        {
            logDebugOnly_v("AIFACTORYLOG_INIT", "InitAdSDKs ADMOB CHOSEN");
            mAdNetworkInUse = mAdNetworkToInitialise;

            if( mAdNetworkInUse == 4 )
            {
                // For network 4, the mediation adapters are not initialised, so only AdMob itself
                // serves ads.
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

            // MAX always starts without user consent, and setGDPRFlags sets the same value again
            // when consent is checked.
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
                    // The null check matters because the result is a Boolean and may be absent.
                    // Only an explicit false switches Meta's Limited Data Use on.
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

    /**
     * Finishes startup after any ad SDK is ready. It configures muting and logging for MAX,
     * Crashlytics, and the AdMob child-safety settings, calls UnlockGame, loads the ads and,
     * except after an orientation change, shows the startup popups. It does nothing when
     * mActivityHandler is null.
     */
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
        // Crashlytics is switched on only outside the GDPR region and only when personalised ads
        // are allowed. In every other case it is explicitly switched off.
        if( AdmobGDPRRegion() == 0 &&
                !getForceNonPersonalisedAds() )
        {
            crashlyticsEnabled = true;
        }
        setCrashlyticsEnabled(crashlyticsEnabled);

        // Restrict AdMob requests when the app forces it or a child might be playing
        if (getNetworkInUseIsAdmob()) {

            // Forced non-personalised ads, and a possible child inside the GDPR region, both get
            // G-rated ads tagged as under the age of consent. A possible child outside the region
            // gets child-directed treatment instead. The existing request configuration is copied,
            // so other settings are kept.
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

    /**
     * True only when the manufacturer is exactly motorola, ignoring case, and the model contains
     * ellis or pure.
     */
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

    /**
     * Compares the manufacturer exactly, ignoring case. This tests the hardware maker, whereas
     * IsAmazonVersion tests the build.
     */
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
        // The tracker event is built as category, then SIM and network country prefix, then Back_
        // or Fore_ with the connection type, then the span in minutes (15, 60 or 1440) as the
        // label, and the usage in millions of bytes as the value.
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

        // Only foreground use on a non-mobile connection is reported without finishing. Background
        // use and foreground mobile use both finish the activity and return true.
        if( !onMobileData && !inBackground )
        {
            return false;
        }

        finish();
        return true;
    }

    /**
     * Enables ad requests, sets up the banner and interstitial, starts the first cache and, for
     * the free build, seeds the data-usage ring and starts mRunnable. mActivityHandler must be set
     * for any of this to run.
     */
    protected void LoadAllAds() {
        if (mGameLocked) {
            Log.e("AIFACTORYLOG_INIT", "mGameLocked failed in LoadAllAds");
            finish();
        }

        if (mActivityHandler==null) return;


        if (mFirstStartup && !mOrientationChange) {
            // Worked example: with a 300000 ms gap and a 120000 ms first delay, the stored time is
            // now minus 180000. The first interstitial is then allowed 120000 ms from now, which
            // equals mMinimumTimeBeforeFirstInterstitial.
            setTimeOfLastInterstitial(System.currentTimeMillis()-mMinimumTimeBetweenInterstitial + mMinimumTimeBeforeFirstInterstitial);
            if (isInDebugMode())
                logDebugOnly_i("AIFACTORYLOG_INTER", "setTimeOfLastInterstitial: FIRST STARTUP");
        }

        mReadyToGetAds = true;

        // The banner is set up only if the subclass's ad container exists in the current layout.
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

                // If traffic stats are unsupported, monitoring never starts.
                if (RXBytes == TrafficStats.UNSUPPORTED || TXBytes == TrafficStats.UNSUPPORTED) {
                    return;
                }

                int networkType = getNetworkConnection();

                // Every slot starts with the current total and is marked foreground. The first
                // differences are therefore measured from now, and the 24-hour background rule
                // cannot fire until a full day of background slots has replaced these.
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

    /**
     * Called from checkConsentStatus and StartAppWithHouseAds. With true it caches the current
     * consent status. With false it turns Crashlytics off if the region changed from not required
     * to required. It turns all networks off if a child flag appeared after InitAdSDKs. Only the
     * first call then sends 5010.
     */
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
            // A status that moves from not required to required or obtained means the user is now
            // treated as inside the GDPR region, where Crashlytics must stay off.
            if (mCachedConsentStatus==ConsentInformation.ConsentStatus.NOT_REQUIRED &&
                     (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED ||
                            mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED))
            {
                setCrashlyticsEnabled(false);
            }
        }

        // The networks are cleared only when the SDKs were started believing no child was playing
        // (0). The -1 value from before InitAdSDKs does not match.
        if (mMightBeAChildPlaying_InitValue==0 && getMightBeAChildPlaying()) {
            logDebugOnly_w("AIFACTORYLOG_INIT", "getMightBeAChildPlaying returned different value to when ads were initialised");

            mAdNetworkToInitialise = 0;
            mAdNetworkMode = 0;
            mAdNetworkInUse = 0;
            setCrashlyticsEnabled(false);
        }

        CancelWaitTextTimers();

        // The checks above still run on repeat calls; only the 5010 message is held to one send.
        if (PreAdSDKInitOrPrivacyPopups_Called.getAndSet(true)) {
            logDebugOnly_w("AIFACTORYLOG_INIT", "PreAdSDKInitOrPrivacyPopups called again - do not allow rest of the function to run");
            return;
        }

        if(mActivityHandler!=null)
            mActivityHandler.sendMessage(mActivityHandler.obtainMessage(5010));
    }

    /**
     * Runs only while neither InitAdSDKs nor PreAdSDKInitOrPrivacyPopups has started. The override
     * makes GetForced_ADNETWORK_OFF return true. It still needs mConsentInformation, because
     * PreAdSDKInitOrPrivacyPopups returns at once while that is null.
     */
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

    /**
     * Dialog 758, the age gate, is offered only to apps that force non-personalised ads, and only
     * while no age is stored.
     */
    public boolean UseAgeGate() {
        return ThisAppForcesNonPersonalisedAds();
    }

    /**
     * Puts the right banner view into the given container. House banners are used when ads are off
     * or not yet allowed, when the banner special treatment is 1, when banners are blocked because
     * of WebView, or on small tablets with MAX. Otherwise it reuses or creates the AdMob or MAX
     * view and loads a banner if needed. It ends by trying to cache an interstitial.
     */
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

        // Bucket 0 selects the phone MAX unit, and any other value selects the medium-tablet unit.
        // Only the MAX path uses it.
        int BannerBucket = 0;

        bUseLargeBannerOnTablets = GetLargeAdsOk();

        if (mAdNetworkInUse ==3) {
            if (bUseLargeBannerOnTablets)
                BannerBucket =0;
            else {
                BannerBucket = getResources().getInteger(R.integer.bucket);
                // Worked example: at resource bucket 1, a device whose shorter side is 600 dp gets
                // bucket 1 but house banners only, while one at 400 dp gets bucket 0. Bucket 2 or
                // more always gets 1.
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

        // Even with a network running, house banners are shown until consent and the privacy
        // acceptance allow ad requests.
        if (!AllowedToRequestAdsNow()) {
            Log.e("AIFACTORYLOG_BANNER", "SetupBannerAd AllowedToRequestAdsNow false");
            bForceHouseAds = true;
        }

        // The container is emptied and the old house view is dropped first, so showHouseAd_Banner
        // attaches a new one.
        if (mAdNetworkInUse==0 || mBannerSpecialTreatment==1 || mBlockBannersDueToWebViewBug || bForceHouseAds)  {

            logDebugOnly_i("AIFACTORYLOG_BANNER", "SetupBannerAd: Forced Show House Banners");

            // no ads - show house ads
            WrapperLayout.removeAllViews();

            stopHouseAds();
            showHouseAd_Banner(2 * 60 * 1000);
        }
        else if (getNetworkInUseIsAdmob()) {

            logDebugOnly_i("AIFACTORYLOG_BANNER", "SetupBannerAd: Admob Banner Setup");

            // A new AdMob view is created only once per instance. Large-ad layouts use the
            // leaderboard size and others the standard banner.
            if (mBannerAdView_Admob == null) {
                bNewView = true;

                mBannerAdView_Admob = new AdView(this);
                if (bUseLargeBannerOnTablets)
                    mBannerAdView_Admob.setAdSize(AdSize.LEADERBOARD);
                else
                    mBannerAdView_Admob.setAdSize(AdSize.BANNER);
                // Debug builds use a fixed test unit instead of Get_AdmobBannerID_Dual.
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

                        // No-fill errors retry the network after 20 seconds. Every other error
                        // waits 2 minutes behind a house banner.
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
                // When an existing view is reused, it is made visible again, since
                // showHouseAd_Banner may have set it to GONE.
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

            // A reused view reloads only if its last load failed. Otherwise its current banner
            // stays.
            if (bNewView || !mBannerLoaded)
                loadBannerAd();
        }
        else if (mAdNetworkInUse == 3) { //MAX

            // When non-personalised ads are required, this path returns before adding any view or
            // caching an interstitial, so the container keeps whatever it already held.
            if (getForceNonPersonalisedAds())
                return;

            logDebugOnly_i("AIFACTORYLOG_BANNER", "SetupBannerAd: MAX Banner Setup");

            if (mBannerAdView_MAX == null) {
                bNewView = true;

                // An Amazon device takes precedence over the tablet bucket when the MAX unit is
                // chosen.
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

                // Without large-ad support, MAX is told to serve the standard banner size.
                if (!bUseLargeBannerOnTablets)
                    mBannerAdView_MAX.setExtraParameter("force_banner", "true");
            } else {
                mBannerAdView_MAX.setVisibility(View.VISIBLE);
                // This restarts the refresh that pauseBannerAds stopped.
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

    /**
     * Adds the ad as the newest entry of the five lists. When three entries already exist, it
     * first drops the oldest at index 2. Worked example: lists holding counters [7, 6, 5] become
     * [8, 7, 6] when mBannerCounter is 8. It then saves the lists.
     */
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

        // The counter advances even when the ad is null and nothing is added.
        mBannerCounter++;

        saveRecentBannerList();
    }

    /**
     * Called on both AIFNET outcomes. Apps that use the age gate and have no stored age see dialog
     * 758 first, and its Continue button calls requestGoogleCMP. All other apps go straight to the
     * consent request.
     */
    public void afterAIFNETInit() {
        if (UseAgeGate() && mAgeSelected == -1) {
            mAgeSelected_temp = -1;
            showDialog(758);
        } else {
            requestGoogleCMP();
        }
    }

    /**
     * Starts an interstitial load only when every gate allows it. The gates are a free build, ads
     * ready and allowed, an interstitial object, no forced-off or special-treatment block, no data
     * pause, and nothing already cached. The next popup must also not be a paid promo, a
     * first-ever start, a cross-promotion screen or an AIFNET promo.
     */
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

        // The count is raised only to ask about the next popup, then restored. Worked example: at
        // 3 it is briefly 4, which is a promo interval, so no interstitial is cached ahead of the
        // promo.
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

        // The subclass reports whether a cross-promotion screen will take the next popup.
        if (bTryToCache && GetAppAboutToShowCrossPromotionScreen()) {
            logDebugOnly_i("AIFACTORYLOG_INTER", "DONT CACHE INTERSTITIAL, CROSS PROM SCREEN COMING");
            bTryToCache = false;
        }

        if (bTryToCache) {
            // Without the service the load goes ahead. With it, AIFNET slot 1 is tested at app
            // start and slot 2 afterwards. The audience is 2 for the Amazon build and 1 otherwise,
            // and a result above 0 means AIFNET will show instead.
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

    /**
     * Debug builds log the value as well as returning it.
     */
    public long getTimeOfLastInterstitial() {
        if (isInDebugMode()) {
            logDebugOnly_i("AIFACTORYLOG_INTER", "getTimeOfLastInterstitial (" + String.valueOf(mTimeOfLastInterstitial) + ")");
        }

        return mTimeOfLastInterstitial;
    }

    /**
     * Decides what fills a popup slot, in order: the paid promo, then the time-gap and first-start
     * checks, then a new-version popup, an AIFNET promo, a cached network interstitial, or a house
     * interstitial. The chosen path is sent to mActivityHandler as a message, delayed 1800 ms when
     * the slot follows end-of-round screen transitions.
     */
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

        // This is set before the checks below, so a startup call that is later rejected still uses
        // up the single startup attempt.
        aStartInterstitialAttempted = true;
        mShowPopupAdCount++;

        if (needToShowPaidPromotionDialog()) {
            logDebugOnly_i("AIFACTORYLOG_INTER", "Show PAID PROMO");

            if (mActivityHandler != null) {
                // Delayed 1800 ms when a round has just ended and screen transitions are on, so
                // the popup comes after the transition. Otherwise the delay is 20 ms.
                mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(5004),
                        (aAtEndOfRoundOrDayNight && Get_ScreenTransitions()) ? 1800L : 20L);
            }
        }
        else {
            long currentTime = System.currentTimeMillis();

            // A last time in the future, for example after the clock was set back, is reset to
            // -3000000 so the gap check passes.
            if (currentTime < mTimeOfLastInterstitial) {
                //sanity check, just in case user has reset clock back or something weird has
                //happened, reset the timer
                resetTimeOfLastInterstitial();
            }

            // Worked example: with a 300000 ms gap, an interstitial 200 seconds ago is rejected,
            // and one 301 seconds ago passes.
            if ((currentTime - mTimeOfLastInterstitial) < mMinimumTimeBetweenInterstitial) {
                logDebugOnly_i("AIFACTORYLOG_INTER",
                        "LAST POPUP SHOWN TOO RECENTLY: " +
                                String.valueOf((currentTime - mTimeOfLastInterstitial) / 1000) + " seconds ago (" +
                                String.valueOf(mMinimumTimeBetweenInterstitial / 1000) + " sec wait)");
                return;
            }

            mAIFNETGameStage = aGameStage;

            // On the first-ever start, stage 0 never shows a popup.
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

                    // A new-version popup counts as an interstitial for the time gap.
                    setTimeOfLastInterstitial();
                }
            }

            if (!Get_ForceNoInterstitials()) {
                if (!aReadyToShowNewVersion) {
                    if (mBoundService != null) {
                        // try and pull a banner from AIFNET
                        if (mAIFNETGameStage == 0) {
                            // TestGetBanner uses the same audience and slot rules as
                            // attemptCacheInterstitial. A result of 1 or more selects the AIFNET
                            // promo.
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
                                // With no promo ready, a fetch is requested so one may be ready
                                // next time.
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
                    // House ads are used when requests are not allowed, when no network runs, or
                    // when nothing is cached. A network interstitial is sent only if one is ready
                    // and none of these apply.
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

                    // Worked outcomes: a cached interstitial, or a miss outside startup, stamps
                    // the full time gap. A miss at startup backdates the time instead, so the next
                    // attempt comes sooner.
                    if (aShowHouseAds) {
                        if (aIsInterstialReady) {
                            setTimeOfLastInterstitial();
                        }
                        else {
                            // Backdate the last interstitial time so the next one is allowed
                            // after two minutes instead of the full wait
                            long aTempTime = System.currentTimeMillis() - ((mMinimumTimeBetweenInterstitial * 3) / 5);
                            // The backdate is three fifths of the gap, so the wait left scales
                            // with it. With 300000 ms the next attempt is allowed after 120000 ms,
                            // and with 600000 ms after 240000 ms.
                            setTimeOfLastInterstitial(aTempTime);
                        }

                        logDebugOnly_i("AIFACTORYLOG_INTER", "SENT HOUSE INTERSTITIAL MESSAGE TO UI");

                        if (mActivityHandler != null) {
                            // Outside transitions the delay is Get_ShortInterstitialDelay, 100 ms
                            // unless a subclass overrides it.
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

    /**
     * Runs once with cached information at the end of requestGoogleCMP (aIsCachedVal true), and
     * again with false after all startup tasks report. If ads can be requested, it continues to
     * PreAdSDKInitOrPrivacyPopups. An unknown status continues only on the non-cached call, so a
     * failed update still unlocks the flow.
     */
    public void checkConsentStatus(boolean aIsCachedVal) {
        if (mConsentInformation == null) {
            if (aIsCachedVal) {
                logDebugOnly_v("AIFACTORYLOG_INIT", "No Cached Consent Information");
                return;
            }
        }
        else {
            if (!aIsCachedVal) {
                // The wait-text timers started by requestGoogleCMP are cancelled only on the
                // final, non-cached call.
                CancelWaitTextTimers();
            }

            logDebugOnly_v("AIFACTORYLOG_INIT", "--------------------------");
            logDebugOnly_v("AIFACTORYLOG_INIT", "checkConsentStatus: aCached = " + String.valueOf(aIsCachedVal));
            logDebugOnly_v("AIFACTORYLOG_INIT", "checkConsentStatus: ConsentStatus = " + String.valueOf(mConsentInformation.getConsentStatus()));
            logDebugOnly_v("AIFACTORYLOG_INIT", "checkConsentStatus: canRequestAds = " + String.valueOf(mConsentInformation.canRequestAds()));
            logDebugOnly_v("AIFACTORYLOG_INIT", "--------------------------");

            // The MAX consent flag is set to false on every check.
            setGDPRFlags();

            if (mConsentInformation.canRequestAds()) {
                // Acquired required consent information at some point
                PreAdSDKInitOrPrivacyPopups(aIsCachedVal);
            }
            else if (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.UNKNOWN) {
                // An unknown status from the cache alone does not start anything, because the
                // update may still change it.
                if (!aIsCachedVal) {
                    PreAdSDKInitOrPrivacyPopups(aIsCachedVal);
                }
            }
        }
    }

    /**
     * Worked example: a package ending in chessfree is checked against the same name ending in
     * chess. A package without free in its name always gives false.
     */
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
            // Low importance posts reminders without sound.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel("AIF_REMINDERS", name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Adds a row at the bottom right with the version text and, for the free build, a privacy
     * link. Both take a tap to open dialog 712 and a long press to open its extended form. The
     * specimen view is enlarged by 20 percent and supplies the size and colour.
     */
    @Override
    protected void createPrivacyLink(ViewGroup aForm, TextView aSpecimenTextView,
                                     boolean aExtraSpace, boolean aAddingToFrameLayout, boolean aFormatVersionOnly) {
        // Version and Privacy Policy links - Bottom right of a View

        float aTextSize = aSpecimenTextView.getTextSize();
        // Worked example: 20 px specimen text becomes 24 px, and the specimen view itself is
        // changed to that size.
        aTextSize = aTextSize * 1.2f;
        aSpecimenTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, aTextSize);
        aSpecimenTextView.setClickable(true);

        int aTextColor = aSpecimenTextView.getCurrentTextColor();

        final float scale = getResources().getDisplayMetrics().density;
        // Five density-independent pixels in device pixels, rounded, so 10 px at density 2.0.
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

        // The paid build gets no listeners, so its version text does nothing on tap.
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

        // The engine version is shown only in debug builds or when asked for, and only if it is
        // set.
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

    /**
     * Same row as createPrivacyLink, but the privacy link becomes a button with its own text
     * colour and background, and the spacing moves from per-view padding to margins on the row.
     */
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
            // The button height is 2.5 times the already enlarged specimen text size, so 24 px
            // text gives a 60 px button.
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

    /**
     * mIsBound is set whatever bindService returns, so doUnbindService always tries to unbind
     * afterwards.
     */
    protected void doBindService(Intent aService) {
        // Establish a connection with the service.
        bindService(aService, mConnection, Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    /**
     * Clearing mBoundService at once makes every AIFNET accessor fall back to its default, without
     * waiting for onServiceDisconnected.
     */
    protected void doUnbindService() {
        if (mIsBound) {
            // Detach our existing connection.
            unbindService(mConnection);
            mIsBound = false;
            mBoundService = null;
        }
    }

    /**
     * Wi-Fi wins when both are connected. The result is 1 for Wi-Fi, 2 for mobile only, and 0 when
     * neither is connected or the connectivity service is missing.
     */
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

    /**
     * Networks 2, 4 and 7 all use the AdMob classes, differing only in the unit IDs chosen by the
     * Dual getters.
     */
    protected boolean getNetworkInUseIsAdmob() {
        return ((mAdNetworkInUse == 2) || (mAdNetworkInUse == 4) || (mAdNetworkInUse == 7));
    }

    /**
     * The long-press links decide first, with forced-off checked before forced-on. Otherwise the
     * AIFNET Samsung rules decide.
     */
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

            // Each rule applies once the helper's Android version reaches its threshold. Worked
            // example: a threshold of 28 on a bucket-2 Samsung device running 29 turns on
            // non-floating dialogs.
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
        return getString(R.string.paid_version_promo_2);
    }

    // Traffic sent & received by this app only (not the whole device), in bytes
    public long getCurrentDataUsage_Received() {
        // Returns 0 before LoadAllAds has read the package info, and always for the paid build.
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
        // The current app is matched by substring, first match wins, while the target package must
        // match a full listed name exactly. Apps not listed push nothing.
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

    /**
     * Dispatches this class's message codes after the core handler has seen each message. It
     * always returns false.
     */
    @Override
    public boolean handleMessage(Message msg)
    {
        super.handleMessage(msg);

        switch (msg.what)
        {
            case 777: // AIFNET ready
                logDebugOnly_i("AIFACTORYLOG_AIFNET", "AIFNET READY");

                // The banner treatment is fetched with true and the interstitial treatment with
                // false.
                mBannerSpecialTreatment = GetSpecialAdMode(true);
                mInterSpecialTreatment = GetSpecialAdMode(false);

                // Only on Android version 28 with parameter 33 on do existing WebView variations
                // seed files block network banners. onDestroy deletes the same files under the
                // same conditions.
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

                // These statics hold for every instance from now on. The first-interstitial delay
                // takes effect when LoadAllAds computes its backdated time.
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
            // Reached once through PreAdSDKInitOrPrivacyPopups. If play is allowed, the game
            // unlocks and the SDKs start if the intro screen was already left. Otherwise the game
            // stays locked and dialog 711 asks for the US privacy acceptance.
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
            // Fetches the AIFNET promo only while bound and in the foreground, with audience 2 on
            // the Amazon build, then tries to cache an interstitial for the following slot.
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
            // The new-version popup is shown only while bound and in the foreground. Caching is
            // tried either way.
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

    /**
     * Only MAX needs an interstitial object ahead of time. AdMob interstitials are created when
     * loadInterstitial succeeds, so this does nothing for AdMob networks.
     */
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

    /**
     * Builds that are not the Amazon version report true without asking Play services.
     */
    public boolean isGooglePlayServicesAvailable(Activity activity) {
        if (!IsAmazonVersion()) {
            return true; // Amazon version of the app only
        }

        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        return status == ConnectionResult.SUCCESS;
    }

    /**
     * For AdMob networks this is always false, because loadInterstitial creates the ad on demand.
     * For MAX it reflects the object made in initInterstitials. Any other network counts as having
     * no interstitial.
     */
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

    /**
     * An AdMob ad is ready whenever the cached object exists, since it is cleared when shown. MAX
     * asks its own object.
     */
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

    /**
     * Always empties the container and stops house banner rotation. With true it destroys and
     * clears every banner and interstitial object. With false it only pauses MAX auto-refresh,
     * keeping the objects for SetupBannerAd to reuse.
     */
    protected void killAdViews(boolean wantToKillBanner)
    {
        logDebugOnly_i("AIFACTORYLOG", "killAdViews");
        ViewGroup layout = findViewById(Get_AdContainerID());
        if (layout != null)
            layout.removeAllViews();
        // stopHouseAds also drops mHouseAdView, so the next showHouseAd_Banner creates and
        // attaches a new one.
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

    /**
     * Loads the UMP consent form and shows it when consent is required, or, when called from the
     * privacy dialog (aOnStartup false), when consent was already obtained. Dismissal and load
     * failure both report startup task 3, which reruns checkConsentStatus once all tasks have
     * reported.
     */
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
                    // The loaded form is kept even when it is not shown.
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

    /**
     * Requests one interstitial from the active network. AdMob builds a request with npa set to 1
     * when needed and keeps the loaded ad until it is shown. MAX loads into its object unless
     * non-personalised ads are required.
     */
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
                    // A failed AdMob load leaves the ad null. Nothing here schedules a retry, so
                    // the next attemptCacheInterstitial call tries again.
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
                            // Each AdMob interstitial is shown at most once. Dismissal and show
                            // failure both clear it and start the next load.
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
                            // The ad is cleared as soon as it shows, so isInterstitialReadyToShow
                            // reports false while it is on screen.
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

    /**
     * Has an effect only when a house view exists. It hides that view and makes any network banner
     * view visible again.
     */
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

    /**
     * adPos indexes the Play or Amazon package list. The link opens the free build of that game in
     * the matching store, with a referrer naming this app and a backfill campaign. Any exception
     * from starting the activity, such as no store app, is ignored.
     */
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
            safedk_Context_startActivity(this, adIntent);
        }
        catch (Exception eexccc)
        {
        }
    }

    /**
     * Free builds only. While in the foreground and not yet bound, it starts HelperService with
     * this app's package, ad support level, host file address and analytics settings, then binds
     * to it. A paid build never binds, so the AIFNET messages that lead to the consent request do
     * not arrive.
     */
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
                // Get_AnalyticsSampleRate must return a number as text; Double.parseDouble throws
                // otherwise.
                mServiceIntent.putExtra("uk.co.zalnovik.onlinepromo.SampleRate", Double.parseDouble(Get_Analytics_SampleRate()));
                startService(mServiceIntent);

                doBindService(mServiceIntent);
            }
        }
    }

    /**
     * Always rebuilds each list with exactly three entries, using 0 or null where nothing was
     * saved, and restores mBannerCounter.
     */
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

    /**
     * Restores every persisted field of this class before the core settings. Missing keys take
     * defaults such as network mode 5, AdMob-only network 4 and no age chosen.
     */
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
        // A missing value gives 0, so the gap check passes on the first attempt unless LoadAllAds
        // backdates it.
        mTimeOfLastInterstitial = prefs.getLong("mTimeOfLastInterstitial", 0);

        // The stored flag wins. Without it, the default depends on GetRunCounter.
        mIntroScreenExitedOnce = prefs.getBoolean("mIntroScreenExitedOnce", (GetRunCounter() >= -1));

        loadRecentBannerList();

        super.loadSettings_Base(prefs);
    }

    /**
     * True only on builds where the Play Store is installed, not on the Amazon build, when
     * mShowPopupAdCount equals one of the promo intervals, and when shouldAppPromotePaidVersion
     * agrees.
     */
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

	/**
	 * Builds this class's dialogs in two passes: the first sets layouts, background, fonts and
	 * visibility, and the second adds button handlers. IDs the core already handles come back from
	 * super unchanged, and unknown IDs give null.
	 */
	@Override
	protected Dialog onCreateDialog_Base(final int dialogID)
	{
		Dialog theDialog = super.onCreateDialog_Base(dialogID);

		if(theDialog != null)
		{
			return theDialog;
		}

		Button theButton;

		switch (dialogID)
		{
            case 707:
            {
                theDialog = new Dialog(this, GetDialogStyle());
                theDialog.setContentView(R.layout.dialog_paid_promo);

                theDialog.setCancelable(true);

                ((TextView) theDialog.findViewById(R.id.Text)).setText(getPaidPromoText());

                String full_path = getApplicationContext().getPackageName();
                // Drops the 15-character package prefix and the last four characters. Worked
                // example: a package ending in chessfree gives chess, which selects the matching
                // game image.
                String file = full_path.substring(15, full_path.length()-4);

                if (IsAmazonVersion())
                {
                    for(int i = 0; i < crossProm_Package_Random_Amazon.length; i++)
                    {
                        if (file.contentEquals(crossProm_Package_Random_Amazon[i]))
                        {
                            ImageView img = (ImageView) theDialog.findViewById(R.id.ImageView01);

                            // image matching this app's package
                            img.setImageResource(crossProm_Images_Random_Amazon[i]);
                            break;
                        }
                    }
                }
                else
                {
                    for(int i = 0; i < crossProm_Package_Random_GP.length; i++)
                    {
                        if (file.contentEquals(crossProm_Package_Random_GP[i]))
                        {
                            ImageView img = (ImageView) theDialog.findViewById(R.id.ImageView01);

                            // image matching this app's package
                            img.setImageResource(crossProm_Images_Random_GP[i]);
                            break;
                        }
                    }
                }

                ((LinearLayout) theDialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());

                if (GetFont() != null)
                {
                    ((TextView) theDialog.findViewById(R.id.Text)).setTypeface(GetFont(), Typeface.BOLD);
                    ((Button) theDialog.findViewById(R.id.PaidButton)).setTypeface(GetFont(), Typeface.BOLD);
                    ((Button) theDialog.findViewById(R.id.NoButton)).setTypeface(GetFont(), Typeface.BOLD);
                }
                break;
            }
            case 750:
            {
                theDialog = new Dialog(this, GetDialogStyle());

                theDialog.setContentView(R.layout.dialog_base_prompt);

                ((LinearLayout) theDialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());

                theDialog.setCancelable(false);

                if (GetFont() != null)
                {
                    ((TextView) theDialog.findViewById(R.id.Text)).setTypeface(GetFont(), Typeface.BOLD);
                    ((TextView) theDialog.findViewById(R.id.ContinueButton)).setTypeface(GetFont(), Typeface.BOLD);
                }
                break;
            }
            case 712:
			{
	    				theDialog = new Dialog(this, GetDialogStyle());
	    				theDialog.setContentView(R.layout.dialog_privacy_ads_ccpa_link);
                theDialog.setCancelable(false);

	                ((LinearLayout) theDialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());

	                if (GetFont() != null)
	                {
	                    ((TextView)theDialog.findViewById(R.id.Text1)).setTypeface(GetFont(), Typeface.BOLD);
                        ((TextView)theDialog.findViewById(R.id.ContinueButton)).setTypeface(GetFont(), Typeface.BOLD);
				    ((TextView) theDialog.findViewById(R.id.Text_Privacy)).setTypeface(GetFont(), Typeface.BOLD);
                        ((Button) theDialog.findViewById(R.id.CCPA)).setTypeface(GetFont(), Typeface.BOLD);
                        ((Button) theDialog.findViewById(R.id.PersonalisedAds)).setTypeface(GetFont(), Typeface.BOLD);
	                }

                // Inside the GDPR region, when parameter-driven hiding is on, the CCPA button is
                // shown only to users in the USA.
                if (AdmobGDPRRegion() == 1)
                {
                    // configure display sections accordingly
                    // IF CCPA hide EEA area enabled
                    if (GetCCPAHideCMPArea() == 1)
                    {
                        // hide the button unless the user is in the US
                        if (!isInUSA())
                        {
                            ((Button) theDialog.findViewById(R.id.CCPA)).setVisibility(View.GONE);
                        }
                    }
                }
                ((TextView) theDialog.findViewById(R.id.Text_Privacy)).setMovementMethod(LinkMovementMethod.getInstance());
                ((TextView) theDialog.findViewById(R.id.Text_Privacy)).setLinkTextColor(Color.BLUE);

                // A long press replaces the personalised-ads choice with the extra rows from
                // addFirebaseDeleteLink.
                if (mLongClickPrivacy)
                {
                    // hide personalised ads button
                    ((Button) theDialog.findViewById(R.id.PersonalisedAds)).setVisibility(View.GONE);
                }

                if (mLongClickPrivacy)
                {
                    addFirebaseDeleteLink(((TextView) theDialog.findViewById(R.id.Text1)).getTextSize(), (LinearLayout) theDialog.findViewById(R.id.RootView), 712);
                }

        			break;
			}

            case 713:
            {
                theDialog = new Dialog(this, GetDialogStyle());

                theDialog.setContentView(R.layout.dialog_base_prompt);

                theDialog.setCancelable(false);

                ((LinearLayout) theDialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());

                if (GetFont() != null)
                {
                    ((TextView) theDialog.findViewById(R.id.Text)).setTypeface(GetFont(), Typeface.BOLD);
                    ((TextView) theDialog.findViewById(R.id.ContinueButton)).setTypeface(GetFont(), Typeface.BOLD);
                }
                break;
            }

			case 711:
            {
				theDialog = new Dialog(this, GetDialogStyle());
                theDialog.setContentView(R.layout.dialog_privacy_basic);

                theDialog.setCancelable(false);

                ((LinearLayout) theDialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());

                if (GetFont() != null)
                {
                    ((TextView) theDialog.findViewById(R.id.Text)).setTypeface(GetFont(), Typeface.BOLD);
                    ((Button) theDialog.findViewById(R.id.YesButton)).setTypeface(GetFont(), Typeface.BOLD);
				    ((TextView) theDialog.findViewById(R.id.Text_Privacy)).setTypeface(GetFont(), Typeface.BOLD);
                }
                ((TextView) theDialog.findViewById(R.id.Text_Privacy)).setMovementMethod(LinkMovementMethod.getInstance());
                ((TextView) theDialog.findViewById(R.id.Text_Privacy)).setLinkTextColor(Color.BLUE);
                break;
			}

            case 714:
            {
                theDialog = new Dialog(this, GetDialogStyle());
                theDialog.setContentView(R.layout.dialog_ccpa_explain);
                ((LinearLayout) theDialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());

                theDialog.setCancelable(true);
                if (theDialog.findViewById(R.id.ScrollView) != null)
                {
                    ((ScrollView) theDialog.findViewById(R.id.ScrollView)).setScrollbarFadingEnabled(false);
                }
                if (GetFont() != null)
                {
                    ((TextView)theDialog.findViewById(R.id.TextTitle)).setTypeface(GetFont(), Typeface.BOLD);
                    ((TextView) theDialog.findViewById(R.id.Text)).setTypeface(GetFont(), Typeface.BOLD);
                    ((TextView) theDialog.findViewById(R.id.ContinueButton)).setTypeface(GetFont(), Typeface.BOLD);
                    ((TextView) theDialog.findViewById(R.id.Text_Privacy)).setTypeface(GetFont(), Typeface.BOLD);
                    ((TextView) theDialog.findViewById(R.id.Text_CCPA_Opt_Out)).setTypeface(GetFont(), Typeface.BOLD);
                }
                ((TextView) theDialog.findViewById(R.id.Text_Privacy)).setMovementMethod(LinkMovementMethod.getInstance());
                ((TextView) theDialog.findViewById(R.id.Text_Privacy)).setLinkTextColor(Color.BLUE);
                break;
            }
            case 715:
            {
                theDialog = new Dialog(this, GetDialogStyle());

                theDialog.setContentView(R.layout.dialog_base_prompt);

                ((LinearLayout) theDialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());

                theDialog.setCancelable(false);
                if (GetFont() != null)
                {
                    ((TextView) theDialog.findViewById(R.id.Text)).setTypeface(GetFont(), Typeface.BOLD);
                    ((TextView) theDialog.findViewById(R.id.ContinueButton)).setTypeface(GetFont(), Typeface.BOLD);
                }
                break;
            }
            // The slider starts at 10, and Continue stays invisible until the user moves it, so no
            // age is stored by default.
            case 758:
            {
                theDialog = new Dialog(this, GetDialogStyle());

                theDialog.setContentView(R.layout.dialog_age_gate);

                theDialog.setCancelable(false);
                ((LinearLayout) theDialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());

                ((TextView) theDialog.findViewById(R.id.Text)).setTypeface(GetFont(), Typeface.BOLD);
                ((TextView) theDialog.findViewById(R.id.Text2)).setTypeface(GetFont(), Typeface.BOLD);
                ((TextView) theDialog.findViewById(R.id.Age)).setTypeface(GetFont(), Typeface.BOLD);
                ((TextView) theDialog.findViewById(R.id.ContinueButton)).setTypeface(GetFont(), Typeface.BOLD);

                ((SeekBar) theDialog.findViewById(R.id.seekBar)).setProgress(10);
                ((TextView) theDialog.findViewById(R.id.Age)).setText(R.string.how_old_are_you_slider);
                ((TextView) theDialog.findViewById(R.id.Age)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) theDialog.findViewById(R.id.Text)).getTextSize());
                ((Button) theDialog.findViewById(R.id.ContinueButton)).setVisibility(View.INVISIBLE);

                break;
            }
            case 754:
            {
                theDialog = new Dialog(this, GetDialogStyle());

                theDialog.setContentView(R.layout.dialog_base_yesno);

                ((LinearLayout) theDialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());

                ((TextView) theDialog.findViewById(R.id.Text)).setText(R.string.delete_firebase_data_body);

                theDialog.setCancelable(true);
                if (GetFont() != null)
                {
                    ((TextView) theDialog.findViewById(R.id.Text)).setTypeface(GetFont(), Typeface.BOLD);
                    ((Button) theDialog.findViewById(R.id.YesButton)).setTypeface(GetFont(), Typeface.BOLD);
                    ((Button) theDialog.findViewById(R.id.NoButton)).setTypeface(GetFont(), Typeface.BOLD);
                }
                break;
            }
            case 755:
            case 756:
            {
                theDialog = new Dialog(this, GetDialogStyle());

                theDialog.setContentView(R.layout.dialog_base_prompt);

                ((LinearLayout) theDialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());

                theDialog.setCancelable(false);
                if (GetFont() != null)
                {
                    ((TextView) theDialog.findViewById(R.id.Text)).setTypeface(GetFont(), Typeface.BOLD);
                    ((TextView) theDialog.findViewById(R.id.ContinueButton)).setTypeface(GetFont(), Typeface.BOLD);
                }
                break;
            }
            // The layout depends on orientation only. The image and close controls are set each
            // time in onPrepareDialog_Base.
            case 757:
            {
                theDialog = new Dialog(this, GetDialogStyle());

                if (mInLandscape)
                {
                    theDialog.setContentView(R.layout.dialog_house_interstitial_landscape);
                }
                else
                {
                    theDialog.setContentView(R.layout.dialog_house_interstitial);
                }
                theDialog.setCancelable(false);


                // no background

                break;
            }
		}

		// Cancelling any of these dialogs removes it, so it is rebuilt from scratch the next time
		// it is shown.
		if(theDialog != null)
		{
			theDialog.setOnCancelListener(new OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					removeDialog(dialogID);
				}
			});

            final Dialog finalTheDialog = theDialog;

            switch (dialogID)
    		{
                case 711:
                {
	    						theButton = (Button)theDialog.findViewById(R.id.YesButton);
                    theButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            PlayButtonSFX();
                            removeDialog(dialogID);
                            mPrivacyShown_US = true;
		    						UnlockGame();
                            SaveAppSettings();
                            mOrientationChange = false;
                            // The game unlocks here, but the SDKs start only if the intro screen
                            // was already left. Otherwise AfterIntroScreenExit starts them.
                            if (mIntroScreenExitedOnce)
                            {
                                InitAdSDKs();
                            }
                        }
                    });
                    break;
                }

                case 712:
                {
                    theButton = (Button)theDialog.findViewById(R.id.CCPA);
                    theButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            PlayButtonSFX();
                            // go to ccpa dialog presenting choice to opt out
                            showDialog(714);
                        }
                    });

                    theButton = (Button)theDialog.findViewById(R.id.PersonalisedAds);
                    theButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            PlayButtonSFX();
                            // show existing CMP dialog
                            // otherwise show the US privacy text
                            if (AdmobGDPRRegion() == 1)
                            {
                                // Inside the GDPR region, the UMP form is reloaded for a fresh
                                // choice, and ad views are destroyed first. Outside it, dialog 713
                                // shows the US text.
                                if (mConsentInformation != null && mConsentInformation.isConsentFormAvailable())
                                {
                                    killAdViews(true);

                                    // call to google auto-managed CMP
                                    // do not remove dialog which will be hidden behind gdpr CMP window while it is shown
                                    loadForm(false);
                                }
                                else
                                {
                                    showConsentFormNotAvailableToast();
                                }
                            }
                            else
                            {
                                showDialog(713);
                            }
                        }
                    });

		    				theButton = (Button)theDialog.findViewById(R.id.ContinueButton);
                    theButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            PlayButtonSFX();
                            // Continue only closes the dialog and saves. Consent choices take
                            // effect through the other buttons.
                            removeDialog(dialogID);
                            SaveAppSettings();
                        }
                    });
		    				break;
                }
                case 713:
                {
                    ((TextView) theDialog.findViewById(R.id.Text)).setText(R.string.privacy_and_ads_text_3_usa);

                    theButton = (Button)theDialog.findViewById(R.id.ContinueButton);
                    theButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            PlayButtonSFX();
                            removeDialog(dialogID);
                        }
                    });
                    break;
                }
                case 714:
                {
                    theButton = (Button)theDialog.findViewById(R.id.ContinueButton);
                    theButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            PlayButtonSFX();
                            removeDialog(dialogID);
                        }
                    });

                    ((TextView) theDialog.findViewById(R.id.Text_CCPA_Opt_Out)).setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            PlayButtonSFX();
                            // The opt-out is saved and applied at once, then dialog 715 confirms
                            // it. There is no control here to reverse it.
                            mUserHasOptedOut_CCPA = true;
                            // save settings now!
                            SaveAppSettings();
                            // set the CCPA flags
                            setCCPAFlags();
                            showDialog(715);
                        }
                    });
                    break;
                }
                case 754:
                {
    				theButton = (Button)theDialog.findViewById(R.id.YesButton);
                    theButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            PlayButtonSFX();

                            // disable crash reporting and delete this installation's Firebase data
                            if (FirebaseCrashlytics.getInstance() != null)
                            {
                                // Crash collection is switched off before the installation is
                                // deleted. Dialog 755 or 756 appears asynchronously when the
                                // deletion completes.
                                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);

                                FirebaseInstallations.getInstance().delete().addOnCompleteListener(
                                        new OnCompleteListener<Void>()
                                        {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task)
                                            {
                                                if (task.isSuccessful())
                                                {
                                                    showDialog(755);
                                                }
                                                else
                                                {
                                                    showDialog(756);
                                                }
                                            }
                                        });
                            }

                            // The confirmation dialog closes at once, before the deletion result
                            // arrives.
                            removeDialog(dialogID);
                        }
                    });

                    theButton = (Button)theDialog.findViewById(R.id.NoButton);
                    theButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            PlayButtonSFX();
                            removeDialog(dialogID);
                        }
                    });
                    break;
                }
                case 755:
                {
                    ((TextView) theDialog.findViewById(R.id.Text)).setText(R.string.delete_firebase_data_success);

                    theButton = (Button)theDialog.findViewById(R.id.ContinueButton);
                    theButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            PlayButtonSFX();
                            removeDialog(dialogID);
                        }
                    });
                    break;
                }
                case 756:
                {
                    ((TextView) theDialog.findViewById(R.id.Text)).setText(R.string.delete_firebase_data_fail);

                    theButton = (Button)theDialog.findViewById(R.id.ContinueButton);
                    theButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            PlayButtonSFX();
                            removeDialog(dialogID);
                        }
                    });
                    break;
                }
                case 707:
                {
                    theButton = (Button)theDialog.findViewById(R.id.PaidButton);
                    theButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            PlayButtonSFX();
                            // The paid button leaves the dialog open, so returning from the store
                            // shows it again.
                            openStoreURLForPaidApp();
                        }
                    });

		    				theButton = (Button)theDialog.findViewById(R.id.NoButton);
                    theButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            PlayButtonSFX();
                            removeDialog(dialogID);
                            // Declining the promo leaves the slot unused and caches an
                            // interstitial for the next one.
                            attemptCacheInterstitial();
                        }
                    });
		    				break;
                }
                case 750:
                {
                    ((TextView) theDialog.findViewById(R.id.Text)).setText(R.string.paid_version_installed);

                    theButton = (Button)theDialog.findViewById(R.id.ContinueButton);
                    theButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            PlayButtonSFX();
                            removeDialog(dialogID);

                            showNewNamePopup();
                        }
                    });

                    break;
                }
                // The click target uses the same counter value that onPrepareDialog_Base used for
                // the image, so the store link matches the picture shown.
                case 757:
                {
                    final ImageView ad = (ImageView) finalTheDialog.findViewById(R.id.ad);
                    ad.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (IsAmazonVersion())
                            {
                                houseAdClick(inter_order_a[mHouseAdCounter_Inter]);
                            }
                            else
                            {
                                houseAdClick(inter_order_[mHouseAdCounter_Inter]);
                            }
                            if (mInterstitialDialog_CountDownTimer != null)
                            {
                                mInterstitialDialog_CountDownTimer.cancel();
                            }
                        }
                    });

                    final ImageView close = (ImageView) finalTheDialog.findViewById(R.id.close);
                    close.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // close
                            removeDialog(dialogID);
                            if (mInterstitialDialog_CountDownTimer != null)
                            {
                                mInterstitialDialog_CountDownTimer.cancel();
                            }
                        }
                    });

                    break;
                }
                case 758:
                {
                    final Dialog final_dialog = finalTheDialog;

                    ((SeekBar) theDialog.findViewById(R.id.seekBar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
                    {

                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                        {
                            if (fromUser)
                            {
                                mAgeSelected_temp = progress;
                                String ageStr = String.valueOf(progress) + " " + getString(R.string.years);
                                // Ages of 12 or under share one label, and 60 or over is shown as
                                // 60+. The raw slider value is still stored.
                                if (progress <= 12)
                                {
                                    ageStr = getString(R.string.how_old_are_you_12orunder);
                                }
                                else if (progress >= 60)
                                {
                                    ageStr = "60+ " + getString(R.string.years);
                                }
                                ((TextView) final_dialog.findViewById(R.id.Age)).setText(ageStr);
                                ((TextView) final_dialog.findViewById(R.id.Age)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) final_dialog.findViewById(R.id.Text)).getTextSize()*3.0f/2.0f);
                                ((Button) final_dialog.findViewById(R.id.ContinueButton)).setVisibility(View.VISIBLE);
                            }
                        }

                        public void onStartTrackingTouch(SeekBar seekBar)
                        {
                        }

                        public void onStopTrackingTouch(SeekBar seekBar)
                        {
                        }
                    });

                    theButton = (Button)theDialog.findViewById(R.id.ContinueButton);
                    theButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // mAgeSelected is set only after the slider has moved. It is saved
                            // later by SaveAppSettings in InitAdSDKs.
                            if (mAgeSelected_temp >= 0)
                            {
                                mAgeSelected = mAgeSelected_temp;
                                removeDialog(dialogID);
                                PlayButtonSFX();

                                // call to google auto-managed CMP
                                requestGoogleCMP();
                            }
                        }
                    });
                    break;
                }
                case 715:
                {
                    ((TextView) theDialog.findViewById(R.id.Text)).setText(getString(R.string.ccpa_explain_2_new) + getString(R.string.ccpa_explain_3_new));

                    theButton = (Button)theDialog.findViewById(R.id.ContinueButton);
                    theButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            PlayButtonSFX();
                            removeDialog(dialogID);
                        }
                    });
                    break;
                }
            }
        }
		return theDialog;
	}

	/**
	 * Stops the data monitor, drops consent information and all ad objects, and clears the
	 * house-ad handler. It also deletes the WebView seed files that handleMessage checks, and for
	 * free builds unbinds and stops HelperService.
	 */
	@Override
	protected void onDestroy() {
		logDebugOnly_i("AIFACTORYLOG", "ON DESTROY");
		super.onDestroy();

		if (mDataMonitorHandler != null && mRunnable != null) {
			mDataMonitorHandler.removeCallbacks(mRunnable);
		}
		// With the handler null, any run of mRunnable already in progress cannot post itself
		// again.
		mDataMonitorHandler = null;

		mConsentInformation = null;
		killAdViews(true);

		mHouseAdsHandler = null;

		//clear webview variations_seed files on Android 9 when enabled by parameter 33
		if (HelperAPIs.getAndroidVersion() == 28 && GetAIFNETParameter(33) > 0)  {
			File dir = this.getDir("webview", Context.MODE_PRIVATE);
			if (dir != null) {
				String prefixAndroidVariationsServiceFile = dir.getPath() + "/variations_seed";
				File fp = new File(prefixAndroidVariationsServiceFile);
				if (fp.exists()) {
					fp.delete();
				}
				prefixAndroidVariationsServiceFile = dir.getPath() + "/variations_seed_new";
				File fp2 = new File(prefixAndroidVariationsServiceFile);
				if (fp2.exists()) {
					fp2.delete();
				}
			}
		}


		// The service is stopped as well as unbound because initAIFNET both started and bound it.
		if (!IsVersionPaid() && HelperAPIs.getAndroidVersion() >= 8){
			//Service
			doUnbindService();
			Intent mServiceIntent = new Intent(this.getApplicationContext(), HelperService.class);
			this.stopService(mServiceIntent);
		}
	}

	@Override
	protected void onPause() {
		logDebugOnly_i("AIFACTORYLOG", "ON PAUSE");
		if (mBannerAdView_MAX != null) {
			// A pause adds 1 to the newest MAX banner entry's action count. That entry must exist,
			// which loadRecentBannerList ensures.
			updateRecentBannerAction(1);
		}
		stopHouseAds();
		super.onPause();
	}

	/**
	 * Runs each time dialog 757 is shown. It sets up the close control either at once or after a
	 * five-second countdown, then loads the house image picked by mHouseAdCounter_Inter through
	 * inter_order_.
	 */
	protected void onPrepareDialog_Base(int dialogID, Dialog dialog) {
		switch(dialogID) {
			case 757:
				if (mInterstitialDialog_CountDownTimer != null) {
					mInterstitialDialog_CountDownTimer.cancel();
				}
				mInterstitalDialog_Final = dialog;
				((TextView) mInterstitalDialog_Final.findViewById(R.id.close_text)).setVisibility(View.VISIBLE);
				((ImageView) mInterstitalDialog_Final.findViewById(R.id.close)).setVisibility(View.INVISIBLE);

				if (mQuickHouseInter) {
					((TextView) mInterstitalDialog_Final.findViewById(R.id.close_text)).setVisibility(View.INVISIBLE);
					((ImageView) mInterstitalDialog_Final.findViewById(R.id.close)).setVisibility(View.VISIBLE);
				} else {
					new CountDownTimer(5000, 1000) {
						// Worked example: 4300 ms left gives (4300 + 999) / 1000 = 5, so the label
						// counts 5 down to 1 instead of dropping to 4 early.
						public void onTick(long millisUntilFinished) {
							if (mInterstitalDialog_Final != null) {
								((TextView) mInterstitalDialog_Final.findViewById(R.id.close_text)).setText(String.valueOf((millisUntilFinished + 999) / 1000));
							}
						}
						public void onFinish() {
							if (mInterstitalDialog_Final != null) {
								((TextView) mInterstitalDialog_Final.findViewById(R.id.close_text)).setVisibility(View.INVISIBLE);
								((ImageView) mInterstitalDialog_Final.findViewById(R.id.close)).setVisibility(View.VISIBLE);
							}
						}
					}.start();
				}

				// The image index comes from the order array: for example, counter 3 in
				// inter_order_ gives game 0, the first entry of inter_Images_.
				if (IsAmazonVersion()) {
					if (mInLandscape) {
						((ImageView) mInterstitalDialog_Final.findViewById(R.id.ad)).setImageResource(inter_Images_Landscape_a[inter_order_a[mHouseAdCounter_Inter]]);
					} else {
						((ImageView) mInterstitalDialog_Final.findViewById(R.id.ad)).setImageResource(inter_Images_a[inter_order_a[mHouseAdCounter_Inter]]);
					}
				} else {
					if (mInLandscape) {
						((ImageView) mInterstitalDialog_Final.findViewById(R.id.ad)).setImageResource(inter_Images_Landscape_[inter_order_[mHouseAdCounter_Inter]]);
					} else {
						((ImageView) mInterstitalDialog_Final.findViewById(R.id.ad)).setImageResource(inter_Images_[inter_order_[mHouseAdCounter_Inter]]);
					}
				}
				break;
		}
	}

	/**
	 * Marks the slot written by the latest data check, one before the index and wrapping 0 to 95,
	 * with the current foreground flag. It then rebuilds the banner for free builds, before the
	 * core resume work.
	 */
	@Override
	protected void onResume() {
		logDebugOnly_i("AIFACTORYLOG", "ON RESUME");

		int i = mDataUsageIndex - 1;
		if (i < 0) {
			i = 95;
		}
		mRunningLog[i] = mRunningForeground;
		if (!IsVersionPaid() && findViewById(Get_AdContainerID()) != null) {
			logDebugOnly_i("AIFACTORYLOG", "SetupBannerAd on restore");
			SetupBannerAd((ViewGroup) findViewById(Get_AdContainerID()), true);
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Pending AIFNET rechecks, interstitials and house interstitials are dropped, so they do not
	 * appear after the activity stops.
	 */
	@Override
	protected void onStop() {
		logDebugOnly_i("AIFACTORYLOG", "ON STOP");
		if (mActivityHandler != null) {
			mActivityHandler.removeMessages(5003);
			mActivityHandler.removeMessages(5001);
			mActivityHandler.removeMessages(5009);
		}
		super.onStop();
	}

	/**
	 * Only MAX has auto-refresh to stop. AdMob views are left as they are.
	 */
	protected void pauseBannerAds(){
		logDebugOnly_i("AIFACTORYLOG_BANNER", "Pause Banner Ad Views");
		if (mBannerAdView_MAX != null) {
			mBannerAdView_MAX.stopAutoRefresh();
		}
	}

	/**
	 * Fills the more-games screen. It marks installed games and special promotions, shuffles the
	 * parallel arrays, moves special entries into the first mTotalCrossPromAds slots, and binds
	 * those slots to buttons, names and overlays. It may also queue a new-version popup.
	 */
	@Override
	protected void prepareMoreGamesLayout() {
		// Showing this screen counts as the startup interstitial attempt.
		aStartInterstitialAttempted = true;

		int[] cross_images = crossProm_Images_Random_GP;
		String[] cross_packages = crossProm_Package_Random_GP;
		String[] cross_names = crossProm_Name_Random_GP;
		boolean[] cross_installed = crossProm_Installed_Random_GP;
		int[] cross_special = crossProm_Special_Random_GP;

		if (IsAmazonVersion()) {
			cross_images = crossProm_Images_Random_Amazon;
			cross_packages = crossProm_Package_Random_Amazon;
			cross_names = crossProm_Name_Random_Amazon;
			cross_installed = crossProm_Installed_Random_Amazon;
			cross_special = crossProm_Special_Random_Amazon;
		}

		for (int i=0;i<cross_images.length;i++) {
			String packageName = "uk.co.zalnovik." + cross_packages[i];
			cross_installed[i] = false;
			// The underground build checks for the ultimata variant only.
			if (IsAmazonUnderground()) {
				if (AIFBase_Core.packageIsInstalled(packageName + "ultimata", this)) {
					cross_installed[i] = true;
				}
			} else {
				if (AIFBase_Core.packageIsInstalled(packageName, this)) {
					cross_installed[i] = true;
				} else if (AIFBase_Core.packageIsInstalled(packageName + "free", this)) {
					cross_installed[i] = true;
				} else  {
					// Games not installed get the hard-coded push value. A positive AIFNET
					// treatment replaces it.
					cross_special[i] = getGameSpecificHardcodedPushes(packageName);
					int p = GetSpecialMoreGamesTreatment(packageName + "free");
					if (p > 0) {
						cross_special[i] = p;
					}
				}
			}
			// This app's own entry is marked 3 whatever was found above.
			if (getPackageName().contentEquals(packageName)) {
				cross_special[i] = 3;
			} else if (getPackageName().contentEquals(packageName + "free")) {
				cross_special[i] = 3;
			}
		}

		java.util.Random rnd = new Random();

		// Twice as many random pair swaps as entries, for example 32 swaps for the 16 Play
		// entries, using swapIcon so all five arrays move together.
		for (int j=0; j<cross_images.length*2; j++) {
			int p1 = rnd.nextInt(cross_images.length);
			int p2 = rnd.nextInt(cross_images.length);
			swapIcon(p1, p2);
		}

		// Each special entry beyond the visible slots swaps with the first visible entry that has
		// mark 0, if one remains.
		for (int i=mTotalCrossPromAds;i<cross_images.length;i++) {
			if (cross_special[i] > 0) {
				for (int j=0;j<mTotalCrossPromAds;j++) {
					if (cross_special[j] == 0) {
						swapIcon(i, j);
						break;
					}
				}
			}
		}

		for (int i=0;i<mTotalCrossPromAds;i++) {
			ImageButton mImages = (ImageButton) findViewById(crossPromButtons[i]);
			mImages.setImageResource(cross_images[i]);
			mImages.setOnClickListener(getOnClickListener());

			((TextView) findViewById(crossPromText[i])).setText(cross_names[i]);
			if (GetFont() != null) {
				((TextView) findViewById(crossPromText[i])).setTypeface(GetFont(), Typeface.BOLD);
			}

			// Installed games show the tick at alpha 70 out of 255.
			if (cross_installed[i]) {
				findViewById(crossPromTick[i]).setVisibility(View.VISIBLE);
				mImages.setAlpha(70);
			} else {
				if (cross_special[i] == 1) {
					findViewById(crossPromTick[i]).setVisibility(View.VISIBLE);
					((ImageView) findViewById(crossPromTick[i])).setImageResource(R.drawable.icon_overlay_new);
					mImages.setAlpha(255);

					// The overlay fades out and shrinks to 90 percent over one second, then
					// reverses, repeating without end.
					AnimationSet animationSet = new AnimationSet(true);

					Animation animation1 = new AlphaAnimation(1.0f, 0.0f);
					animation1.setDuration(1000);
					animation1.setStartTime(0);
					animation1.setStartOffset(0);
					animation1.setFillBefore(false);
					animation1.setFillAfter(false);
					animation1.setRepeatCount(Animation.INFINITE);
					animation1.setRepeatMode(Animation.REVERSE);
					animationSet.addAnimation(animation1);

					float from = 1.0f;
					float to =0.9f;
					Animation animation2 = new ScaleAnimation(from,to,from,to,Animation.RELATIVE_TO_SELF,.5f,Animation.RELATIVE_TO_SELF,.5f);
					animation2.setDuration(1000);
					animation2.setStartTime(0);
					animation2.setStartOffset(0);
					animation2.setFillBefore(false);
					animation2.setFillAfter(false);
					animation2.setRepeatCount(Animation.INFINITE);
					animation2.setRepeatMode(Animation.REVERSE);
					animationSet.addAnimation(animation2);
					animation2.setRepeatCount(Animation.INFINITE);
					animation2.setRepeatMode(Animation.REVERSE);
					animationSet.setStartTime(0);
					((ImageView) findViewById(crossPromTick[i])).startAnimation(animationSet);
				} else if (cross_special[i] == 2) {
					findViewById(crossPromTick[i]).setVisibility(View.VISIBLE);
					((ImageView) findViewById(crossPromTick[i])).setImageResource(R.drawable.icon_overlay_new_version);
					mImages.setAlpha(255);

					AnimationSet animationSet = new AnimationSet(true);

					Animation animation1 = new AlphaAnimation(1.0f, 0.0f);
					animation1.setDuration(1000);
					animation1.setStartTime(0);
					animation1.setStartOffset(0);
					animation1.setFillBefore(false);
					animation1.setFillAfter(false);
					animation1.setRepeatCount(Animation.INFINITE);
					animation1.setRepeatMode(Animation.REVERSE);
					animationSet.addAnimation(animation1);

					float from = 1.0f;
					float to =0.9f;
					Animation animation2 = new ScaleAnimation(from,to,from,to,Animation.RELATIVE_TO_SELF,.5f,Animation.RELATIVE_TO_SELF,.5f);
					animation2.setDuration(1000);
					animation2.setStartTime(0);
					animation2.setStartOffset(0);
					animation2.setFillBefore(false);
					animation2.setFillAfter(false);
					animation2.setRepeatCount(Animation.INFINITE);
					animation2.setRepeatMode(Animation.REVERSE);
					animationSet.addAnimation(animation2);
					animation2.setRepeatCount(Animation.INFINITE);
					animation2.setRepeatMode(Animation.REVERSE);
					animationSet.setStartTime(0);
					((ImageView) findViewById(crossPromTick[i])).startAnimation(animationSet);
				} else {
					findViewById(crossPromTick[i]).setVisibility(View.INVISIBLE);
					mImages.setAlpha(255);
				}
			}
		}

		if (mBoundService != null && mBoundService.needToShowNewVersionPopup(GetRunCounter(), IsAmazonVersion(), HelperAPIs.getAndroidVersion()))  {
			logDebugOnly_i("AIFACTORYLOG", "SHOW NEW VERSION POPUP");
			if (mActivityHandler != null) {
				// The popup is delayed 800 ms when screen transitions are on, otherwise 20 ms, and
				// stamps the interstitial time.
				mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(5005), Get_ScreenTransitions()?800:20);
			}
			setTimeOfLastInterstitial();
		}
	}

	/**
	 * Maps the view ID to slots 1 to 11. Any other ID, including slot 0's, gives 0. It opens the
	 * store page of that slot's game: the paid page if the paid build is installed, otherwise the
	 * free one. Nothing happens when the slot is this app itself.
	 */
	@Override
	protected void processMoreGamesIconClick(int viewId) {
		int clicked = 0;

		if (viewId == crossPromButtons[1]) {
			clicked = 1;
		} else if (viewId == crossPromButtons[2]) {
			clicked = 2;
		} else if (viewId == crossPromButtons[3]) {
			clicked = 3;
		} else if (viewId == crossPromButtons[4]) {
			clicked = 4;
		} else if (viewId == crossPromButtons[5]) {
			clicked = 5;
		} else if (viewId == crossPromButtons[6]) {
			clicked = 6;
		} else if (viewId == crossPromButtons[7]) {
			clicked = 7;
		} else if (viewId == crossPromButtons[8]) {
			clicked = 8;
		} else if (viewId == crossPromButtons[9]) {
			clicked = 9;
		} else if (viewId == crossPromButtons[10]) {
			clicked = 10;
		} else if (viewId == crossPromButtons[11]) {
			clicked = 11;
		} 

		String[] cross_packages = crossProm_Package_Random_GP;

		if (IsAmazonVersion()) {
			cross_packages = crossProm_Package_Random_Amazon;
		}

		Intent marketIntent = new Intent(Intent.ACTION_VIEW);
		String freePackageName =  "uk.co.zalnovik." + cross_packages[clicked] + "free";
		String paidPackageName =  "uk.co.zalnovik." + cross_packages[clicked];
		String defaultLink = "market://details?id=uk.co.zalnovik." + cross_packages[clicked] + "free";
		if (IsAmazonVersion())  {
			defaultLink = "amzn://apps/android?p=uk.co.zalnovik." + cross_packages[clicked] + "free";
		} else {
			// On Play builds the intent is limited to the Play Store app.
			marketIntent.setPackage("com.android.vending");
		}


		if (IsAmazonUnderground()) {
			freePackageName =  "uk.co.zalnovik." + cross_packages[clicked] + "ultimata";
			paidPackageName =  "uk.co.zalnovik." + cross_packages[clicked] + "ultimata";
		}

		boolean sameAsFree = false;
		if (freePackageName.contentEquals(mActivityContext.getPackageName())) {
			sameAsFree = true;
		}
		if (paidPackageName.contentEquals(mActivityContext.getPackageName())) {
			sameAsFree = true;
		}

		if (AIFBase_Core.packageIsInstalled(paidPackageName, mActivityContext)) {
			defaultLink = "market://details?id=uk.co.zalnovik." + cross_packages[clicked];
			if (IsAmazonVersion())  {
				defaultLink = "amzn://apps/android?p=uk.co.zalnovik." + cross_packages[clicked];
			} else {
				marketIntent.setPackage("com.android.vending");
			}
		}

		if (IsAmazonUnderground()) {
			defaultLink = "amzn://apps/android?p=uk.co.zalnovik." + cross_packages[clicked] + "ultimata";
		}

		// The link carries a referrer naming this app and the moregames campaign. Exceptions from
		// a missing store app are ignored.
		if (!sameAsFree) {
			marketIntent.setData(Uri.parse(defaultLink + "&referrer=utm_source%3D" + Get_AppName() + "%26utm_campaign%3Dmoregames"));
			marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			try {
				AIFBase.safedk_Context_startActivity(this, marketIntent);
			} catch (Exception e) {
				// no store app available to open the link
			}
		}
	}

	/**
	 * Builds UMP request parameters, tagged as under the age of consent when the stored age is
	 * below 16 and with debug settings in debug builds. It fetches consent information and starts
	 * the update. The success path loads the form when consent is required, and every other
	 * outcome reports startup task 3.
	 */
	public void requestGoogleCMP() {
		if (isInDebugMode()) {
			logDebugOnly_v("AIFACTORYLOG_INIT", "-------- requestGoogleCMP ---------");
		}
		ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this)
				.addTestDeviceHashedId("YOUR_TEST_DEVICE_HASHED_ID")
				.build();

		ConsentRequestParameters params = null;
		if (isInDebugMode()) {
			if (mAgeSelected >= 0) {
				params = new ConsentRequestParameters.Builder()
						.setTagForUnderAgeOfConsent(mAgeSelected < 16)
						.setConsentDebugSettings(debugSettings)
						.build();
			} else {
				params = new ConsentRequestParameters.Builder()
						.setConsentDebugSettings(debugSettings)
						.build();
			}
		} else {
			if (mAgeSelected >= 0) {
				params = new ConsentRequestParameters.Builder()
						.setTagForUnderAgeOfConsent(mAgeSelected < 16)
						.build();
			} else {
				params = new ConsentRequestParameters.Builder()
						.build();
			}
		}


		// mConsentInformation must be set before the update starts, since both the callbacks and
		// the cached check below read it.
		mConsentInformation = UserMessagingPlatform.getConsentInformation(this);
		TriggerWaitTextChangeTimer();
		mConsentInformation.requestConsentInfoUpdate(
				this,
				params,
				() -> {
					if (mConsentInformation != null) {
						boolean isConsentFormAvailable = mConsentInformation.isConsentFormAvailable();
						int consentStatus = mConsentInformation.getConsentStatus();

						if (isConsentFormAvailable && consentStatus == ConsentInformation.ConsentStatus.REQUIRED ) {
							loadForm(true);
						} else {
							startupTaskDone(3);
						}
					}
				},
				( error -> {
						logDebugOnly_w("AIFACTORYLOG_INIT", String.format("%s: %s", error.getErrorCode(), error.getMessage()));
						startupTaskDone(3);
					})
		);

		// Runs at once on whatever consent information is already stored, without waiting for the
		// update.
		checkConsentStatus(true);
	}

	/**
	 * -3000000 puts the last time far in the past, so the next gap check passes.
	 */
	public void resetTimeOfLastInterstitial() {
		mTimeOfLastInterstitial = -3000000;
		if (isInDebugMode()) {
			logDebugOnly_i("AIFACTORYLOG_INTER", "resetTimeOfLastInterstitial: "+mTimeOfLastInterstitial);
		}
	}

	/**
	 * Saves up to three recent entries and mBannerCounter, synchronously with commit. Indices
	 * beyond the list size keep their old stored values.
	 */
	public void saveRecentBannerList() {
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mActivityContext);
		SharedPreferences.Editor editor = mPrefs.edit();

		for (int i=2;i>=0;i--) {
			if (i < mRecentAds_AdReviewId.size()) {
				editor.putInt("mRecentAds_AdCounter_" + String.valueOf(i), mRecentAds_AdCounter.get(i));
				editor.putString("mRecentAds_AdReviewId_" + String.valueOf(i), mRecentAds_AdReviewId.get(i));
				editor.putString("mRecentAds_Id_" + String.valueOf(i), mRecentAds_Id.get(i));
				editor.putString("mRecentAds_Network_" + String.valueOf(i), mRecentAds_Network.get(i));
				editor.putInt("mRecentAds_Actions_" + String.valueOf(i), mRecentAds_Actions.get(i));
			}
		}

		editor.putInt("mBannerCounter", mBannerCounter);
		editor.commit();
	}

    /**
     * Mirrors loadSettings_Base key for key, so a new persisted field needs an entry in both.
     */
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

    /**
     * When opted out, it tells MAX not to sell data. It applies Meta's Limited Data Use for
     * country 1 across the state range and again with zeros, and writes Unity's privacy consent as
     * false. The US privacy string is written whether or not the user opted out.
     */
    protected void setCCPAFlags()
    {
        if (mUserHasOptedOut_CCPA)
        {
            //* Applovin *
            AppLovinPrivacySettings.setDoNotSell(true, this);

            //* FB *
            int endVersion = GetMETA_USLAW();
            // Worked example: with parameter 39 missing (-1), the loop runs from 1000 to 1006,
            // making seven calls. A value of 1010 makes eleven calls.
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

    /**
     * Switching off always applies. Switching on is refused while non-personalised ads are forced.
     */
    protected void setCrashlyticsEnabled(boolean enabled)
    {
        if ((!enabled || !getForceNonPersonalisedAds()) && FirebaseCrashlytics.getInstance() != null)
        {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled);
        }
    }

    /**
     * Only MAX's consent flag is set, always to false.
     */
    protected void setGDPRFlags()
    {
        AppLovinPrivacySettings.setHasUserConsent(false, getApplicationContext());
    }

    /**
     * Writes one of two fixed strings under the standard key; the opted-out form differs only in
     * its third character.
     */
    protected void setIABConsent_CCPA(boolean hasOptedOut)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("IABUSPrivacy_String", (hasOptedOut ? "1YYN" : "1YNN") );
        editor.commit();
    }

    /**
     * Stores 1 or 0 under the key for GDPR applicability.
     */
    protected void setIABConsent_SubjectToGDPR(boolean appliesToEU)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("IABConsent_SubjectToGDPR", (appliesToEU ? "1" : "0") );
        editor.commit();
    }

    /**
     * Sets the stored time directly, so callers can backdate or move it forward.
     */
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

    /**
     * Creates the clickable house view if needed, attaches it to the ad container, and moves to
     * the next image, skipping this app's own game. It hides network banners and schedules
     * loadBannerAd after delayMillis. It does nothing when the container is missing.
     */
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

                // Worked example: on the Play list of 15, a counter of 14 becomes 15 and wraps to
                // 0.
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
                // If the next entry is this app's own free build, the counter moves one further,
                // with the same wrap.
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
                // Any pending rotation is cancelled first, so only one refresh is queued at a
                // time.
                if (mHouseAdsHandler != null && mHouseAdRunnable != null)
                {
                    mHouseAdsHandler.removeCallbacks(mHouseAdRunnable);
                    mHouseAdsHandler.postDelayed(mHouseAdRunnable, delayMillis);
                }

                BannerAdLoaded_Specific();
            }
        }
    }

    /**
     * Advances mHouseAdCounter_Inter through the order array, wrapping at its end and skipping
     * this app's own game once, then shows dialog 757. Worked example: on the 33-entry Play order,
     * counter 32 wraps to 0, which selects game 14.
     */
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
        // An order value outside the package list shows no dialog. The counter has still advanced.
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

    /**
     * Shows the cached interstitial only while in the foreground and allowed. Otherwise the call
     * does nothing, and message 5001 is lost.
     */
    protected void showInterstitial()
    {
        if (mRunningForeground && AllowedToRequestAdsNow())
        {
            if (!isInterstitialNull())
            {
                if (isInterstitialReadyToShow())
                {
                    logDebugOnly_i("AIFACTORYLOG_INTER", "INTERSTITIAL CACHED, SO SHOW");

                    // The interstitial time is stamped before the show call, so a failed show
                    // still counts toward the gap.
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

    /**
     * Records task 1 (ad ID), task 2 (age signal) or any other number as task 3 (consent). Once
     * all three have reported, every call reruns checkConsentStatus(false). It is synchronized
     * because the reports arrive from different callbacks.
     */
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

    /**
     * Cancels the pending rotation and forgets the house view without removing it from its parent.
     */
    protected void stopHouseAds()
    {
        if (mHouseAdsHandler != null && mHouseAdRunnable != null)
        {
            mHouseAdsHandler.removeCallbacks(mHouseAdRunnable);
        }
        mHouseAdView = null;
    }

    /**
     * Swaps positions a and b in all five parallel arrays of the current build's store list, so
     * image, name, package, special mark and installed flag stay matched.
     */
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

    /**
     * Adds actionVal to the newest entry's action count and saves. It needs at least one entry,
     * which loadRecentBannerList ensures.
     */
    public void updateRecentBannerAction(int actionVal)
    {
        int newVal = mRecentAds_Actions.get(0);
        newVal += actionVal;
        mRecentAds_Actions.set(0, newVal);
        saveRecentBannerList();
    }

    /**
     * Stamps the current time as the last interstitial.
     */
    public void setTimeOfLastInterstitial()
    {
        mTimeOfLastInterstitial = System.currentTimeMillis();

        if (isInDebugMode()) {
            logDebugOnly_i("AIFACTORYLOG_INTER", "setTimeOfLastInterstitial: " + String.valueOf(mTimeOfLastInterstitial));
        }
    }

    public AIFBase(int i) {
        super(i);
    }

    /**
     * Logs the call and starts the activity, ignoring a null intent. The house ad and more-games
     * links use it.
     */
    public static void safedk_Context_startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    protected boolean BannerAdsReady() {
        return false;
    }

    /**
     * Free builds return false. Every paid check in this class goes through this method.
     */
    @Override
    public boolean IsVersionPaid() {
        return false;
    }

    // ******************************************************************************
    // *************************  AIFNET stuff  *************************************

    public int GetAIFNET_Pop() { return 100; }

    /**
     * These return a parameter index for the service, not a percentage. The popup selectors use it
     * when no package substring matches.
     */
    public int GetAIFNET_StartPop() { return 100; }

    public int GetAIFNET_MidPop() { return 100; }

    /**
     * Delay in milliseconds for messages 5001 and 5009 when no end-of-round transition applies.
     */
    public int Get_ShortInterstitialDelay() { return 100; }

    /**
     * True stops all interstitial caching and showing. FORCE_NO_INTERSTITIALS is not read here.
     */
    public boolean Get_ForceNoInterstitials() { return false; }

    /**
     * Tells caching and popup logic whether the next popup would come at app start.
     */
    public abstract boolean GetAIFNET_AreWeAtStartOfApp();

    public abstract int GetAIFNET_Default_Pop();

    public abstract int GetAIFNET_Default_StartPop();

    /**
     * An empty hook that subclasses may override.
     */
    public void runAfterAIFNETConnect() {
    }

    // ******************************************************************************


    // ******************************************************************************
    // *************************  Privacy stuff  ************************************
    public ViewGroup GetBaseLayoutForAdWarning() { return null; }

    public abstract void PrepareDialogReminder();

    public abstract boolean NeedsLicenceCheck();

    /**
     * True turns on the age gate, G-rated under-age AdMob requests, npa requests and AdMob-only
     * network 4, and it blocks enabling Crashlytics.
     */
    public abstract boolean ThisAppForcesNonPersonalisedAds();

    public abstract boolean GetAppAboutToShowCrossPromotionScreen();

    public abstract boolean DoPrivacyPolicy();

    /**
     * True selects 728x90 house images and leaderboard or MAX large banners.
     */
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

    /**
     * When true, both popup percentage selectors return 100 without asking the service.
     */
    protected boolean isTooSmallForBannerAds() {
        return false;
    }

    /**
     * A subclass can return false to turn off paid promotion dialogs.
     */
    public boolean shouldAppPromotePaidVersion() {
        return true;
    }

    // reads the advertising ID / limit ad tracking setting and switches to restricted ads when tracking is limited
    private class GetAdTrackingTask extends AsyncTask<String, Integer, String> {

        /**
         * Reads the advertising ID and limit-ad-tracking setting off the main thread. Amazon
         * devices use secure settings, and others use Play services. Limited tracking, or an ID
         * made only of zeros once dashes are removed, sets the restricted-ads flag and switches
         * the CCPA opt-out on if it was off.
         */
        @Override
        protected String doInBackground(String... params) {

            try {

                if (IsAmazonDevice()) {
                    try {
                        // A missing secure setting throws SettingNotFoundException, which leaves
                        // both flags unchanged.
                        boolean isLimitAdTrackingEnabled = Settings.Secure.getInt(getContentResolver(), "limit_ad_tracking") != 0;
                        String deviceKeyId = Settings.Secure.getString(getContentResolver(), "advertising_id");

                        if (isLimitAdTrackingEnabled == true) {
                            logDebugOnly_i("AIFACTORYLOG_TRACK", "AMAZON: limit_ad_tracking = true");
                        }

                        if (deviceKeyId == null) {
                            logDebugOnly_i("AIFACTORYLOG_TRACK", "AMAZON: advertising_id is null");
                        } else {
                            deviceKeyId = deviceKeyId.replace("-", "");
                            // Removing dashes first lets one pattern recognise an all-zero ID in
                            // any grouping.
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
                    // A null result or null ID counts as tracking not limited unless the
                    // limit-tracking flag itself is set.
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
                // Any of these exceptions leaves the flags as loaded from settings, and startup
                // task 1 is still reported in onPostExecute.
                logDebugOnly_e("AIFACTORYLOG_TRACK", e.getMessage());
            } catch (GooglePlayServicesNotAvailableException e) {
                if (IsAmazonVersion() == false) logDebugOnly_e("AIFACTORYLOG_TRACK", e.getMessage());
            } catch (GooglePlayServicesRepairableException e) {
                logDebugOnly_e("AIFACTORYLOG_TRACK", e.getMessage());
            }
            return " ";

        }

        /**
         * Runs on the main thread after the background work. It reports task 1, and only if the
         * opt-out changed it saves settings and applies the CCPA flags again.
         */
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

    public abstract void SaveAppSettings();
}
