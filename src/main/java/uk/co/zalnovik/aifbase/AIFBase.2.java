package uk.co.zalnovik.aifbase;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentInformation;
import com.safedk.android.utils.Logger;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import uk.co.zalnovik.aifbase_core.AIFBase_Core;
import uk.co.zalnovik.onlinepromo.HelperService;

// Sets up the cross-promotion game lists, the service connection and the data usage monitor,
// and holds the ad, popup and privacy helpers. Members used here but declared elsewhere in the class:
//   protected int GetDataLimitForHourInFocus()
//   protected boolean GetOkToPlayGame()
//   protected int GetRunningDataTracker()
//   protected void InitAdSDKs()
//   protected boolean KillAppDueToDataUsage(boolean z, int i, int i1, boolean z1)
//   protected boolean checkIfUserNotRunningPaidVersion()
//   protected int getNetworkConnection()
//   protected void hideHouseAd_Banner()
//   protected void killAdViews(boolean z)
//   protected void showHouseAd_Banner(int i)
//   public boolean IsVersionPaid()
//   public abstract void SaveAppSettings()
//   public abstract boolean ThisAppForcesNonPersonalisedAds()
public abstract class AIFBase extends AIFBase_Core implements android.os.Handler.Callback {

	// FIELDS...

	private boolean mLongClickPrivacy = false;	// when set, the privacy dialog shows extra links (floating dialogs, data deletion, ad info)...

	// AD SDK INTEGRATION FIELDS...

	// banners view holders for banner ads
	protected MaxAdView mBannerAdView_MAX = null;
    protected AdView mBannerAdView_Admob = null;

	// array to handle recently used ads...
	public List<Integer> mRecentAds_AdCounter = new ArrayList<Integer>();
	public List<String> mRecentAds_AdReviewId = new ArrayList<String>();
	public List<String> mRecentAds_Id = new ArrayList<String>();
    public List<String> mRecentAds_Network = new ArrayList<String>();
    public List<Integer> mRecentAds_Actions = new ArrayList<Integer>();


	// LIST OF SPECIAL PURPOSE APPS FOR CROSS PROMOTION...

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

    // INTERSTITIAL FIELDS...

    protected boolean mQuickHouseInter = true;

    protected Dialog mInterstitalDialog_Final = null;
    protected CountDownTimer mInterstitialDialog_CountDownTimer = null;


    // MISC...

    // connection to the background helper service...
    protected boolean mIsBound = false;
    protected HelperService mBoundService = null;

    protected ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // This is called when the connection with the service has been established; the local binder gives direct access to the service.
            mBoundService = ((HelperService.LocalBinder) service).getService();

            mBoundService.setActivityHandler(mActivityHandler);

