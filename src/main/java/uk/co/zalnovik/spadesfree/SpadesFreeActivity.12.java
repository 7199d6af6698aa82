package uk.co.zalnovik.spadesfree;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import java.io.FileNotFoundException;
import java.util.Random;

import uk.co.zalnovik.aifbase.AIFBase;
import uk.co.zalnovik.fireballUI.HelperAPIs;

public class SpadesFreeActivity extends AIFBase {

	private int mUserID, mUserRandomBucket;
	private int mMatchID, mGamesCompleted_Analytics;

	private StatsForLevel mStatsPerLevel[] = new StatsForLevel[14];
	private StatsForCharacter mStatsPerCharacter[] = new StatsForCharacter[21];

	private SoundManager mSoundManager;

	private String mVersionName = null;

	private static final int[] sfxResourceIDs = { R.raw.select, 
		R.raw.piecedrop,  R.raw.piecedrop2, R.raw.piecedrop3, R.raw.move, R.raw.shuffle, R.raw.positive, R.raw.negative, R.raw.reward
	};

	private Typeface mChessFont = null;

	private Interpolator mInterp_in = null;
	private Interpolator mInterp_out = null;

	private int mGeneralScreenSize = 1;
	private int mGeneralScreenAspect = 1;

	private boolean mHideStatusBar, mScreenTransitions, mTapToPlay, mTapToClearTrick, mFastAnimation, mShowThinking;
	private boolean mLastIntroSoundChoice;
	private int mPieceSelection, mBackgroundSelection;

	private int[] mPlayerSelection_Actual = new int[4];
	private int[] mPlayerSelection_Pre = new int[4];
	private int[] mLastGreetingFromCharacter = new int[40];
	private int[] mPlayerSelectionMIN = new int[4];
	private int[] mPlayerSelectionMAX = new int[4];

	private int mHumanPlayers, mRunCount, mRatingMessageCounter;
	private boolean mWelcome1Done, mWelcome2Done, mWelcome3Done, mWelcome4Done, mDeckPopupDone, mHeartsPromoDone;
	private boolean mShowFaces, mAnimateFaces, mShowBubbles, mShowLegalMoves;
	private int mVersionDialogDoneUpTo;

	private int mPlayTo, mTenBagPenalty, mOvertrickPts, mLeadClub, mBlindNil, mPassing, mNilPoints, mBreakSpades, mJokers;
	private int m10for200available, m10for200active, m10for200success, m10for200penalty;
	private int mNilAllowed;

	private boolean mDontShowInGamePlayerInfoPopup;
	private int mPlayButtonPresses, mSpeedupAI;
	private boolean mShowWinning, mShowSpeedUp, mProMode, mSpeedPlay, mAggressive, mEncourageNils;
	private int mAggressive_int, mEncourageNils_int, mAggressive_int_1711, mEncourageNils_int_1711;
	private boolean mAggressiveEncourage_Accepted, mDefaultsUsed, mThinkingAnimsOff, mShowVoids;
	private boolean mAllowHandUndo, mAllowUndoDialogDone, mShowDeal, mAskedAboutBubbles;
	private String mUserName;

	private int mSpeedupAI_Initial, mAverageTime_28, mAverageTime_26;
	private boolean mChangedBoardorPieces, mChangedBackground;

	private int mTricksWon, mBidsMet;
	private boolean m100ptWin, m200ptWin, m300ptWin, m400ptWin, mNilMade, mBlindNilMade;

	private boolean mIsTournamentMode, mTournamentIntroShown, mVisitedMatchSettings;
	private int mTournamentMatchID, mModeSelection;

	public class StatsForLevel { 
		public int mWins, mDraws, mLosses; 

		StatsForLevel() { mWins = 0; mDraws = 0; mLosses = 0; }
	}
	public class StatsForCharacter { 
		public int mWins, mDraws, mLosses, mWinsWithPlayer, mLossesWithPlayer, mWinsAgainstPlayer, mLossesAgainstPlayer; 

		StatsForCharacter() { 
			mWins = 0; mDraws = 0; mLosses = 0; 
			mWinsWithPlayer = 0; mLossesWithPlayer = 0; 
			mWinsAgainstPlayer = 0; mLossesAgainstPlayer = 0;
		}
	}


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		mActivityContext = this;

