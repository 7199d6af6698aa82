package uk.co.zalnovik.spadesfree;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import uk.co.zalnovik.aifbase.AIFBase;
import uk.co.zalnovik.fireballUI.ActionBarAPIWrapper;
import uk.co.zalnovik.fireballUI.HelperAPIs;

public class SpadesFreeActivity extends AIFBase
{
	// options menu selections (match options)
	private static final int[] matchOpt1_vals = {300, 500, 4, 8, 12, 16};
	private static final int[] matchOpt2_vals = {100, 0};
	private static final int[] matchOpt3_vals = {1, 0, -1, -10};
	private static final int[] matchOpt4_vals = {0, 1};
	private static final int[] matchOpt5_vals = {100, 200, 0};
	private static final int[] matchOpt6_vals = {0, 1, 2, 3, 4};
	private static final int[] matchOpt7_vals = {100, 50};
	private static final int[] matchOpt8_vals = {0, 1, 2, 3, 4};
	private static final int[] matchOpt9_vals = {0, 1};
	private static final int[] matchOpt10_vals = {0, -10000, 100, 200};
	private static final int[] matchOpt11_vals = {0, 1};
	private static final int[] matchOpt12_vals = {0, 1};
	private static final int[] matchOpt13_vals = {200, 0};
	private static final int[] matchOpt14_vals = {0, 1};
	private int mPlayTo;
	private int mTenBagPenalty;
	private int mOvertrickPts;
	private int mLeadClub;
	private int mBlindNil;
	private int mPassing;
	private int mNilPoints;
	private int mJokers;
	private int mBreakSpades;
	private int mNilAllowed;
	private int m10for200available;
	private int m10for200active;
	private int m10for200success;
	private int m10for200penalty;
	// display options
	private boolean mShowFaces;
	private boolean mAnimateFaces;
	private boolean mShowBubbles;
	private boolean mAskedAboutBubbles;
	private boolean mShowThinking;
	private boolean mShowWinning;
	private boolean mShowLegalMoves;
	private boolean mShowVoids;
	private boolean mShowDeal;
	private boolean mSpeedPlay;
	private boolean mShowSpeedUp;
	private boolean mProMode;
	private boolean mTapToPlay;
	private boolean mTapToClearTrick;
	private boolean mFastAnimation;
	private boolean mScreenTransitions;
	private int mPieceSelection;
	private int mBackgroundSelection;
	private int mAggressive_int_1711;
	private int mEncourageNils_int_1711;
	// technical/administration options
	private boolean mAllowHandUndo;
	private boolean mAllowUndoDialogDone;
	private boolean mWelcome2Done;
	private boolean mWelcome3Done;
	private SoundManager mSoundManager;
	public boolean mShowDelayedInterstitial = false;
	public boolean mActionBarAlwaysShown = false;
	// My Stats Dialog. 
	public class StatsForCharacter
	{
		public int mWins = 0;
		public int mDraws = 0;
		public int mLosses = 0;
		public int mWinsWithPlayer = 0;
		public int mLossesWithPlayer = 0;
		public int mWinsAgainstPlayer = 0;
		public int mLossesAgainstPlayer = 0;

		StatsForCharacter()
		{
		}
	}
	private boolean mChangedBackground;
	private boolean mChangedBoardorPieces;
	private int mGamesCompleted_Analytics;
	private int[] mPlayerSelection_Actual = new int[4];
	private StatsForLevel[] mStatsPerLevel = new StatsForLevel[14];
	private StatsForCharacter[] mStatsPerCharacter = new StatsForCharacter[21];
	// Rate Dialog
	private int AIFNET_popup_type = 0;
	// ads
	public boolean mFullScreenAdShowing = false;
	private SpadesGridView mSpadesView = null;
	private int mAppState = -1;