            mBoundService.startProcessAIFNETFile();
        }

        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been disconnected.
            mBoundService = null;
        }
    };

    public boolean mBlockBannersDueToWebViewBug = false;


	// PRIVATE FIELDS...

	// data usage monitor, run every 15 minutes while the data tracker is enabled...
	private final Runnable mRunnable = new Runnable() {
		public void run() {

			// get data usage.
			long downbytes = android.net.TrafficStats.getUidRxBytes(m_pInfo.applicationInfo.uid);
			long upbytes = android.net.TrafficStats.getUidTxBytes(m_pInfo.applicationInfo.uid);

		    if (downbytes != android.net.TrafficStats.UNSUPPORTED && upbytes != android.net.TrafficStats.UNSUPPORTED) {

		    	// allow interstitials again unless paused below...
		    	mPauseInterstitials = false;

		    	// get type of network we're using...
				int thisNetwork = getNetworkConnection();

		    	// store in data usage array...
		    	mNetworkLog[mDataUsageIndex] = thisNetwork;
		    	mRunningLog[mDataUsageIndex] = mRunningForeground;		// active flag
		    	mDataUsage[mDataUsageIndex] = downbytes + upbytes;

		    	// calculate data usage in last interval...
		    	int start = mDataUsageIndex;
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
		    			if (KillAppDueToDataUsage(background, (int)(experienced15Minute / 1000000), 15 * 4, mobile)) {
				    		return;
				    	}
		    		}

		    		// pre-warn
					else if (experiencedLastMinute >= (maxThreshold / 3)) {

						String key = "" + mSimCountry + "_" + mNetworkCountry + "_";
						key += "Foreground";
						trackerSend("AdsPausedForDataLimit", key, (mobile ? "Mobile" : "Wifi"), (int) (experiencedLastMinute / 1000000));

						// pause interstitials until the next check...
				        mPauseInterstitials = true;
					}
		    	}

		    	// kill the app if it has used 5MB over a 24hr period spent entirely in the background...
		    	boolean ranInForeground = false;
		    	for (int loop=0; loop<96; loop++) {
		    		if (mRunningLog[loop] == true) {
		    			ranInForeground = true;
			    		break;
		    		}
		    	}
		    	if (!ranInForeground && experiencedLastDay >= 5000000) {
		    		if (KillAppDueToDataUsage(true, (int)(experiencedLastDay / 1000000), 60 * 24, mobile)) {
				    	return;
				    }
		    	}

		    	// wrap around...
		    	mDataUsageIndex++;
		    	if (mDataUsageIndex >= 96) {
		    		mDataUsageIndex = 0;
		    	}

	            // queue up for 15mins...
	            if (GetRunningDataTracker() > 0 && mDataMonitorHandler != null && mRunnable != null) {
		            mDataMonitorHandler.postDelayed(mRunnable, 15*60*1000);
	            }
		    }
		}
	};

    // startup task flags...
    private boolean mStartupTaskCompleted_AdID = false;
    private boolean mStartupTaskCompleted_AgeSignal = false;
    private boolean mStartupTaskCompleted_CMP = false;
    private boolean mNullAdvertisingID_UseRestrictedAds = false;
    private boolean mHasOptOutSettingChanged = false;
	private final AtomicBoolean PreAdSDKInitOrPrivacyPopups_Called = new AtomicBoolean(false);
	private final AtomicBoolean InitAdSDKs_Called = new AtomicBoolean(false);
    private boolean mReadyToGetAds = false;

    protected boolean mOnceOnlyHouseAdsOnlyOverride = false;
    protected boolean mUserHasOptedOut_CCPA = false;

	// PRIVACY POPUP FIELDS...

	protected int mGDPRConsentGiven_Old = -1;			// old format...
	protected boolean mIntroScreenExitedOnce = false;

	private boolean mPrivacy_WarnedOnce = false;

	protected String mLastBannerLoadedNetwork = null;
	protected String mLastInterShownNetwork = null;
	protected String mLastInterShownID = null;
	protected String mLastInterShownID2 = null;

	private int mCachedConsentStatus = -1;
	private int mAgeSelected_temp = -1;
	protected int mAgeSelected;

	private ConsentInformation mConsentInformation;

	// DATA USAGE MONITOR FIELDS...

	private Handler mHouseAdsHandler = new Handler();
	private Handler mDataMonitorHandler = new Handler();
	private long[] mDataUsage = new long[96];			// one slot per 15 minute interval over 24 hours
	private boolean[] mRunningLog = new boolean[96];
	private int[] mNetworkLog = new int[96];
	private int mDataUsageIndex = 0;
	private PackageInfo m_pInfo = null;
	protected boolean mPauseInterstitials = false;
	protected boolean mFirstStartup = false;
	protected int mAIFNETGameStage = 0;


	// PRIVATE METHODS...

    private boolean AllowedToRequestAdsNow() {
        return mReadyToGetAds && GetOkToPlayGame();        // both should be true...
    }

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

            int padding = (int) textSize / 2;
            forceFloats_ON.setPadding(0, padding, 0, padding);

            forceFloats_ON.setText(R.string.force_floating_dialog_on);
            forceFloats_ON.setOnClickListener(new View.OnClickListener(){

                public void onClick(View v) {

                    PlayButtonSFX();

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
                    for (int loop=0; loop<3; loop++) {
                        body = body + "[[\n";
                        body = body + "<<! " + mRecentAds_AdCounter.get(loop).toString() + " !>>\n";
                        body = body + "<<! " + mRecentAds_AdReviewId.get(loop) + " !>>\n";
                        body = body + "<<! " + mRecentAds_Id.get(loop) + " !>>\n";
                        body = body + "<<! " + mRecentAds_Network.get(loop) + " !>>\n";
                        body = body + "<<! " + mRecentAds_Actions.get(loop).toString() + " !>>\n";
                        body = body + "]]\n\n\n";
                    }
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
        FrameLayout.LayoutParams lpe = new FrameLayout.LayoutParams(bannerHeight,bannerHeight);	// square spacer...
        lpe.gravity = Gravity.CENTER;
        FrameLayout spaceholderEnd = new FrameLayout(this);
        spaceholderEnd.setLayoutParams(lpe);
        linearlayout.addView(spaceholderEnd);
    }

    private boolean getForceNonPersonalisedAds()
    {
        return ThisAppForcesNonPersonalisedAds() || getMightBeAChildPlaying();
    }

    private boolean getMightBeAChildPlaying()
    {
        return (mAgeSelected < 18 && mAgeSelected >= 0) || mAgeSignals_UseRestrictedAds || mNullAdvertisingID_UseRestrictedAds;
    }

    private void launchPrivacyPopup()	// alias for friendly call
    {
        showDialog(712);
    }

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
            hideHouseAd_Banner();

            mBannerAdView_MAX.loadAd();
        }
        else
        {
            logDebugOnly_i("AIFACTORYLOG_BANNER", "loadBannerAd House");

            showHouseAd_Banner(2*60*1000);      // refresh after delay...
        }
	}
	
    private void showFinalStartupPopups()
    {
        // end of startup popups...
        if (checkIfUserNotRunningPaidVersion()) { showDialog(750); }
        else
        {
            showNewNamePopup();
        }
    }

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

        mOrientationChange = false;

        if (!mGameLocked && !mIntroScreenExitedOnce) {
            InitAdSDKs();
        }

        mIntroScreenExitedOnce = true;
        SaveAppSettings();
    }

}