		setTheme(R.style.ParchmentTheme_Holo);
		super.onCreate(savedInstanceState);

		final int DEFAULT_PIECES = 0;
		final int DEFAULT_BACKGROUND = 1;

		mVersionName = "Not Set";
		try {
			mVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e2) {
			e2.printStackTrace();
		}

		// get the interpolators if API level 7 or better
		if (HelperAPIs.getAndroidVersion() >= 7) {
			mInterp_in = AnimationUtils.loadInterpolator(this, R.anim.interp_in);
			mInterp_out = AnimationUtils.loadInterpolator(this, R.anim.interp_out);
		}

		mScreenSize = HelperAPIs.getScreenSize(mActivityContext); // returns w, h
		mDensityScale = getResources().getDisplayMetrics().density;
		mConfigScreenSize = HelperAPIs.getConfigScreenSize(mActivityContext);

		float scaledAspect = (float)mScreenSize[1] / (float)mScreenSize[0];
		mGeneralScreenAspect = 1;
		if (scaledAspect <= 1.4f) {
			mGeneralScreenAspect = 0;
		} else if (scaledAspect >= 1.6f) {
			mGeneralScreenAspect = 2;
		} 

		// now work out how big the screen is in inches using the screen resolution and DPI
		float pixelWidth = mScreenSize[0];
		float pixelHeight = mScreenSize[1];
		float dpiWidth = getResources().getDisplayMetrics().xdpi;
		float dpiHeight = getResources().getDisplayMetrics().ydpi;
		float displayWidth = pixelWidth / dpiWidth;
		float displayHeight = pixelHeight / dpiHeight;
		float displayDiagonal = (float) Math.sqrt((displayWidth*displayWidth) + (displayHeight*displayHeight));

		mGeneralScreenSize = 1;
		if (displayDiagonal < 3.4f) {
			mGeneralScreenSize = 0;
		} else if (displayDiagonal > 4.5f) {
			mGeneralScreenSize = 2;
		}

		checkCardGamesInstalled();

		// Initialise the SoundManager
		mSoundManager = new SoundManager();
		mSoundManager.initSounds(this, sfxResourceIDs.length);
		for (int i = 0; i < sfxResourceIDs.length; i++)
		{
			mSoundManager.addSound(i, sfxResourceIDs[i]);
		}

		int i;
		for (i = 0; i < 14; i++) {
			mStatsPerLevel[i] = new StatsForLevel();
		}
		for (i = 0; i < 21; i++) {
			mStatsPerCharacter[i] = new StatsForCharacter();
		}

		// deal with prefs
		SharedPreferences prefs = this.getSharedPreferences("spades-prefs", Context.MODE_PRIVATE);

		mHideStatusBar = prefs.getBoolean("statusBar", mConfigScreenSize < 3);
		mScreenTransitions = prefs.getBoolean("screenTransitions", true);
		mTapToPlay = prefs.getBoolean("tapToPlay", displayDiagonal > 5.3 ? false : true);
		mTapToClearTrick = prefs.getBoolean("tapToClearTrick", true);
		mFastAnimation = prefs.getBoolean("fastAnimation", true);
		mShowThinking = prefs.getBoolean("showThinking", true);

		mSoundManager.mSfxOn = prefs.getBoolean("sfx", true);
		mLastIntroSoundChoice = prefs.getBoolean("lastSoundChoice", true);

		mPieceSelection = prefs.getInt("pieceSelection", DEFAULT_PIECES);

		int tempBackground = prefs.getInt("backgroundSelection", -1);
		if (tempBackground == -1) {
			mBackgroundSelection = prefs.getInt("backgroundSelection2", DEFAULT_BACKGROUND);
		} else {
			mBackgroundSelection = prefs.getInt("backgroundSelection2", -1);
			if (mBackgroundSelection == -1) {
				mBackgroundSelection = tempBackground;
				if (mBackgroundSelection >= 14) {
					mBackgroundSelection++;
				}
			}
		}

