package uk.co.zalnovik.spadesfree;

import android.app.Dialog;
import android.os.Handler;
import android.view.animation.Animation;
import android.widget.ScrollView;

import uk.co.zalnovik.aifbase.AIFBase;
import uk.co.zalnovik.fireballUI.TournamentTable;

public class SpadesFreeActivity extends AIFBase {

	private SpadesGridView mSpadesView = null;

	private static final int[] winTextViews2 = { R.id.WinText01, R.id.WinText02, R.id.WinText03, R.id.WinText04,
			R.id.WinText05, R.id.WinText06, R.id.WinText07, R.id.WinText08, R.id.WinText09, R.id.WinText10,
			R.id.WinText11, R.id.WinText12, R.id.WinText13, R.id.WinText14, R.id.WinText15, R.id.WinText16,
			R.id.WinText17, R.id.WinText18, R.id.WinText19, R.id.WinText20, R.id.WinText21 };

	private static final int[] lossTextViews2 = { R.id.LossText01, R.id.LossText02, R.id.LossText03, R.id.LossText04,
			R.id.LossText05, R.id.LossText06, R.id.LossText07, R.id.LossText08, R.id.LossText09, R.id.LossText10,
			R.id.LossText11, R.id.LossText12, R.id.LossText13, R.id.LossText14, R.id.LossText15, R.id.LossText16,
			R.id.LossText17, R.id.LossText18, R.id.LossText19, R.id.LossText20, R.id.LossText21 };

	private static final int[] winPCTTextViews2 = { R.id.WinPCTText01, R.id.WinPCTText02, R.id.WinPCTText03,
			R.id.WinPCTText04, R.id.WinPCTText05, R.id.WinPCTText06, R.id.WinPCTText07, R.id.WinPCTText08,
			R.id.WinPCTText09, R.id.WinPCTText10, R.id.WinPCTText11, R.id.WinPCTText12, R.id.WinPCTText13,
			R.id.WinPCTText14, R.id.WinPCTText15, R.id.WinPCTText16, R.id.WinPCTText17, R.id.WinPCTText18,
			R.id.WinPCTText19, R.id.WinPCTText20, R.id.WinPCTText21 };

	private static final int[] scoreTableViews = { R.id.bid_1, R.id.bid_2, R.id.bid_us, R.id.bid_3, R.id.bid_4,
			R.id.bid_them, R.id.made_1, R.id.made_2, R.id.made_us, R.id.made_3, R.id.made_4, R.id.made_them,
			R.id.bags_us, R.id.bags_them, R.id.bonus_1, R.id.bonus_2, R.id.bonus_us, R.id.bonus_3, R.id.bonus_4,
			R.id.bonus_them, R.id.penalty_1, R.id.penalty_2, R.id.penalty_us, R.id.penalty_3, R.id.penalty_4,
			R.id.penalty_them, R.id.score_us, R.id.score_them, R.id.score_total_us, R.id.score_total_them,
			R.id.bags_total_us, R.id.bags_total_them };

	private boolean mChangedBackground;
	private int mBackgroundSelection;
	private int mBackground;

	private int mPieceSelection;

	private boolean mChangedBoardorPieces;

	private int mHumanPlayers;

	private boolean mScreenTransitions;

	private boolean mTapToPlay;
	private boolean mSpeedPlay;
	private boolean mAnimateFaces;
	private boolean mShowFaces;
	private boolean mShowVoids;
	private boolean mShowLegalMoves;
	private boolean mShowSpeedUp;
	private boolean mAggressive;
	private boolean mEncourageNils;
	private boolean mShowWinning;
	private boolean mShowBubbles;
	private boolean mAskedAboutBubbles;
	private boolean mDontShowInGamePlayerInfoPopup;
	private boolean mProMode;
	private boolean mVisitedMatchSettings;

	public int[] mTempFaceChange = new int[4];
	public int[] mTextCountForResponses = new int[4];

	private int mAggressive_int;
	private int mAggressive_int_1711;
	private int mEncourageNils_int;
	private int mEncourageNils_int_1711;
	private int mSpeedupAI_Initial;

	private String overallScoreTableExplain;

	private int mAverageTime_26;
	private int mAverageTime_28;

	private int mBreakSpades;
	private int mJokers;
	private int mLeadClub;
	private int mNilAllowed;
	private boolean mNilMade;
	private boolean mBlindNilMade;

	private int mBlindNil;
	private int mNilPoints;
	private int mOvertrickPts;
	private int mPassing;
	private int mRunCount;
	private int mTenBagPenalty;
	private int m10for200active;
	private int m10for200available;
	private int m10for200success;
	private int m10for200penalty;

	private int mBidsMet;
	private int mTricksWon;

	private int mPlayTo;

	private boolean mIsTournamentMode;
	private int mTournamentMatchID;

	private boolean mWelcome1Done;
	private boolean mWelcome2Done;
	private boolean mWelcome3Done;
	private boolean mWelcome4Done;
	private boolean mTournamentIntroShown;

	private boolean m100ptWin;
	private boolean m200ptWin;
	private boolean m300ptWin;
	private boolean m400ptWin;
	private boolean mDeckPopupDone;
	private boolean mHideStatusBar;
	private boolean mBackIsAllowed;

	private int mMoveToAfterDismissLayout;

	private int mModeSelection;

	private boolean mAllowHandUndo;
	private boolean mAllowUndoDialogDone;
	private boolean mTapToClearTrick;
	private int mPlayButtonPresses;
	private boolean mShowThinking;
	private boolean mShowDeal;
	private boolean mHeartsPromoDone;
	private int mMatchID;

	private SoundManager mSoundManager;

	private Handler mScrollTimerHandler = new Handler();

	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			float scrollAlgo = mDensityScale * 0.5f;
			int timerLength_ms = 50;
			if (scrollAlgo < 1) {
				scrollAlgo = 1;
				timerLength_ms = 100;
			}
			ScrollView sv = (ScrollView) SpadesFreeActivity.this.findViewById(R.id.ScrollView);
			if (sv != null) {
				sv.smoothScrollTo(0, (int) (sv.getScrollY() + scrollAlgo));
			}

			mScrollTimerHandler.postDelayed(this, timerLength_ms);
		}
	};

	Animation.AnimationListener animationListener_BID = new Animation.AnimationListener() {
		public void onAnimationEnd(Animation animation) {
			SpadesGridView fView = mSpadesView;
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	};

	public boolean mShowDelayedInterstitial = false;

	protected int mMatchupButtonMode = -1;

	protected TournamentTable.TournamentMatch mCurrentTournamentMatch = null;
	private Dialog dialogScore = null;

	private String mUserName;
	private int mUserID;
	private int mUserRandomBucket;
	private int mVersionDialogDoneUpTo;
	private boolean mLastIntroSoundChoice;
	private int mRatingMessageCounter;

	private int mGamesCompleted_Analytics;
	private boolean mDefaultsUsed;
	private int mSpeedupAI;

	private boolean mAggressiveEncourage_Accepted;

	private boolean mThinkingAnimsOff;

	private boolean mFastAnimation;

	// Maps code indices to characters; '?' marks unused codes.
	public final char[] convert = {
			  '?','0','1','2','3','4','5','6','7','8','9','a','b','c','d','\u00a3',
			  '?','e','f','g','h','i','j','k','l','m','n','o','p','q','r','$',
			  '?','s','t','u','v','w','x','y','z','A','B','C','D','E','F','?',
			  '?','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','?',
			  '?','?','?','?','?','?','?','?','?','?','?','?','?','?','?','?',
			  '?','?','?','?','?','?','?','?','?','?','?','?','?','?','?'};

}