	private boolean mIsPaused = false;
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		// Inflate the menu items
		MenuInflater inflater = getMenuInflater();
		menu.clear(); 
		if (mAppState == 3 || mAppState == 11)
		{
			inflater.inflate(R.menu.menu_full, menu);
			if (isGoogleSwitchedOn()) {
				if (!isSignedIn()) {
					final MenuItem item12 = menu.findItem(R.id.menuitem12);
					if (item12 != null) {
						item12.setVisible(false);
					}
				}
			}
			if (!mGooglePlayStoreInstalled) {
				final MenuItem item11 = menu.findItem(R.id.menuitem11);
				if (item11 != null) {
					item11.setVisible(false);
				}
				final MenuItem item12 = menu.findItem(R.id.menuitem12);
				if (item12 != null) {
					item12.setVisible(false);
				}
			}
			final MenuItem item1 = menu.findItem(R.id.menuitem1);
			if (item1 != null) {
				item1.setVisible(false);
			}
			final MenuItem item7 = menu.findItem(R.id.menuitem7); // hint button
			if (item7 != null) {
				item7.setVisible(false);
			}
			final MenuItem item10 = menu.findItem(R.id.menuitem10);
			if (item10 != null) {
				item10.setVisible(false);
			}
			final MenuItem item13 = menu.findItem(R.id.menuitem13);
			if (item13 != null) {
				item13.setVisible(false);
			}
			final MenuItem item14 = menu.findItem(R.id.menuitem14);
			if (item14 != null) {
				item14.setVisible(false);
			}
			if (!mGooglePlayStoreInstalled) {
				final MenuItem item2 = menu.findItem(R.id.menuitem2);
				if (item2 != null) {
					item2.setVisible(false);
				}
			}
		}
		else if (mAppState == 9)
		{
			inflater.inflate(R.menu.menu_stats, menu);
		}
		else if (mAppState == 7) {
			if ((mSpadesView.IsGameInterruptibleNow()) && (mSpadesView.isHumanMove()) && (!mSpadesView.isGameOver()))
			{
				inflater.inflate(R.menu.menu_full, menu);
				if (isGoogleSwitchedOn()) {
					if (!isSignedIn()) {
						final MenuItem item12 = menu.findItem(R.id.menuitem12);
						if (item12 != null) {
							item12.setVisible(false);
						}
					}
				}
				if (!mGooglePlayStoreInstalled) {
					final MenuItem item11 = menu.findItem(R.id.menuitem11);
					if (item11 != null) {
						item11.setVisible(false);
					}
					final MenuItem item12 = menu.findItem(R.id.menuitem12);
					if (item12 != null) {
						item12.setVisible(false);
					}
				}
				// now work out what to change based on the current state of the game
				if (!mSpadesView.isMoveValidForHint() || mSpadesView.isGameOver() || mSpadesView.isHintThinkingInProgress() || (mSpadesView.isBlindNilOptionShown())) {
					final MenuItem item7 = menu.findItem(R.id.menuitem7); // hint button
					if (item7 != null) {
						item7.setVisible(false);
					}
				}
				final MenuItem item14 = menu.findItem(R.id.menuitem14);
				if (item14 != null) {
					item14.setVisible(false);
				}
				final MenuItem item10 = menu.findItem(R.id.menuitem10);
				if (item10 != null) {
					item10.setVisible(false);
				}
				if (!mGooglePlayStoreInstalled) {
					final MenuItem item2 = menu.findItem(R.id.menuitem2);
					if (item2 != null) {
						item2.setVisible(false);
					}
				}
			}
		}
		return true;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		startSnowAnimation();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		if (findViewById(R.id.animation) != null) {
			SnowLayout mMySnow = (SnowLayout) findViewById(R.id.animation);
			mMySnow.clearSnowAnimation();
		}
	}

	@Override
	protected void onResume()
	{
		// clear dialogs left over while in the menu
		if (mAppState == 0) {
			removeDialog(0);
			removeDialog(1);
			removeDialog(2);
			removeDialog(3);
			removeDialog(4);
			removeDialog(6);
			removeDialog(5);
			removeDialog(12);
			removeDialog(13);
			removeDialog(14);
			removeDialog(15);
			removeDialog(16);
			removeDialog(17);
			removeDialog(21);
			removeDialog(22);
			removeDialog(23);
			removeDialog(24);
			removeDialog(25);
			removeDialog(26);
		}

		if ((mSpadesView != null) && (mIsPaused)) {
			if ((mAppState == 7)) {
				if (!mSpadesView.isAIMove() && (!mSpadesView.isGameOver())) {
					mIsPaused = false;
					processNextGameStage();
				}
			}
		}
		mIsPaused = false;
		super.onResume();
	}

	@Override
	public void processGoogleLogging()
	{
		checkAchievements(false);
	}

	public void processGoogleLogging_Customise() {
		if (isSignedIn()) {
			mAchievementsClient.f(getString(R.string.achievement_creative));
		}
	}

	public void processGoogleLogging_Recommend() {
		if (isSignedIn()) {
			mAchievementsClient.f(getString(R.string.achievement_spread_the_word));
		}
	}

	protected void processNextGameStage() {

		// nothing to do until the game view is ready
		if (mSpadesView == null) {
			return;
		}

		if (mSpadesView.isBoardInactive()) {
			return;
		}

		if (mAppState == 7) {
			ActionBarAPIWrapper.invalidateOptionsMenu(mActivityContext);
			if ((mActionBarAlwaysShown) && (!mFullScreenAdShowing)) {
				ShowActionBar(false);  // hides the action bar.
			}
		} 

		if (!mSpadesView.isGameOver()){
			if (mIsStopped && mSpadesView.isDemo()) { // demo stays paused while stopped
				return;
			}
			if (mSpadesView.isAIMove()) {
				if ((mSpadesView.isDemo() && (mSpadesView.eng_getGameStage() == 2)))
				{
					mSpadesView.playBidMove(3);
				}
				else // next AI player makes move.
				{
					mSpadesView.findAIMove(false);
				}
			}
			else {
				if (!mAskedAboutBubbles && !mShowBubbles && (mSpadesView.eng_getCurrentMoveInHistory() > 30)) {
					showDialog(33);
				}
				// quick guide welcome dialogs
				else if (!mWelcome2Done) {
					if ((mSpadesView.eng_getGameStage() == 5) && (mSpadesView.isHumanMove())) {
						showDialog(9);
						mWelcome2Done = true;
					}
				}
				else if (!mWelcome3Done) {
					if (mSpadesView.eng_getGameStage() == 6 && mSpadesView.isHumanMove()) {
						showDialog(10);
						mWelcome3Done = true;
					}
				}
				// offer undo
				else if (!mAllowUndoDialogDone && (!mAllowHandUndo)) {
					if ((mSpadesView.eng_blindnilLegal(0) == 1) && (mSpadesView.m_blindBidOptionPassed == 0) && (mSpadesView.isHumanMove())) {
						if (mSpadesView.eng_getGameStage() == 2) {
							showDialog(31);
							mAllowUndoDialogDone = true;
						}
					}
				}
			}
		}
		else {
			showDialog(0);
		}
	}

	protected void processStatsAtEndOfGame(boolean lost, boolean drawn, boolean showAdDelayed) {

		int statArrayOffset;

		if (mSpadesView == null) {
			return;
		}
		
		statArrayOffset = getDifficultyOfGame_Actual()-1;

		if (!mSpadesView.isSinglePlayerGame()) {
			return;
		}

		if (drawn) {
			mStatsPerLevel[statArrayOffset].mDraws += 1;
			checkAchievements(true);
			attemptShowInterstitial(!showAdDelayed, false, false, 1);
			return;
		}
		else if (lost) {
			mStatsPerLevel[statArrayOffset].mLosses += 1;
			mStatsPerCharacter[mPlayerSelection_Actual[2]].mLosses += 1;
			mStatsPerCharacter[mPlayerSelection_Actual[1]].mWins += 1;
			mStatsPerCharacter[mPlayerSelection_Actual[3]].mWins += 1;
			mStatsPerCharacter[mPlayerSelection_Actual[2]].mLossesWithPlayer += 1;
			mStatsPerCharacter[mPlayerSelection_Actual[1]].mWinsAgainstPlayer += 1;
			mStatsPerCharacter[mPlayerSelection_Actual[3]].mWinsAgainstPlayer += 1;
			setTournamentMatchResult(true);
			checkAchievements(true);
			attemptShowInterstitial(!showAdDelayed, false, false, 2);
			return;
		}
		else {
			boolean showRatingDialog;
			showRatingDialog = false;
			setTournamentMatchResult(false);
			if (mSpadesView.userWonVsAI()) {
				mStatsPerLevel[statArrayOffset].mWins += 1;
				// Rating System.
				showRatingDialog = testShowRatingDialog();
			}
			else if (mSpadesView.userLostVsAI()) {
				mStatsPerLevel[statArrayOffset].mLosses += 1;
			}
			else if (mSpadesView.userDrawVsAI()) {
				mStatsPerLevel[statArrayOffset].mDraws += 1;
			}
			if (mSpadesView.userWonVsAI()) {
				mStatsPerCharacter[mPlayerSelection_Actual[2]].mWins += 1;
				mStatsPerCharacter[mPlayerSelection_Actual[1]].mLosses += 1;
				mStatsPerCharacter[mPlayerSelection_Actual[3]].mLosses += 1;
				mStatsPerCharacter[mPlayerSelection_Actual[2]].mWinsWithPlayer += 1;
				mStatsPerCharacter[mPlayerSelection_Actual[1]].mLossesAgainstPlayer += 1;
				mStatsPerCharacter[mPlayerSelection_Actual[3]].mLossesAgainstPlayer += 1;
			}
			else if (mSpadesView.userLostVsAI()) {
				mStatsPerCharacter[mPlayerSelection_Actual[2]].mLosses += 1;
				mStatsPerCharacter[mPlayerSelection_Actual[1]].mWins += 1;
				mStatsPerCharacter[mPlayerSelection_Actual[3]].mWins += 1;
				mStatsPerCharacter[mPlayerSelection_Actual[2]].mLossesWithPlayer += 1;
				mStatsPerCharacter[mPlayerSelection_Actual[1]].mWinsAgainstPlayer += 1;
				mStatsPerCharacter[mPlayerSelection_Actual[3]].mWinsAgainstPlayer += 1;
			}
			checkAchievements(true);
			if (HelperAPIs.getAndroidVersion() >= 8) {
				if (!showRatingDialog) {
					if (mSpadesView.userWonVsAI()) {
						AIFNET_popup_type = 1; // won
					}
					else {
						AIFNET_popup_type = 2; // lost or drawn
					}
					if ((showAdDelayed)) {
						mShowDelayedInterstitial = true;
					}
					else {
						attemptShowInterstitial(true, AIFNET_popup_type == 0, false, AIFNET_popup_type);
					}
				}
			}
		}

		// Analytics.
		mGamesCompleted_Analytics++;
		if (mGamesCompleted_Analytics >= 2) {
			// stop offering the speed up button
			mShowSpeedUp = false;
			if ((showAdDelayed)) {
				final Button speedButton = (Button) findViewById(R.id.ButtonSpeedUpPlay);
				if (speedButton != null) {
					speedButton.setAnimation(null);
					speedButton.setVisibility(View.INVISIBLE);
					if (mSpadesView != null) {
						mSpadesView.m_speedUpButton = null;
					}
				}
			}
		}
		// google analytics.
		String mAggroType = "A" + String.valueOf(mAggressive_int_1711 + 1);
		String mEncourageType = "E" + String.valueOf(mEncourageNils_int_1711 + 1);

		if (mSpadesView.userWonVsAI()) {
			trackerSend("GameOver", "Win 1p", String.valueOf(statArrayOffset), statArrayOffset);
			trackerSend("GameOver", "Win 1p", String.valueOf(statArrayOffset)+"_"+mAggroType+ mEncourageType, statArrayOffset);
		}
		else if (mSpadesView.userLostVsAI()) {
			trackerSend("GameOver", "Loss 1p", String.valueOf(statArrayOffset), statArrayOffset);
			trackerSend("GameOver", "Loss 1p", String.valueOf(statArrayOffset)+"_"+mAggroType+ mEncourageType, statArrayOffset);
		}
		else if (mSpadesView.userDrawVsAI()) {
			trackerSend("GameOver", "Draw 1p", String.valueOf(statArrayOffset), statArrayOffset);
			trackerSend("GameOver", "Draw 1p", String.valueOf(statArrayOffset)+"_"+mAggroType+ mEncourageType, statArrayOffset);
		}
		trackerSend("GameOver", "Speedup AI", String.valueOf(mSpadesView.mLevelReduction), 0);
		trackerSend("GameOver", "Show Faces", String.valueOf(mShowFaces), (mShowFaces ? 1 : 0));
		trackerSend("GameOver", "Animate Faces", String.valueOf(mAnimateFaces), (mAnimateFaces ? 1 : 0));
		trackerSend("GameOver", "Show bubbles", String.valueOf(mShowBubbles), (mShowBubbles ? 1 : 0));
		trackerSend("GameOver", "SFX On", String.valueOf(mSoundManager.mSfxOn), (mSoundManager.mSfxOn ? 1 : 0));
		trackerSend("GameOver", "Tap to play card", String.valueOf(mTapToPlay), (mTapToPlay ? 1 : 0));
		trackerSend("GameOver", "Tap to clear trick", String.valueOf(mTapToClearTrick), (mTapToClearTrick ? 1 : 0));
		trackerSend("GameOver", "Pieces", String.valueOf(mPieceSelection), mPieceSelection);
		trackerSend("GameOver", "Fast Animation", String.valueOf(mFastAnimation), (mFastAnimation ? 1 : 0));
		trackerSend("GameOver", "Screen Transitions", String.valueOf(mScreenTransitions), (mScreenTransitions ? 1 : 0));
		trackerSend("GameOver", "Background Selection", String.valueOf(mBackgroundSelection), mBackgroundSelection);
		trackerSend("GameOver", "Pro Mode", String.valueOf(mProMode), (mProMode ? 1 : 0));
		trackerSend("GameOver", "Speed Play", String.valueOf(mSpeedPlay), (mSpeedPlay ? 1 : 0));
		trackerSend("GameOver", "Aggressive Bids", String.valueOf(mAggressive_int_1711 + 1), mAggressive_int_1711 + 1);
		trackerSend("GameOver", "Encourage Nils", String.valueOf(mEncourageNils_int_1711), mEncourageNils_int_1711);
		trackerSend("GameOver", "Show Thinking", String.valueOf(mShowThinking), (mShowThinking ? 1 : 0));
		trackerSend("GameOver", "Winning card", String.valueOf(mShowWinning), (mShowWinning ? 1 : 0));
		trackerSend("GameOver", "Legal Cards", String.valueOf(mShowLegalMoves), (mShowLegalMoves ? 1 : 0));
		trackerSend("GameOver", "Player Suits", String.valueOf(mShowVoids), (mShowVoids ? 1 : 0));
		trackerSend("GameOver", "Show Deal", String.valueOf(mShowDeal), (mShowDeal ? 1 : 0));
		trackerSend("GameOver", "Undo Hands", String.valueOf(mAllowHandUndo), (mAllowHandUndo ? 1 : 0));
		trackerSend("GameOver", "Snow Mode", String.valueOf(mFestiveMode), (mFestiveMode ? 1 : 0));
		trackerSend("GameOver", "Trump set", String.valueOf(matchOpt8_vals[mJokers]), matchOpt8_vals[mJokers]);
		trackerSend("GameOver", "Play To", String.valueOf(matchOpt1_vals[mPlayTo]), matchOpt1_vals[mPlayTo]);
		trackerSend("GameOver", "Card Passing", String.valueOf(matchOpt6_vals[mPassing]), matchOpt6_vals[mPassing]);
		trackerSend("GameOver", "Ten Bag Penalty", String.valueOf(matchOpt2_vals[mTenBagPenalty]), matchOpt2_vals[mTenBagPenalty]);
		trackerSend("GameOver", "Overtrick Pts", String.valueOf(matchOpt3_vals[mOvertrickPts]), matchOpt3_vals[mOvertrickPts]);
		trackerSend("GameOver", "Lead Club", String.valueOf(matchOpt4_vals[mLeadClub]), matchOpt4_vals[mLeadClub]);
		trackerSend("GameOver", "Blind Nil Gap", String.valueOf(matchOpt5_vals[mBlindNil]), matchOpt5_vals[mBlindNil]);
		trackerSend("GameOver", "Nil Points", String.valueOf(matchOpt7_vals[mNilPoints]), matchOpt7_vals[mNilPoints]);
		trackerSend("GameOver", "Break Spades at Start", String.valueOf(matchOpt9_vals[mBreakSpades]), matchOpt9_vals[mBreakSpades]);
		trackerSend("GameOver", "Nil Allowed", String.valueOf(matchOpt14_vals[mNilAllowed]), matchOpt14_vals[mNilAllowed]);
		trackerSend("GameOver", "10 for 200 bid Available", String.valueOf(matchOpt10_vals[m10for200available]), matchOpt10_vals[m10for200available]);
		trackerSend("GameOver", "10 for 200 bid Active", String.valueOf(matchOpt11_vals[m10for200active]), matchOpt11_vals[m10for200active]);
		trackerSend("GameOver", "10 for 200 bid Success", String.valueOf(matchOpt12_vals[m10for200success]), matchOpt12_vals[m10for200success]);
		trackerSend("GameOver", "10 for 200 bid Penalty", String.valueOf(matchOpt13_vals[m10for200penalty]), matchOpt13_vals[m10for200penalty]);

		if (GetMoreGameOffsetTest()) {
			trackerSend("GameOver", "Bucket", "0", 0);
		}
		else {
			trackerSend("GameOver", "Bucket", "1", 1);
		}

		if (mGamesCompleted_Analytics >= 2) {
			// log appearance changes once a player has completed a couple of games
			if (mChangedBoardorPieces) {
				trackerSend("GameOver", "Pieces Changed 2 games", String.valueOf(mPieceSelection), mPieceSelection);
			}
			if (mChangedBackground) {
				if (mCustomBackground != null) {
					// selected custom background
					trackerSend("GameOver", "Background changed 2 games", "Custom", 0);
				}
				else {
					trackerSend("GameOver", "Background changed 2 games", String.valueOf(mBackgroundSelection), mBackgroundSelection);
				}
			}
		}
	}
}