		mPlayerSelection_Actual[0] = prefs.getInt("player1", 0);
		mPlayerSelection_Actual[1] = prefs.getInt("player2", 12);		
		mPlayerSelection_Actual[2] = prefs.getInt("player3", 16);
		mPlayerSelection_Actual[3] = prefs.getInt("player4", 17);		

		mPlayerSelection_Pre[0] = prefs.getInt("mPlayerSelection_Pre1", mPlayerSelection_Actual[0]);
		mPlayerSelection_Pre[1] = prefs.getInt("mPlayerSelection_Pre2", mPlayerSelection_Actual[1]);		
		mPlayerSelection_Pre[2] = prefs.getInt("mPlayerSelection_Pre3", mPlayerSelection_Actual[2]);
		mPlayerSelection_Pre[3] = prefs.getInt("mPlayerSelection_Pre4", mPlayerSelection_Actual[3]);		

		for (i = 0; i < mLastGreetingFromCharacter.length; i++) {
			mLastGreetingFromCharacter[i] = prefs.getInt("mLastGreetingFromCharacter" + String.valueOf(i), 0);
		}
		mHumanPlayers = prefs.getInt("humanPlayers", 1);

		mRunCount = prefs.getInt("runCount", -2);
		mRatingMessageCounter = prefs.getInt("ratingCounter", 0);

		mWelcome1Done = prefs.getBoolean("welcome1", false);
		mWelcome2Done = prefs.getBoolean("welcome2", false);
		mWelcome3Done = prefs.getBoolean("welcome3", false);
		mWelcome4Done = prefs.getBoolean("welcome4", false);
		mDeckPopupDone = prefs.getBoolean("mDeckPopupDone", false);
		mHeartsPromoDone = prefs.getBoolean("promo1", false);

		mShowFaces = prefs.getBoolean("showFaces", true);
		mAnimateFaces = prefs.getBoolean("animateFaces", true);
		mShowBubbles = prefs.getBoolean("mShowBubbles", false);
		mShowLegalMoves = prefs.getBoolean("showLegalMoves", mRunCount == -2);

		mVersionDialogDoneUpTo = prefs.getInt("versionDialog", 25);

		mPlayTo = prefs.getInt("playTo", 1);
		mTenBagPenalty = prefs.getInt("tenBagPenalty", 0);
		mOvertrickPts = prefs.getInt("overtrickPts", 0);
		mLeadClub = prefs.getInt("leadClub", 0);
		mBlindNil = prefs.getInt("blindNil", 0);
		mPassing = prefs.getInt("passing", 0);
		mNilPoints = prefs.getInt("nilPoints", 0);
		mBreakSpades = prefs.getInt("mBreakSpades", 0);
		mJokers = prefs.getInt("jokers", 0);

		m10for200available = prefs.getInt("m10for200available", 0);
		m10for200active = prefs.getInt("m10for200active", 0);
		m10for200success = prefs.getInt("m10for200success", 0);
		m10for200penalty = prefs.getInt("m10for200penalty", 0);

		mNilAllowed = prefs.getInt("mNilAllowed", 1);

		mDontShowInGamePlayerInfoPopup = prefs.getBoolean("mDontShowInGamePlayerInfoPopup", false);
		mPlayButtonPresses = prefs.getInt("playButtonPresses", 0);
		mUserID = prefs.getInt("userID", mRandy.nextInt());
		mMatchID = prefs.getInt("matchID", 0);
		mSpeedupAI = prefs.getInt("speedupAI", 2);
		mShowWinning = prefs.getBoolean("showWinning", true);
		mShowSpeedUp = prefs.getBoolean("mShowSpeedUp", true);
		mProMode = prefs.getBoolean("mProMode", false);
		mSpeedPlay = prefs.getBoolean("mSpeedPlay", false);
		mAggressive = prefs.getBoolean("mAggressive", false);
		mEncourageNils = prefs.getBoolean("mEncourageNils", false);
		mAggressive_int = prefs.getInt("mAggressive_int", 2);
		mEncourageNils_int = prefs.getInt("mEncourageNils_int", 1);
		mAggressive_int_1711 = prefs.getInt("mAggressive_int_1711", 2);
		mEncourageNils_int_1711 = prefs.getInt("mEncourageNils_int_1711", 1);
		mAggressiveEncourage_Accepted = prefs.getBoolean("mAggressiveEncourage_Accepted", mRunCount == -2);
		mDefaultsUsed = prefs.getBoolean("mDefaultsUsed", mRunCount != -2 );
		mThinkingAnimsOff = prefs.getBoolean("mThinkingAnimsOff", false);
		mShowVoids = prefs.getBoolean("mShowVoids", false);
		mAllowHandUndo = prefs.getBoolean("mAllowHandUndo", false);
		mAllowUndoDialogDone = prefs.getBoolean("mAllowUndoDialogDone", mRunCount == -2);
		mShowDeal = prefs.getBoolean("mShowDeal", true);
		mAskedAboutBubbles = prefs.getBoolean("mAskedAboutBubbles", false);
		mUserName = prefs.getString("mUserName", "You");

		if (HelperAPIs.getAndroidVersion() < 11) {
			mShowBubbles = false;
			mAskedAboutBubbles = true;
		}

		mPlayerSelectionMIN[0] = prefs.getInt("mPlayerSelectionMIN0", 1);
		mPlayerSelectionMIN[1] = prefs.getInt("mPlayerSelectionMIN1", 1);
		mPlayerSelectionMIN[2] = prefs.getInt("mPlayerSelectionMIN2", 1);
		mPlayerSelectionMIN[3] = prefs.getInt("mPlayerSelectionMIN3", 1);

		mPlayerSelectionMAX[0] = prefs.getInt("mPlayerSelectionMAX0", 5);
		mPlayerSelectionMAX[1] = prefs.getInt("mPlayerSelectionMAX1", 5);
		mPlayerSelectionMAX[2] = prefs.getInt("mPlayerSelectionMAX2", 5);
		mPlayerSelectionMAX[3] = prefs.getInt("mPlayerSelectionMAX3", 5);

		mSpeedupAI_Initial = prefs.getInt("mSpeedupAI_Initial", 2);
		mAverageTime_28 = prefs.getInt("mAverageTime_28", 400);
		mAverageTime_26 = prefs.getInt("mAverageTime_26", 400);
		mUserRandomBucket = prefs.getInt("mUserRandomBucket", new Random().nextInt(100));

		mChangedBoardorPieces = prefs.getBoolean("changedBoardorPieces" + String.valueOf(3), false);
		mChangedBackground = prefs.getBoolean("changedBackground" + String.valueOf(3), false);
		mGamesCompleted_Analytics = prefs.getInt("mGamesCompleted_Analytics" + String.valueOf(3), 0);

		mTricksWon = prefs.getInt("mTricksWon", 0);
		mBidsMet = prefs.getInt("mBidsMet", 0);
		m100ptWin = prefs.getBoolean("m100ptWin", false); 
		m200ptWin = prefs.getBoolean("m200ptWin", false); 
		m300ptWin = prefs.getBoolean("m300ptWin", false); 
		m400ptWin = prefs.getBoolean("m400ptWin", false); 
		mNilMade = prefs.getBoolean("mNilMade", false);
		mBlindNilMade = prefs.getBoolean("mBlindNilMade", false); 

		mIsTournamentMode = prefs.getBoolean("mIsTournamentMode", false); 
		mTournamentMatchID = prefs.getInt("mTournamentMatchID", -1);
		mTournamentIntroShown = prefs.getBoolean("mTournamentIntroShown", false); 
		mModeSelection = prefs.getInt("mModeSelection", 0);
		mVisitedMatchSettings = prefs.getBoolean("mVisitedMatchSettings", false);

		
		loadSettings_Base(prefs);
		
		try {
			mCustomBackgroundPath = null;
			String url = prefs.getString("customBackground", null);
			if (url != null) {

				mCustomBackgroundPath = Uri.parse(url);
			}
		} catch(IllegalArgumentException error) {error.printStackTrace();}

		// update runCount
		mRunCount++;

		mChessFont = Typeface.createFromAsset(getAssets(), "Chantelli_Antiqua.ttf");

		if (mHideStatusBar) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		try {
			loadBackgroundCustomImage(mCustomBackgroundPath, false);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		changeCurrentStage_Final(0);

		boolean showWelcome = mRunCount == -1;
		AfterOnCreate(showWelcome, false);
	}

}
